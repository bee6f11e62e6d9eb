/*
 * Pairs a PreName string with a Detect string, each bound by Jackson from the JSON key named in
 * its annotation.
 */
package com.jaldania.pregnant.home.assistant.pregnancy.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class PregnancyBaseBean {

	@JsonProperty("PreName")
	private String preName;
	
	@JsonProperty("Detect")
	private String detect;

	public String getPreName() {
		return preName;
	}

	public void setPreName(String preName) {
		this.preName = preName;
	}

	public String getDetect() {
		return detect;
	}

	public void setDetect(String detect) {
		this.detect = detect;
	}
	
	
}
