/*
 * Holds one nested reply that Jackson 1 reads from JSON, with the same twelve keys as
 * BbsReturnReturnVO, so the same reply JSON can be read into either type while both key sets stay
 * equal. Unlike BbsModelVO, it has a Count value and no further list of replies. Each field has a
 * plain getter and setter.
 */
package com.jaldania.pregnant.furama.Fragment.data;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.vo.FileVO;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ReturnReturnRefreshVO {
	//　管理员Banned
	@JsonProperty("Banned_Flg")
	private boolean banned_flg;

	/**
	 * Uses the shared Enums.BBSReturnKinds type for the BBSReturnKinds key.
	 */
	@JsonProperty("BBSReturnKinds")
	private Enums.BBSReturnKinds bbsreturnkinds;

	@JsonProperty("CONTENT")
	private String content;

	/**
	 * Boxed, so an absent Count leaves null, not 0; the same holds for the other Integer fields.
	 */
	@JsonProperty("Count")
	private Integer count;
	
	/**
	 * The mapper must parse PostDate into a java.util.Date, or the whole read fails.
	 */
	@JsonProperty("PostDate")
	private Date postdate;

	@JsonProperty("PostUser")
	private String postuser;
	
	@JsonProperty("ReturnId")
	private Integer returnid;

	/**
	 * Unlike in BbsReturnReturnVO, the field name here is lowercase and the setter assigns through
	 * this.
	 */
	@JsonProperty("ReturnPostId")
	private Integer returnPostId;
	
	@JsonProperty("ReturnPostUser")
	private String returnpostuser;

	@JsonProperty("User_ID")
	private Integer user_id;
	
	/**
	 * Both FileVO lists stay null when their keys are absent.
	 */
	@JsonProperty("UserImgUrl")
	private List<FileVO> userimgurl;
	
	// 会员Icon
	@JsonProperty("UserVIPImgUrl")
	private List<FileVO> userivipimageurl;

	public boolean isBanned_flg() {
		return banned_flg;
	}

	public void setBanned_flg(boolean banned_flg) {
		this.banned_flg = banned_flg;
	}

	public Enums.BBSReturnKinds getBbsreturnkinds() {
		return bbsreturnkinds;
	}

	public void setBbsreturnkinds(Enums.BBSReturnKinds bbsreturnkinds) {
		this.bbsreturnkinds = bbsreturnkinds;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Date getPostdate() {
		return postdate;
	}

	public void setPostdate(Date postdate) {
		this.postdate = postdate;
	}

	public String getPostuser() {
		return postuser;
	}

	public void setPostuser(String postuser) {
		this.postuser = postuser;
	}

	public Integer getReturnid() {
		return returnid;
	}

	public void setReturnid(Integer returnid) {
		this.returnid = returnid;
	}

	public Integer getReturnPostId() {
		return returnPostId;
	}

	public void setReturnPostId(Integer returnPostId) {
		this.returnPostId = returnPostId;
	}

	public String getReturnpostuser() {
		return returnpostuser;
	}

	public void setReturnpostuser(String returnpostuser) {
		this.returnpostuser = returnpostuser;
	}

	public Integer getUser_id() {
		return user_id;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}

	public List<FileVO> getUserimgurl() {
		return userimgurl;
	}

	public void setUserimgurl(List<FileVO> userimgurl) {
		this.userimgurl = userimgurl;
	}

	public List<FileVO> getUserivipimageurl() {
		return userivipimageurl;
	}

	public void setUserivipimageurl(List<FileVO> userivipimageurl) {
		this.userivipimageurl = userivipimageurl;
	}

}
