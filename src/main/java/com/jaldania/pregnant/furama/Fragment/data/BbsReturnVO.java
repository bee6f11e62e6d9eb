/*
 * Holds a reply's text, a BBS_ID, its reply kind, a RETURN_ID and a User_ID, all mapped to JSON
 * keys through Jackson 1 annotations.
 */
package com.jaldania.pregnant.furama.Fragment.data;

import com.jaldania.litesdk.android.CommonFile.Enums;

import org.codehaus.jackson.annotate.JsonProperty;

public class BbsReturnVO {

	@JsonProperty("CONTENT")
	private String content;

	@JsonProperty("BBS_ID")
	private Integer bbsId;

	@JsonProperty("BBSReturnKinds")
	private Enums.BBSReturnKinds bbsreturnkinds;

	/**
	 * Uses the key RETURN_ID, unlike the ReturnId key in BbsModelVO.
	 */
	@JsonProperty("RETURN_ID")
	private Integer return_id;

	/**
	 * Maps User_ID to the field userd, exposed as getUserd and setUserd.
	 */
	@JsonProperty("User_ID")
	private Integer userd;

	public Integer getUserd() {
		return userd;
	}

	public void setUserd(Integer userd) {
		this.userd = userd;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getBbsId() {
		return bbsId;
	}

	public void setBbsId(Integer bbsId) {
		this.bbsId = bbsId;
	}

	public Enums.BBSReturnKinds getBbsreturnkinds() {
		return bbsreturnkinds;
	}

	public void setBbsreturnkinds(Enums.BBSReturnKinds bbsreturnkinds) {
		this.bbsreturnkinds = bbsreturnkinds;
	}

	public Integer getReturn_id() {
		return return_id;
	}

	public void setReturn_id(Integer return_id) {
		this.return_id = return_id;
	}

}
