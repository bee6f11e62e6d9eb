/*
 * Carries a decimal weight, whole-number week and day values, three decimal values, a report
 * string and two flags. Jackson binds each field to the key in its @JsonProperty. It is
 * Serializable so it can be passed whole.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class ChildbirthEasyEFWModelForApi implements Serializable {
	@JsonProperty("BabyWeightNow")
	private BigDecimal babyWeightNow;

	/**
	 * Week and day are separate Integer objects and stay null when their keys are absent; nothing
	 * here limits their ranges.
	 */
	@JsonProperty("WeekNow")
	private Integer weekNow;

	@JsonProperty("DayNow")
	private Integer dayNow;
	
	/**
	 * This field starts with a capital letter, unlike the other fields.
	 */
	@JsonProperty("ScientificEFW")
	private BigDecimal ScientificEFW;

	@JsonProperty("RegularEFW")
	private BigDecimal regularEFW;

	@JsonProperty("IncontinenceEFW")
	private BigDecimal incontinenceEFW;

	@JsonProperty("ReportEFW")
	private String reportEFW;

	/**
	 * Primitive flags start as false, so a missing IsSubmit or IsView key reads as false rather
	 * than null.
	 */
	@JsonProperty("IsSubmit")
	private boolean isSubmit;

	@JsonProperty("IsView")
	private boolean isView;

	public BigDecimal getBabyWeightNow() {
		return babyWeightNow;
	}

	public void setBabyWeightNow(BigDecimal babyWeightNow) {
		this.babyWeightNow = babyWeightNow;
	}

	public Integer getWeekNow() {
		return weekNow;
	}

	public void setWeekNow(Integer weekNow) {
		this.weekNow = weekNow;
	}

	public Integer getDayNow() {
		return dayNow;
	}

	public void setDayNow(Integer dayNow) {
		this.dayNow = dayNow;
	}

	public BigDecimal getScientificEFW() {
		return ScientificEFW;
	}

	/**
	 * The assignment needs no this. because the parameter name differs from the field only in
	 * case; naming the parameter ScientificEFW would turn this line into a self-assignment.
	 */
	public void setScientificEFW(BigDecimal scientificEFW) {
		ScientificEFW = scientificEFW;
	}

	public BigDecimal getRegularEFW() {
		return regularEFW;
	}

	public void setRegularEFW(BigDecimal regularEFW) {
		this.regularEFW = regularEFW;
	}

	public BigDecimal getIncontinenceEFW() {
		return incontinenceEFW;
	}

	public void setIncontinenceEFW(BigDecimal incontinenceEFW) {
		this.incontinenceEFW = incontinenceEFW;
	}

	public String getReportEFW() {
		return reportEFW;
	}

	public void setReportEFW(String reportEFW) {
		this.reportEFW = reportEFW;
	}

	public boolean isSubmit() {
		return isSubmit;
	}

	public void setIsSubmit(boolean isSubmit) {
		this.isSubmit = isSubmit;
	}

	public boolean isView() {
		return isView;
	}

	public void setIsView(boolean isView) {
		this.isView = isView;
	}
}
