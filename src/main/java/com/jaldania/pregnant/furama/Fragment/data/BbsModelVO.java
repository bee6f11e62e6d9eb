/*
 * Holds one reply record that the Jackson 1 mapper reads from JSON, with each @JsonProperty tying
 * a server key to a private field and plain getters and setters exposing it. Besides the author,
 * date, text and image lists, it carries its own nested replies as BbsReturnReturnVO entries.
 * DetailsVO holds a list of these records.
 */
package com.jaldania.pregnant.furama.Fragment.data;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.vo.FileVO;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class BbsModelVO {

	// 管理员Banned
	@JsonProperty("Banned_Flg")
	private boolean banned_flg;

	/**
	 * Uses the shared Enums.BBSReturnKinds type, the same one that BbsReturnReturnVO, BbsReturnVO
	 * and ReturnReturnRefreshVO use for this key.
	 */
	@JsonProperty("BBSReturnKinds")
	private Enums.BBSReturnKinds bbsreturnkinds;

	@JsonProperty("CONTENT")
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The mapper must be able to parse the PostDate value into a java.util.Date, or reading the
	 * whole record fails.
	 */
	@JsonProperty("PostDate")
	private Date postdate;

	@JsonProperty("PostUser")
	private String postuser;

	/**
	 * Boxed Integer fields stay null when their key is absent, so callers that unbox them must
	 * check first; the primitive banned_flg instead defaults to false.
	 */
	@JsonProperty("ReturnId")
	private Integer returnid;

	@JsonProperty("ReturnPostUser")
	private String returnpostuser;

	@JsonProperty("User_ID")
	private Integer user_id;

	@JsonProperty("UserImgUrl")
	private List<FileVO> userimgurl;

	/**
	 * Second level of replies; this is null, not an empty list, when the JSON lacks ReturnReturn.
	 */
	@JsonProperty("ReturnReturn")
	private List<BbsReturnReturnVO> returnreturns;

	@JsonProperty("ReturnPostId")
	private Integer returnPostId;
	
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

	public List<BbsReturnReturnVO> getReturnreturns() {
		return returnreturns;
	}

	public void setReturnreturns(List<BbsReturnReturnVO> returnreturns) {
		this.returnreturns = returnreturns;
	}

	public Integer getReturnPostId() {
		return returnPostId;
	}

	public void setReturnPostId(Integer returnPostId) {
		this.returnPostId = returnPostId;
	}

	public List<FileVO> getUserivipimageurl() {
		return userivipimageurl;
	}

	public void setUserivipimageurl(List<FileVO> userivipimageurl) {
		this.userivipimageurl = userivipimageurl;
	}

}
