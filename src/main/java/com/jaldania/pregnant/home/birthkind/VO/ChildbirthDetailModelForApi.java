/*
 * Wraps a list of BirthModel entries under Births together with one Advice string, so a single
 * JSON object yields both.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ChildbirthDetailModelForApi {
	@JsonProperty("Births")
	private List<BirthModel> births;

	@JsonProperty("Advice")
	private String advice;

	public String getAdvice() {
		return advice;
	}
	
	public void setAdvice(String advice) {
		this.advice = advice;
	}
	
	public List<BirthModel> getBirths() {
		return births;
	}

	public void setBirths(List<BirthModel> births) {
		this.births = births;
	}

}
