/*
 * Holds one nested reply that Jackson 1 reads from JSON, found inside BbsModelVO's ReturnReturn
 * list. Its keys match BbsModelVO's, except that it carries a Count value in place of a further
 * reply list, so nesting stops at this level. Its key set is identical to ReturnReturnRefreshVO's.
 */
package com.jaldania.pregnant.furama.Fragment.data;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.vo.FileVO;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class BbsReturnReturnVO {

	/**
	 * Primitive, so a missing Banned_Flg key leaves false.
	 */
	@JsonProperty("Banned_Flg")
	private boolean banned_flg;

	@JsonProperty("CONTENT")
	private String content;

	/**
	 * Read as java.util.Date, so the mapper must be able to parse the PostDate value or the read
	 * fails.
	 */
	@JsonProperty("PostDate")
	private Date postdate;

	@JsonProperty("PostUser")
	private String postuser;

	@JsonProperty("ReturnId")
	private Integer returnid;

	@JsonProperty("ReturnPostUser")
	private String returnpostuser;

	@JsonProperty("User_ID")
	private Integer user_id;

	/**
	 * Both image fields are lists of FileVO and stay null when their key is absent.
	 */
	@JsonProperty("UserImgUrl")
	private List<FileVO> userimgurl;

	@JsonProperty("BBSReturnKinds")
	private Enums.BBSReturnKinds bbsreturnkinds;

	/**
	 * Boxed, so a missing Count key leaves null rather than zero.
	 */
	@JsonProperty("Count")
	private Integer count;

	/**
	 * The field name starts with a capital letter; the setter's lowercase parameter is a different
	 * name, so its unqualified assignment writes this field.
	 */
	@JsonProperty("ReturnPostId")
	private Integer ReturnPostId;

	// 会员Icon
	@JsonProperty("UserVIPImgUrl")
	private List<FileVO> userivipimageurl;

	public boolean isBanned_flg() {
		return banned_flg;
	}

	public void setBanned_flg(boolean banned_flg) {
		this.banned_flg = banned_flg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public Enums.BBSReturnKinds getBbsreturnkinds() {
		return bbsreturnkinds;
	}

	public void setBbsreturnkinds(Enums.BBSReturnKinds bbsreturnkinds) {
		this.bbsreturnkinds = bbsreturnkinds;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Integer getReturnPostId() {
		return ReturnPostId;
	}

	public void setReturnPostId(Integer returnPostId) {
		ReturnPostId = returnPostId;
	}

	public List<FileVO> getUserivipimageurl() {
		return userivipimageurl;
	}

	public void setUserivipimageurl(List<FileVO> userivipimageurl) {
		this.userivipimageurl = userivipimageurl;
	}

}
