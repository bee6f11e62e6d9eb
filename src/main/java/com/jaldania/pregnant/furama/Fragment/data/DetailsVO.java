/*
 * Holds one post's detail read from JSON through Jackson 1 annotations: text, author, dates, image
 * group, stick flag, reply count and the list of replies. Replies arrive as BbsModelVO entries,
 * each of which may carry its own BbsReturnReturnVO list, so one DetailsVO can describe a thread
 * three levels deep.
 */
package com.jaldania.pregnant.furama.Fragment.data;

import com.jaldania.litesdk.android.vo.FileVO;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class DetailsVO {

	@JsonProperty("BBS_ID")
	private Integer bbsId;

	@JsonProperty("B_StyleID")
	private Integer bStyleID;

	@JsonProperty("CONTENT")
	private String content;

	@JsonProperty("ImgGrpUrl")
	private List<FileVO> imgGrpUrl;

	/**
	 * The mapper parses ModDate and PostDate into java.util.Date; a value it cannot parse makes
	 * the read fail.
	 */
	@JsonProperty("ModDate")
	private Date modDate;

	@JsonProperty("PostDate")
	private Date postDate;

	@JsonProperty("PostUser")
	private String postUser;

	/**
	 * RETURN_Cnt is a count taken from the JSON and is not derived from the size of return_users.
	 */
	@JsonProperty("RETURN_Cnt")
	private Integer return_nt;

	/**
	 * Boxed Boolean, so getStick returns null when Stick is absent, and unboxing it in a condition
	 * throws.
	 */
	@JsonProperty("Stick")
	private Boolean stick;

	@JsonProperty("User_ID")
	private Integer userID;

	/**
	 * The UserImgUrl key is stored in usermgUrl and read through getUsermgUrl.
	 */
	@JsonProperty("UserImgUrl")
	private List<FileVO> usermgUrl;

	@JsonProperty("UserVIPImgUrl")
	private List<FileVO> userivipimageurl;

	/**
	 * This is null, not empty, when Return_user is missing from the JSON.
	 */
	@JsonProperty("Return_user")
	private List<BbsModelVO> return_users;

	public Integer getBbsId() {
		return bbsId;
	}

	public void setBbsId(Integer bbsId) {
		this.bbsId = bbsId;
	}

	public Integer getbStyleID() {
		return bStyleID;
	}

	public void setbStyleID(Integer bStyleID) {
		this.bStyleID = bStyleID;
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

	public Date getModDate() {
		return modDate;
	}

	public void setModDate(Date modDate) {
		this.modDate = modDate;
	}

	public Date getPostDate() {
		return postDate;
	}

	public void setPostDate(Date postDate) {
		this.postDate = postDate;
	}

	public String getPostUser() {
		return postUser;
	}

	public void setPostUser(String postUser) {
		this.postUser = postUser;
	}

	public Integer getReturn_nt() {
		return return_nt;
	}

	public void setReturn_nt(Integer return_nt) {
		this.return_nt = return_nt;
	}

	public Boolean getStick() {
		return stick;
	}

	public void setStick(Boolean stick) {
		this.stick = stick;
	}

	public Integer getUserID() {
		return userID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

	public List<FileVO> getUsermgUrl() {
		return usermgUrl;
	}

	public void setUsermgUrl(List<FileVO> usermgUrl) {
		this.usermgUrl = usermgUrl;
	}

	public List<BbsModelVO> getReturn_users() {
		return return_users;
	}

	public void setReturn_users(List<BbsModelVO> return_users) {
		this.return_users = return_users;
	}

	public List<FileVO> getUserivipimageurl() {
		return userivipimageurl;
	}

	public void setUserivipimageurl(List<FileVO> userivipimageurl) {
		this.userivipimageurl = userivipimageurl;
	}

}
