/*
 * Holds one reply to a discussion post as read from JSON, with each field bound to a key by
 * Jackson 1 @JsonProperty annotations and wrapped in plain getters and setters.
 * MyCommentsInfoAdapter reads the reply text, post text, modification date and image list to build
 * its rows.
 */
package com.jaldania.pregnant.home.yymz.comment;

import com.jaldania.litesdk.android.vo.FileVO;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MyDiscussInfoVO {

	  /**
	   * The boxed Integer and Boolean fields stay null when their key is absent from the JSON,
	   * while the primitive long fields keep 0.
	   */
	  @JsonProperty("B_StyleID") private Integer b_styleid;
	  /**
	   * Reply text; the adapter calls toString on it, so every displayed row needs a non-null
	   * value.
	   */
	  @JsonProperty("RETURN_CONTENT") private String returnContent;
	  @JsonProperty("PostDate") private Date postDate;
	  /**
	   * Shown in each adapter row after formatting by StringUtils.Date.
	   */
	  @JsonProperty("ModDate") private Date modDate;
	  /**
	   * Post text; the adapter calls toString on it only for rows with two or more images.
	   */
	  @JsonProperty("BBS_CONTENT") private String bbsContent;
	  /**
	   * Attached images; the adapter picks the row layout from the list's size, counting null as
	   * zero, and shows only the first entry's thumbnail.
	   */
	  @JsonProperty("BBS_URL") private List<FileVO> bbsUrl;
	  @JsonProperty("BBS_ID") private Integer bbsd;
	  @JsonProperty("Stick") private Boolean stick;
	  @JsonProperty("PATIENT_ID") private Integer patient_id;
	  @JsonProperty("ReturnId") private long returnid;
	  @JsonProperty("B_StyleID") private long PostUserId;
	  @JsonProperty("BBSPostUser") private String bbspostuser;
	  @JsonProperty("BBSPostUserId") private long bbspostuserid;
	  
	
	  public Integer getPatient_id() {
		return patient_id;
	}


	public void setPatient_id(Integer patient_id) {
		this.patient_id = patient_id;
	}


	public void setReturnContent(String returnContent) {
		this.returnContent = returnContent;
	}

	
	public String getReturnContent() {
		return returnContent;
	}


	public Date getPostDate() {
		return postDate;
	}


	public void setPostDate(Date postDate) {
		this.postDate = postDate;
	}

	public Date getModDate() {
		return modDate;
	}


	public void setModDate(Date modDate) {
		this.modDate = modDate;
	}


	public String getBbsContent() {
		return bbsContent;
	}


	public void setBbsContent(String bbsContent) {
		this.bbsContent = bbsContent;
	}


	public List<FileVO> getBbsUrl() {
		return bbsUrl;
	}


	public void setBbsUrl(List<FileVO> bbsUrl) {
		this.bbsUrl = bbsUrl;
	}


	public Integer getBbsd() {
		return bbsd;
	}


	public void setBbsd(Integer bbsd) {
		this.bbsd = bbsd;
	}


	/**
	 * May return null when the key was missing; unboxing that result into a boolean would throw.
	 */
	public Boolean getStick() {
		return stick;
	}


	public void setStick(Boolean stick) {
		this.stick = stick;
	}

	
	public Integer getB_styleid() {
		return b_styleid;
	}


	public void setB_styleid(Integer b_styleid) {
		this.b_styleid = b_styleid;
	}

	public long getReturnid() {
		return this.returnid;
	}


	public void setReturnid(long returnid) {
		this.returnid = returnid;
	}


	public long getPostUserId() {
		return PostUserId;
	}

	public void setPostUserId(long postUserId) {
		PostUserId = postUserId;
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
