/*
 * One point of the upper-bound curve, bound by Jackson from GESTATION_DAY, GESTATION_WEEK and
 * Weight; WeightMonitorActivity.tire reads its weight and week when num is 1.
 */
package com.jaldania.pregnant.home.yymz.monitor;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class PatientUpperModel {
	
	@JsonProperty("GESTATION_DAY")
	private Integer gestation_day;
	
	/**
	 * tire unboxes this into an int, so every row it plots needs a week.
	 */
	@JsonProperty("GESTATION_WEEK")
	private Integer gestation_week;
	
	/**
	 * tire calls floatValue() on this, so every plotted row needs a non-null weight.
	 */
	@JsonProperty("Weight")
	private BigDecimal weight;

	public Integer getGestation_day() {
		return gestation_day;
	}

	public void setGestation_day(Integer gestation_day) {
		this.gestation_day = gestation_day;
	}

	public Integer getGestation_week() {
		return gestation_week;
	}

	public void setGestation_week(Integer gestation_week) {
		this.gestation_week = gestation_week;
	}

	public BigDecimal getWeight() {
		return weight;
	}

	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}
	
	
}
