package com.jaldania.pregnant.furama.Fragment.data;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Body of POST api/discuss/bbsSend: a new forum topic with its text, poster, picture group and
 * board.
 */
public class ClassNewsEditVO {

	@JsonProperty("User_ID")
	private Integer userId;

	@JsonProperty("CONTENT")
	private String content;

	/**
	 * Picture group returned by api/Common/UploadFile; -1 when the topic has no pictures.
	 */
	@JsonProperty("ImgGrpID")
	private Integer imgGrpId;

	@JsonProperty("B_StyleID")
	private int b_styleid;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getImgGrpId() {
		return imgGrpId;
	}

	public void setImgGrpId(Integer imgGrpId) {
		this.imgGrpId = imgGrpId;
	}

	public int getB_styleid() {
		return b_styleid;
	}

	public void setB_styleid(int b_styleid) {
		this.b_styleid = b_styleid;
	}

}
