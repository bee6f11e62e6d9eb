/*
 * Carries two decimal weights and an Advice string, each bound by Jackson to the key in its
 * @JsonProperty; it is Serializable so it can be passed whole.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class ChildbirthModelForApi implements Serializable {
	/**
	 * BigDecimal keeps the weights exactly as written, and a missing key leaves null.
	 */
	@JsonProperty("ChildWeight")
	private BigDecimal childWeight;

	@JsonProperty("ChildbirthWeight")
	private BigDecimal childbirthWeight;

	@JsonProperty("Advice")
	private String advice;

	public BigDecimal getChildWeight() {
		return childWeight;
	}

	public void setChildWeight(BigDecimal childWeight) {
		this.childWeight = childWeight;
	}

	public BigDecimal getChildbirthWeight() {
		return childbirthWeight;
	}

	public void setChildbirthWeight(BigDecimal childbirthWeight) {
		this.childbirthWeight = childbirthWeight;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

}
