package com.jaldania.pregnant.wxapi;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Server reply to the WeChat order call: the values of a WeChat PayReq, under WeChat's own names,
 * plus the merchant trade number used to ask for the result afterwards.
 */
public class WXPayReturnVO {

	@JsonProperty("mch_id")
	private String mchId;

	@JsonProperty("prepayid")
	private String prepayid;

	@JsonProperty("noncestr")
	private String noncestr;

	@JsonProperty("timestamp")
	private String timestamp;

	@JsonProperty("sign")
	private String sign;

	@JsonProperty("out_trade_no")
	private String outTradeNo;

	public String getMchId() {
		return mchId;
	}

	public void setMchId(String mchId) {
		this.mchId = mchId;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

}
