/*
 * Carries one person's profile as Jackson deserializes it, including names, gender, photo, contact
 * details with per-channel visibility flags, and picture data. Pictures arrive in two forms: Pics
 * as PicFileNameVO records with paths, and PicIds as bare Long ids. Getters return the stored
 * references as they are, so callers share the same lists.
 */
package com.jaldania.litesdk.android.utils.vo;

import com.jaldania.litesdk.android.Constrants.Genders;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class PersonInfoVO {

    @JsonProperty("NickName")
    private String nickName;
    /**
     * The value is bound to the Genders enum, so the incoming value must resolve to one of its
     * constants.
     */
    @JsonProperty("Gender")
    private Genders gender;
    /**
     * The JSON key UserId lands in useId, which the getUseId and setUseId accessors expose. Being
     * a primitive int, it reads 0 when the key is absent.
     */
    @JsonProperty("UserId")
    private int useId;
    @JsonProperty("Photo")
    private String photo;
    @JsonProperty("Feeling")
    private String feeling;
    @JsonProperty("Phone")
    private String phone;
    /**
     * Each visibility flag is a Boolean wrapper and stays null when its key is missing. Unboxing
     * it directly, as in if (getPhoneVisible()), throws NullPointerException in that case, so a
     * check such as Boolean.TRUE.equals(...) is needed.
     */
    @JsonProperty("PhoneVisible")
    private Boolean phoneVisible;
    @JsonProperty("Email")
    private String email;
    @JsonProperty("EmailVisible")
    private Boolean emailVisible;
    @JsonProperty("QQ")
    private String qq;
    @JsonProperty("QQVisible")
    private Boolean qqVisible;
    @JsonProperty("WeChat")
    private String weChat;
    @JsonProperty("WeChatVisible")
    private Boolean weChatVisible;
    /**
     * The Long wrapper keeps a missing group id as null rather than 0.
     */
    @JsonProperty("PicGrpId")
    private Long picGrpId;
    @JsonProperty("Name")
    private String name;
    /**
     * Each element carries a thumbnail path, an origin path and an int picId.
     */
    @JsonProperty("Pics")
    private List<PicFileNameVO> pics;
    @JsonProperty("RongToken")
    private String rongToken;
    /**
     * Unlike useId, this is a long, and it also defaults to 0 when absent.
     */
    @JsonProperty("MemberId")
    private long memberId;
    /**
     * The elements are Long, while PicFileNameVO.picId is an int, so comparing across the two
     * needs a conversion.
     */
    @JsonProperty("PicIds")
    private List<Long> picIds;
    @JsonProperty("FLG")
    private Boolean flg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Genders getGender() {
        return gender;
    }

    public void setGender(Genders gender) {
        this.gender = gender;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getFeeling() {
        return feeling;
    }

    public void setFeeling(String feeling) {
        this.feeling = feeling;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Boolean getPhoneVisible() {
        return phoneVisible;
    }

    public void setPhoneVisible(Boolean phoneVisible) {
        this.phoneVisible = phoneVisible;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getEmailVisible() {
        return emailVisible;
    }

    public void setEmailVisible(Boolean emailVisible) {
        this.emailVisible = emailVisible;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public Boolean getQqVisible() {
        return qqVisible;
    }

    public void setQqVisible(Boolean qqVisible) {
        this.qqVisible = qqVisible;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public Boolean getWeChatVisible() {
        return weChatVisible;
    }

    public void setWeChatVisible(Boolean weChatVisible) {
        this.weChatVisible = weChatVisible;
    }

    public String getRongToken() {
        return rongToken;
    }

    public void setRongToken(String rongToken) {
        this.rongToken = rongToken;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public Long getPicGrpId() {
        return picGrpId;
    }

    public void setPicGrpId(Long picGrpId) {
        this.picGrpId = picGrpId;
    }

    public List<PicFileNameVO> getPics() {
        return pics;
    }

    public void setPics(List<PicFileNameVO> pics) {
        this.pics = pics;
    }

    public List<Long> getPicIds() {
        return picIds;
    }

    public void setPicIds(List<Long> picIds) {
        this.picIds = picIds;
    }

    public int getUseId() {
        return useId;
    }

    public void setUseId(int useId) {
        this.useId = useId;
    }

    public Boolean getFlg() {
        return flg;
    }

    public void setFlg(Boolean flg) {
        this.flg = flg;
    }
}
