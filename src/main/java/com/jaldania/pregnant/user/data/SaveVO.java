/*
 * Holds a set of profile values under JSON keys: name, nickname, phone, address, age, job, weight,
 * blood type, ethnic group and head-image group. Jackson maps each field by its @JsonProperty key.
 * Every numeric field is a wrapper type, so any value left unset stays null rather than 0, unlike
 * the int fields in MyDetailInformationVO.
 */
package com.jaldania.pregnant.user.data;

import org.codehaus.jackson.annotate.JsonProperty;

public class SaveVO{
    @JsonProperty("PATIENT_NAME")
    private String patientName;//真实姓名
    @JsonProperty("NICKNAME")
    private String nickname;//昵称
    @JsonProperty("BABY_NUM_ID")
    private Integer babyNnumId;//婴儿个数
    @JsonProperty("AGE")
    private Integer age;//年龄
    @JsonProperty("TEL")
    private String tel;//	手机号
    @JsonProperty("ADDRESS")
    private String address;//	地址
    @JsonProperty("JOB")
    private Integer job;//职业
    @JsonProperty("WEIGHT")
    private Float weight;//	体重
    @JsonProperty("BLOOD_TYPE")
    private Integer bloodType;//血型
    /**
     * The ethnic value is a String, which matches the String ethnic ids in MyDetailInformationVO
     * and EthnicVO.
     */
    @JsonProperty("ETHNIC")
    private String ethnic;//民族
    /**
     * UserImgGrpID is mixed-case, unlike the upper-case keys above, and is matched exactly as
     * written.
     */
    @JsonProperty("UserImgGrpID")
    private Integer userimggrpid;//头像组id

    public Integer getUserimggrpid() {
        return userimggrpid;
    }

    public void setUserimggrpid(Integer userimggrpid) {
        this.userimggrpid = userimggrpid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEthnic() {
        return ethnic;
    }

    public void setEthnic(String ethnic) {
        this.ethnic = ethnic;
    }

    public Integer getBabyNnumId() {
        return babyNnumId;
    }

    public void setBabyNnumId(Integer babyNnumId) {
        this.babyNnumId = babyNnumId;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    /**
     * The getter and setter are named Blood_type, but they read and assign the bloodType field.
     */
    public Integer getBlood_type() {
        return bloodType;
    }

    public void setBlood_type(Integer blood_type) {
        this.bloodType = blood_type;
    }

    public Integer getJob() {
        return job;
    }

    public void setJob(Integer job) {
        this.job = job;
    }
}
