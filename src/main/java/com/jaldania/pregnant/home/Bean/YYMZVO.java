/*
 * Holds a check result that Jackson maps from JSON, with YYMZ read from the _FalseOrTrue key.
 * Every field is boxed, so an absent key yields null. Callers must null-check getYYMZ and
 * getNumberOfPregnancy before unboxing them in conditions or arithmetic.
 */
package com.jaldania.pregnant.home.Bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class YYMZVO {
	/**
	 * 是否适用孕严妈症
	 */
	@JsonProperty("_FalseOrTrue")
	private Boolean YYMZ;

	/**
	 * 妊娠次数
	 */
	@JsonProperty("NUMBEROFPREGNANCY")
	private Integer numberOfPregnancy;

	/**
	 * 首次达标日期
	 */
	@JsonProperty("FristTime")
	private String firstTime;

	public Boolean getYYMZ() {
		return YYMZ;
	}

	public void setYYMZ(Boolean yYMZ) {
		YYMZ = yYMZ;
	}

	public Integer getNumberOfPregnancy() {
		return numberOfPregnancy;
	}

	public void setNumberOfPregnancy(Integer numberOfPregnancy) {
		this.numberOfPregnancy = numberOfPregnancy;
	}

	public String getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}

}
