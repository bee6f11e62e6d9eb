/*
 * Holds a trade status reply, using Jackson to map "trade_status" to the Alipay field and
 * "trade_state" to the WeChat field.
 */
package com.jaldania.pregnant.wxapi;

import org.codehaus.jackson.annotate.JsonProperty;

public class PayResultVO {
	
	/**
	 * The JSON key differs from the field name; this annotation does the mapping.
	 */
	@JsonProperty(value="trade_status")
	private String alipayrTadeStatus;
	
	@JsonProperty(value="trade_state")
	private String WXtradeState;

	public String getWXtradeState() {
		return WXtradeState;
	}

	public void setWXtradeState(String wXtradeState) {
		WXtradeState = wXtradeState;
	}

	public String getAlipayrTadeStatus() {
		return alipayrTadeStatus;
	}

	public void setAlipayrTadeStatus(String alipayrTadeStatus) {
		this.alipayrTadeStatus = alipayrTadeStatus;
	}
}
