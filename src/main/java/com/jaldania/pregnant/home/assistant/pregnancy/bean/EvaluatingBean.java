/*
 * Holds one evaluation entry read from JSON by Jackson: a Count, a HighRisk level from
 * Enums.HighRisk and a list of Contents strings. Count is a boxed Integer, so it stays null when
 * the key is missing rather than becoming 0.
 */
package com.jaldania.pregnant.home.assistant.pregnancy.bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class EvaluatingBean {

	@JsonProperty("Count")
	private Integer count;

	@JsonProperty("HighRisk")
	private Enums.HighRisk highRisk;

	@JsonProperty("Contents")
	private List<String> contents;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Enums.HighRisk getHighRisk() {
		return highRisk;
	}

	public void setHighRisk(Enums.HighRisk highRisk) {
		this.highRisk = highRisk;
	}

	public List<String> getContents() {
		return contents;
	}

	public void setContents(List<String> contents) {
		this.contents = contents;
	}
}
