/*
 * Holds four decimal values under the uppercase keys BPD, HC, AC and FL, plus a week and a day
 * under GESTATION_WEEK and GESTATION_DAY. Jackson binds every field through its @JsonProperty.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class LCChildbirthEFWModelForApi {
	/**
	 * Each field name keeps its key's letters with the first one lowercased, and the accessors
	 * follow that form, as in getbPD.
	 */
	@JsonProperty("BPD")
	private BigDecimal bPD;

	@JsonProperty("HC")
	private BigDecimal hC;

	@JsonProperty("AC")
	private BigDecimal aC;

	@JsonProperty("FL")
	private BigDecimal fL;

	/**
	 * Integer rather than int, so a missing week or day stays null instead of 0.
	 */
	@JsonProperty("GESTATION_WEEK")
	private Integer gestationWeek;

	@JsonProperty("GESTATION_DAY")
	private Integer gestationDay;

	public Integer getGestationWeek() {
		return gestationWeek;
	}

	public void setGestationWeek(Integer gestationWeek) {
		this.gestationWeek = gestationWeek;
	}

	public Integer getGestationDay() {
		return gestationDay;
	}

	public void setGestationDay(Integer gestationDay) {
		this.gestationDay = gestationDay;
	}

	public BigDecimal getbPD() {
		return bPD;
	}

	public void setbPD(BigDecimal bPD) {
		this.bPD = bPD;
	}

	public BigDecimal gethC() {
		return hC;
	}

	public void sethC(BigDecimal hC) {
		this.hC = hC;
	}

	public BigDecimal getaC() {
		return aC;
	}

	public void setaC(BigDecimal aC) {
		this.aC = aC;
	}

	public BigDecimal getfL() {
		return fL;
	}

	public void setfL(BigDecimal fL) {
		this.fL = fL;
	}

}
