/*
 * Holds one message board entry as mapped from JSON: ids, several text fields, the poster's name
 * and numeric id, a time, attached FileVO files and a check flag. Jackson binds each field through
 * its @JsonProperty key. The getters and setters only read or replace fields, with no checks or
 * copies.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import com.jaldania.litesdk.android.vo.FileVO;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 首页->MessageBBS ViewModel
 */

public class MessageBBSVO {

    /**公告Id*/
    @JsonProperty("MessageBBSId")
    private Integer messagebbsid;

    /**公告内容*/
    @JsonProperty("BBSContent")
    private String bbscontent;

    /**
     * MyContent, PostContent and PostUser are plain Strings filled only from their own JSON keys;
     * nothing here links them to BBSContent or BBSPostUser.
     */
    @JsonProperty("MyContent")
    private String mycontent;

    @JsonProperty("PostContent")
    private String postcontent;

    @JsonProperty("PostUser")
    private String postuser;

    @JsonProperty("BBSPostUser")
    private String bbspostuser;

    /**
     * This is long, not Long: when BBSPostUserId is missing the field keeps its default of 0, so 0
     * cannot be told apart from an absent id.
     */
    @JsonProperty("BBSPostUserId")
    private long bbspostuserid;

    /**
     * getTime and setTime pass the same Date object in and out, so changing a returned Date also
     * changes this entry.
     */
    @JsonProperty("Time")
    private Date time;

    /**大V头像*/
    @JsonProperty("UserVIPImgUrl")
    private List<FileVO> uservipimgurl;

    /**文件*/
    @JsonProperty("BBSUrl")
    private FileVO bbsurl;

    /**公告Id*/
    @JsonProperty("BBSId")
    private Integer bbsid;

    /**
     * A boolean defaults to false, so an entry whose JSON has no CheckFlg reads as unchecked.
     */
    @JsonProperty("CheckFlg")
    private boolean checkflg;

    public String getBbscontent() {
        return bbscontent;
    }

    public void setBbscontent(String bbscontent) {
        this.bbscontent = bbscontent;
    }

    public Integer getBbsid() {
        return bbsid;
    }

    public void setBbsid(Integer bbsid) {
        this.bbsid = bbsid;
    }

    public FileVO getBbsurl() {
        return bbsurl;
    }

    public void setBbsurl(FileVO bbsurl) {
        this.bbsurl = bbsurl;
    }

    /**
     * The getter uses the is prefix, which JavaBeans expects for primitive boolean properties.
     */
    public boolean isCheckflg() {
        return checkflg;
    }

    public void setCheckflg(boolean checkflg) {
        this.checkflg = checkflg;
    }

    public Integer getMessagebbsid() {
        return messagebbsid;
    }

    public void setMessagebbsid(Integer messagebbsid) {
        this.messagebbsid = messagebbsid;
    }

    public String getMycontent() {
        return mycontent;
    }

    public void setMycontent(String mycontent) {
        this.mycontent = mycontent;
    }

    public String getPostcontent() {
        return postcontent;
    }

    public void setPostcontent(String postcontent) {
        this.postcontent = postcontent;
    }

    public String getPostuser() {
        return postuser;
    }

    public void setPostuser(String postuser) {
        this.postuser = postuser;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public List<FileVO> getUservipimgurl() {
        return uservipimgurl;
    }

    public void setUservipimgurl(List<FileVO> uservipimgurl) {
        this.uservipimgurl = uservipimgurl;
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
