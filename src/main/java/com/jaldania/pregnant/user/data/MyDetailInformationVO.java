/*
 * Carries a user's detailed profile as bound from JSON: name and contact fields, pregnancy
 * figures, ethnic group, blood type and job each as an id plus a name, and head images as a group
 * id, a list of file objects and a list of ids. Jackson binds each field through its @JsonProperty
 * key, so each key must match the payload exactly, mixed case included. The getters and setters
 * only read and assign the fields.
 */
package com.jaldania.pregnant.user.data;

import com.jaldania.litesdk.android.vo.FileVO;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MyDetailInformationVO{
    /**
     * This is a primitive int, so it reads as 0 when the JSON omits the key or no caller sets it,
     * unlike the nullable Integer and Float fields.
     */
    @JsonProperty("HEAD_GRP_ID")
    private int HeadGrpID;//头像组ID
    @JsonProperty("HEAD_OBJs")
    private List<FileVO> HeadOBJs;//头像列表
    @JsonProperty("HEAD_Ids")
    private List<Integer> HeadIds;//头像ID列表
    @JsonProperty("REALNAME")
    private String realName;//	真实姓名
    @JsonProperty("NICKNAME")
    private String NickName;//	昵称
    @JsonProperty("PHONE")
    private String phone;//	手机号
    @JsonProperty("ADDRESS")
    private String address;//	地址
    /**
     * Integer and Float fields stay null when their key is absent, so callers must check for null
     * before unboxing them.
     */
    @JsonProperty("NUMBEROFPREGNANCY")
    private Integer numberOfPregnancy;//	怀孕次数
    @JsonProperty("PREPREGNANCYWEIGHT")
    private Float prepregnancyWeight;//	孕前体重
    /**
     * The ethnic id is a String, as EthnicVO's code is, not an int like the blood-type and job
     * ids.
     */
    @JsonProperty("Ethnic_Id")
    private String EthnicId;//民族ID
    @JsonProperty("Ethnic_Name")
    private String EthnicName;//民族名称
    /**
     * As with the group id, a missing BLOOD_TYPE_ID gives 0 rather than null, so 0 cannot be told
     * apart from an absent value; AGE and JOB_ID behave the same way.
     */
    @JsonProperty("BLOOD_TYPE_ID")
    private int bloodTypeId;//血型id
    @JsonProperty("BLOOD_TYPE_NAME")
    private String bloodTypeName;//血型名称
    @JsonProperty("AGE")
    private int age;//年龄
    @JsonProperty("JOB_ID")
    private int jobId;//职业id
    @JsonProperty("JOB_NAME")
    private String jobName;//职业名称
    /**
     * This field is bound to the key spelled FristTime, so incoming and outgoing JSON use that
     * exact spelling.
     */
    @JsonProperty("FristTime")
    private String firstTime;//首次怀孕时间
    /**
     * This field is bound to HEIGHT_BEFORE even though its accessors are getHeight and setHeight.
     */
    @JsonProperty("HEIGHT_BEFORE")
    private Float height;//身高

    public List<FileVO> getHeadOBJs() {
        return HeadOBJs;
    }

    public void setHeadOBJs(List<FileVO> HEADOBJs) {
        this.HeadOBJs = HEADOBJs;
    }

    public int getHeadGrpID() {
        return HeadGrpID;
    }

    public void setHeadGrpID(int HEADGRPID) {
        this.HeadGrpID = HEADGRPID;
    }

    public List<Integer> getHeadIds() {
        return HeadIds;
    }

    /**
     * This assigns the same HeadIds field that setHeadIds assigns further down, so the two setters
     * have the same effect.
     */
    public void setv(List<Integer> HEADIds) {
        this.HeadIds = HEADIds;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getEthnicId() {
        return EthnicId;
    }

    public void setEthnicId(String ethnicId) {
        EthnicId = ethnicId;
    }

    public String getEthnicName() {
        return EthnicName;
    }

    public void setEthnicName(String ethnicName) {
        EthnicName = ethnicName;
    }

    public Integer getNumberOfPregnancy() {
        return numberOfPregnancy;
    }

    public void setNumberOfPregnancy(Integer numberOfPregnancy) {
        this.numberOfPregnancy = numberOfPregnancy;
    }

    public Float getPrepregnancyWeight() {
        return prepregnancyWeight;
    }

    public void setPrepregnancyWeight(Float prepregnancyWeight) {
        this.prepregnancyWeight = prepregnancyWeight;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHeadIds(List<Integer> headIds) {
        HeadIds = headIds;
    }

    public int getBloodTypeId() {
        return bloodTypeId;
    }

    public void setBloodTypeId(int bloodTypeId) {
        this.bloodTypeId = bloodTypeId;
    }

    public String getBloodTypeName() {
        return bloodTypeName;
    }

    public void setBloodTypeName(String bloodTypeName) {
        this.bloodTypeName = bloodTypeName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }
}
