package com.jaldania.pregnant.furama.Fragment.data;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.vo.FileVO;

import java.util.Date;
import java.util.List;

/**
 * One row of the topic detail list, built in code from DetailsVO and its replies (not read from
 * JSON). Row 0 is the topic itself; later rows are replies, and level holds the id of the top
 * reply a row belongs to.
 */
public class SelfDetailsVO {

	private String content;

	private String postUser;

	private List<FileVO> usermgUrl;

	private List<FileVO> imgGrpUrl;

	private Date postDate;

	private List<FileVO> userVIPImgUrl;

	/** id of this topic or reply */
	private Integer returnid;

	private Integer returnCnt;

	private Enums.BBSReturnKinds bbsreturnkinds;

	/** name of the user this reply answers */
	private String returnpostuser;

	/** id of the top reply this row belongs to; null for the topic row */
	private Integer level;

	/** id of the reply this sub-reply answers; null for topic and top replies */
	private Integer returnPostid;

	/** true for a reply to a reply */
	private boolean returnreturnFlg;

	/** true when the "reply to" name is shown */
	private boolean replyNameDisplayFlg;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPostUser() {
		return postUser;
	}

	public void setPostUser(String postUser) {
		this.postUser = postUser;
	}

	public List<FileVO> getUsermgUrl() {
		return usermgUrl;
	}

	public void setUsermgUrl(List<FileVO> usermgUrl) {
		this.usermgUrl = usermgUrl;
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

	public List<FileVO> getUserVIPImgUrl() {
		return userVIPImgUrl;
	}

	public void setUserVIPImgUrl(List<FileVO> userVIPImgUrl) {
		this.userVIPImgUrl = userVIPImgUrl;
	}

	public Integer getReturnid() {
		return returnid;
	}

	public void setReturnid(Integer returnid) {
		this.returnid = returnid;
	}

	public Integer getReturnCnt() {
		return returnCnt;
	}

	public void setReturnCnt(Integer returnCnt) {
		this.returnCnt = returnCnt;
	}

	public Enums.BBSReturnKinds getBbsreturnkinds() {
		return bbsreturnkinds;
	}

	public void setBbsreturnkinds(Enums.BBSReturnKinds bbsreturnkinds) {
		this.bbsreturnkinds = bbsreturnkinds;
	}

	public String getReturnpostuser() {
		return returnpostuser;
	}

	public void setReturnpostuser(String returnpostuser) {
		this.returnpostuser = returnpostuser;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getReturnPostid() {
		return returnPostid;
	}

	public void setReturnPostid(Integer returnPostid) {
		this.returnPostid = returnPostid;
	}

	public boolean isReturnreturnFlg() {
		return returnreturnFlg;
	}

	public void setReturnreturnFlg(boolean returnreturnFlg) {
		this.returnreturnFlg = returnreturnFlg;
	}

	public boolean isReplyNameDisplayFlg() {
		return replyNameDisplayFlg;
	}

	public void setReplyNameDisplayFlg(boolean replyNameDisplayFlg) {
		this.replyNameDisplayFlg = replyNameDisplayFlg;
	}

}
