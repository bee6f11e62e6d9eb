/*
 * JSON request body for creating a WeChat payment order; its Jackson annotations map WXbody to the
 * key "body" and payid to "PayID".
 */
package com.jaldania.pregnant.wxapi;

import org.codehaus.jackson.annotate.JsonProperty;

public class WXShoppingListVO {
	
	@JsonProperty("body")
	private String WXbody;
	
	@JsonProperty("PayID")
	private Integer payid;

	public String getWXbody() {
		return WXbody;
	}

	public void setWXbody(String wXbody) {
		WXbody = wXbody;
	}

	public Integer getPayid() {
		return payid;
	}

	public void setPayid(Integer payid) {
		this.payid = payid;
	}

}
