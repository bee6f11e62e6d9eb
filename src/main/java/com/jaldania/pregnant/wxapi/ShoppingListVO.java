package com.jaldania.pregnant.wxapi;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Request body for the Alipay order call; like WXShoppingListVO it sends "body" and "PayID", plus
 * the order "subject".
 */
public class ShoppingListVO {

	@JsonProperty("subject")
	private String subject;

	@JsonProperty("body")
	private String body;

	@JsonProperty("PayID")
	private Integer payid;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Integer getPayid() {
		return payid;
	}

	public void setPayid(Integer payid) {
		this.payid = payid;
	}

}
