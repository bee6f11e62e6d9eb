/*
 * Holds one post as Jackson deserializes it: id, text, poster, dates, reply count, stick flag and
 * style id. It also carries three lists of FileVO, one for the post's image group, one for the
 * user's images and one for the user's VIP images. BBsPublishVO collects these records into its
 * normal and stuck lists.
 */
package com.jaldania.litesdk.android.vo;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MyPublishInfoVO {


    @JsonProperty("BBS_ID")
    private Integer bbsId;

    @JsonProperty("CONTENT")
    private String content;

    @JsonProperty("ImgGrpUrl")
    private List<FileVO> imgGrpUrl;

    @JsonProperty("PostUser")
    private String postUser;

    /**
     * userId is an Integer and stays null when absent, but bbspostuserid below is a primitive long
     * and becomes 0, so the two need different absent-value checks.
     */
    @JsonProperty("User_ID")
    private Integer userId;

    /**
     * Jackson builds both dates as java.util.Date, and the text forms it accepts depend on the
     * ObjectMapper's date settings.
     */
    @JsonProperty("PostDate")
    private Date postDate;

    @JsonProperty("ModDate")
    private Date ModDate;

    @JsonProperty("RETURN_Cnt")
    private Integer returnCnt;

    @JsonProperty("UserImgUrl")
    private List<FileVO> userImgUrl;

    /**
     * Stick is a Boolean wrapper, so it may be null, and unboxing a null value throws
     * NullPointerException.
     */
    @JsonProperty("Stick")
    private Boolean stick;

    @JsonProperty("B_StyleID")
    private Integer bStyleID;

    /**
     * The field is spelled userivipimageurl, while the JSON key is UserVIPImgUrl, and the getter
     * and setter use the field's spelling.
     */
    @JsonProperty("UserVIPImgUrl")
    private List<FileVO> userivipimageurl;

    @JsonProperty("BBSPostUser")
    private String bbspostuser;

    @JsonProperty("BBSPostUserId")
    private long bbspostuserid;

    public Integer getBbsId() {
        return bbsId;
    }

    public void setBbsId(Integer bbsId) {
        this.bbsId = bbsId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<FileVO> getImgGrpUrl() {
        return imgGrpUrl;
    }

    public void setImgGrpUrl(List<FileVO> imgGrpUrl) {
        this.imgGrpUrl = imgGrpUrl;
    }

    public Date getPostDate() {
        return postDate;
    }

    public void setPostDate(Date postDate) {
        this.postDate = postDate;
    }

    public Date getModDate() {
        return ModDate;
    }

    /**
     * The field name is capitalised, so the assignment needs no this.
     */
    public void setModDate(Date modDate) {
        ModDate = modDate;
    }

    public Integer getReturnCnt() {
        return returnCnt;
    }

    public void setReturnCnt(Integer returnCnt) {
        this.returnCnt = returnCnt;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getPostUser() {
        return postUser;
    }

    public void setPostUser(String postUser) {
        this.postUser = postUser;
    }

    public List<FileVO> getUserImgUrl() {
        return userImgUrl;
    }

    public void setUserImgUrl(List<FileVO> userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

    public Boolean getStick() {
        return stick;
    }

    public void setStick(Boolean stick) {
        this.stick = stick;
    }

    public Integer getbStyleID() {
        return bStyleID;
    }

    public void setbStyleID(Integer bStyleID) {
        this.bStyleID = bStyleID;
    }

    public List<FileVO> getUserivipimageurl() {
        return userivipimageurl;
    }

    public void setUserivipimageurl(List<FileVO> userivipimageurl) {
        this.userivipimageurl = userivipimageurl;
    }

    public String getBbspostuser() {
        return bbspostuser;
    }

    public void setBbspostuser(String bbspostuser) {
        this.bbspostuser = bbspostuser;
    }

    public long getBbspostuserid() {
        return bbspostuserid;
    }

    public void setBbspostuserid(long bbspostuserid) {
        this.bbspostuserid = bbspostuserid;
    }
}
