package com.jaldania.pregnant.my.Bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Profile fields sent under the server's upper-case keys. Every field is boxed or a String, so an
 * unset value stays null rather than defaulting to 0.
 */
public class SaveVO {
    @JsonProperty("NICKNAME")
    private String nickname;
    @JsonProperty("ETHNIC")
    private String ethnic;
    @JsonProperty("BABY_NUM_ID")
    private Integer babyNnumId;
    @JsonProperty("WEIGHT")
    private Float weight;
    @JsonProperty("PATIENT_NAME")
    private String patientName;
    @JsonProperty("TEL")
    private String tel;
    @JsonProperty("ADDRESS")
    private String address;
    @JsonProperty("AGE")
    private Integer age;
    @JsonProperty("BLOOD_TYPE")
    private Integer bloodType;
    @JsonProperty("JOB")
    private Integer job;
    /**
     * The JSON key is spelled "FristTime", while the Java field is firstTime; the key must match
     * the server exactly.
     */
    @JsonProperty("FristTime")
    private String firstTime;
    /**
     * The height field is mapped to the key HEIGHT_BEFORE.
     */
    @JsonProperty("HEIGHT_BEFORE")
    private Float height;
    @JsonProperty("UserImgGrpID")
    private Integer userimggrpid;
    /**
     * 访问userimggrpid
     *
     * @return 返回 userimggrpid
     */
    public Integer getUserimggrpid() {
        return userimggrpid;
    }
    /**
     * 修改userimggrpid
     *
     * @param userimggrpid
     */
    public void setUserimggrpid(Integer userimggrpid) {
        this.userimggrpid = userimggrpid;
    }
    /**
     * 访问nickname
     *
     * @return 返回 nickname
     */
    public String getNickname() {
        return nickname;
    }
    /**
     * 修改nickname
     *
     * @param nickname
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    /**
     * 访问ethnic
     *
     * @return 返回 ethnic
     */
    public String getEthnic() {
        return ethnic;
    }
    /**
     * 修改ethnic
     *
     * @param ethnic
     */
    public void setEthnic(String ethnic) {
        this.ethnic = ethnic;
    }
    /**
     * 访问babyNnumId
     *
     * @return 返回 babyNnumId
     */
    public Integer getBabyNnumId() {
        return babyNnumId;
    }
    /**
     * 修改babyNnumId
     *
     * @param babyNnumId
     */
    public void setBabyNnumId(Integer babyNnumId) {
        this.babyNnumId = babyNnumId;
    }
    /**
     * 访问weight
     *
     * @return 返回 weight
     */
    public Float getWeight() {
        return weight;
    }
    /**
     * 修改weight
     *
     * @param weight
     */
    public void setWeight(Float weight) {
        this.weight = weight;
    }
    /**
     * 访问patientName
     *
     * @return 返回 patientName
     */
    public String getPatientName() {
        return patientName;
    }
    /**
     * 修改patientName
     *
     * @param patientName
     */
    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }
    /**
     * 访问tel
     *
     * @return 返回 tel
     */
    public String getTel() {
        return tel;
    }
    /**
     * 修改tel
     *
     * @param tel
     */
    public void setTel(String tel) {
        this.tel = tel;
    }
    /**
     * 访问address
     *
     * @return 返回 address
     */
    public String getAddress() {
        return address;
    }
    /**
     * 修改address
     *
     * @param address
     */
    public void setAddress(String address) {
        this.address = address;
    }
    /**
     * 访问age
     *
     * @return 返回 age
     */
    public Integer getAge() {
        return age;
    }
    /**
     * 修改age
     *
     * @param age
     */
    public void setAge(Integer age) {
        this.age = age;
    }
    /**
     * 访问blood_type
     *
     * @return 返回 blood_type
     */
    public Integer getBlood_type() {
        return bloodType;
    }
    /**
     * 修改blood_type
     *
     * @param blood_type
     */
    public void setBlood_type(Integer blood_type) {
        this.bloodType = blood_type;
    }
    /**
     * 访问job
     *
     * @return 返回 job
     */
    public Integer getJob() {
        return job;
    }
    /**
     * 修改job
     *
     * @param job
     */
    public void setJob(Integer job) {
        this.job = job;
    }
    /**
     * 访问bloodType
     *
     * @return 返回 bloodType
     */
    public Integer getBloodType() {
        return bloodType;
    }
    /**
     * 修改bloodType
     *
     * @param bloodType
     */
    public void setBloodType(Integer bloodType) {
        this.bloodType = bloodType;
    }
    /**
     * 访问firstTime
     *
     * @return 返回 firstTime
     */
    public String getFirstTime() {
        return firstTime;
    }
    /**
     * 修改firstTime
     *
     * @param firstTime
     */
    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }
    /**
     * 访问height
     *
     * @return 返回 height
     */
    public Float getHeight() {
        return height;
    }
    /**
     * 修改height
     *
     * @param height
     */
    public void setHeight(Float height) {
        this.height = height;
    }
    
}
