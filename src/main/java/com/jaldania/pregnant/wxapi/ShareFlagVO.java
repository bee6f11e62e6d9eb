/*
 * Holds the server reply that ShareActivity's CheckIsShare parses to decide whether sharing is
 * still offered. Jackson fills each field from its named JSON key.
 */
package com.jaldania.pregnant.wxapi;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.vo.FileVO;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * vo类获得分享信息，是否是试用
 *
 */
public class ShareFlagVO {
	
	/**
	 * Each annotation binds the field to the exact JSON key, so the key's spelling and case must
	 * match the server reply.
	 */
	@JsonProperty("PAY_FLG")
	private boolean PAY_FLG;
	@JsonProperty("Dead_Line")
	private Date deadLine;
	
	@JsonProperty("SHAREPAYFLG")
	private int SHAREPAYFLG;//0为没有分享获得会员，1为已经分享获得会员
	@JsonProperty("PayDialog")
	private Enums.PayDialog payDialog;
	@JsonProperty("UserVIPImgUrl")
	private List<FileVO> uservipimgurl;

	/**
	 * ShareActivity reads only this value and hides sharing when it is not 0.
	 */
	public int getSHAREPAYFLG() {
		return SHAREPAYFLG;
	}

	public void setSHAREPAYFLG(int sHAREPAYFLG) {
		SHAREPAYFLG = sHAREPAYFLG;
	}

	public Enums.PayDialog getPayDialog() {
		return payDialog;
	}

	public void setPayDialog(Enums.PayDialog payDialog) {
		this.payDialog = payDialog;
	}

	public boolean isPAY_FLG() {
		return PAY_FLG;
	}

	public void setPAY_FLG(boolean pAY_FLG) {
		PAY_FLG = pAY_FLG;
	}

	public Date getDeadLine() {
		return deadLine;
	}

	public void setDeadLine(Date deadLine) {
		this.deadLine = deadLine;
	}

	public List<FileVO> getUservipimgurl() {
		return uservipimgurl;
	}

	public void setUservipimgurl(List<FileVO> uservipimgurl) {
		this.uservipimgurl = uservipimgurl;
	}
	
	
}
