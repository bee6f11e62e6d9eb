/*
 * Carries a report read from JSON: an IsSubmit flag, an Advice string and a list of EvaluatingBean
 * entries. IsSubmit is a primitive boolean, so a missing key leaves it false, while the other two
 * fields stay null.
 */
package com.jaldania.pregnant.home.assistant.pregnancy.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class PregnancyReportBean {

	@JsonProperty("IsSubmit")
	private boolean isSubmit;

	@JsonProperty("Advice")
	private String advice;

	@JsonProperty("Evaluatings")
	private List<EvaluatingBean> evaluatings;

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public boolean isSubmit() {
		return isSubmit;
	}

	public void setIsSubmit(boolean isSubmit) {
		this.isSubmit = isSubmit;
	}

	public List<EvaluatingBean> getEvaluatings() {
		return evaluatings;
	}

	public void setEvaluatings(List<EvaluatingBean> evaluatings) {
		this.evaluatings = evaluatings;
	}
}
