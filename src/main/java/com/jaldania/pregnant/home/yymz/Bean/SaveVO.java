/*
 * Holds a set of profile values, each bound to its JSON key. These are age, address, job code,
 * weight, height, patient name, nickname, phone, blood type code, an ethnic string, an image group
 * id and a FristTime string. The numbers are Integer and Float wrappers, so every field starts
 * null and stays null for an absent key. Weight and height are Float rather than BigDecimal as in
 * the other classes here, so their decimals are stored as binary approximations.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class SaveVO {
    @JsonProperty("AGE")
    private Integer age=null;
    @JsonProperty("ADDRESS")
    private String address=null;
    @JsonProperty("JOB")
    private Integer job=null;
    @JsonProperty("WEIGHT")
    private Float weight=null;
    /**
     * The field and its accessors use the spelling babyNnumId, while the JSON key is BABY_NUM_ID.
     */
    @JsonProperty("BABY_NUM_ID")
    private Integer babyNnumId=null;
    @JsonProperty("PATIENT_NAME")
    private String patientName=null;
    @JsonProperty("NICKNAME")
    private String nickname=null;
    @JsonProperty("TEL")
    private String tel=null;
    @JsonProperty("BLOOD_TYPE")
    private Integer bloodType=null;
    @JsonProperty("ETHNIC")
    private String  ethnic=null;
    @JsonProperty("UserImgGrpID")
    private Integer userimggrpid=null;
    @JsonProperty("HEIGHT_BEFORE")
    private Float height=null;
    /**
     * The JSON key is FristTime, while the field and its accessors use firstTime.
     */
    @JsonProperty("FristTime")
    private String firstTime=null;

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
     * getBlood_type and setBlood_type read and write the same bloodType field as getBloodType and
     * setBloodType below, so a value set through either pair is seen through both.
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

    public Integer getBloodType() {
        return bloodType;
    }

    public void setBloodType(Integer bloodType) {
        this.bloodType = bloodType;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }
}
