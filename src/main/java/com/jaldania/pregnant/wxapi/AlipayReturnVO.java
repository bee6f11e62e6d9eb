package com.jaldania.pregnant.wxapi;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Server reply to the Alipay order call: the signed order string handed to PayTask.pay, and the
 * merchant trade number used to ask for the result afterwards.
 */
public class AlipayReturnVO {

	@JsonProperty("orderString")
	private String orderString;

	@JsonProperty("out_trade_no")
	private String outTradeNo;

	public String getOrderString() {
		return orderString;
	}

	public void setOrderString(String orderString) {
		this.orderString = orderString;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

}
