/*
 * Holds one row of readings that Jackson 1.x binds from JSON, each @JsonProperty naming the exact
 * upper-case key for its field, so Java field names can change without touching the wire format.
 * Every value is boxed, so a key missing from the JSON leaves its field null rather than zero.
 */
package com.jaldania.pregnant.home.yymz.monitor;

import org.codehaus.jackson.annotate.JsonProperty;

public class BldSgrModelVO {
	/**
	 * Matched case-sensitively against GESTATION_DAY; the Float fields below hold readings at
	 * float precision.
	 */
	@JsonProperty("GESTATION_DAY")
	private Integer gestation_day;
	@JsonProperty("BREAKFAST_2H_BLOOD_SUGAR")
	private Float breakfast_2h_blood_sugar;
	@JsonProperty("FASTING_BLOOD_SUGAR")
	private Float fasting_blood_sugar;
	@JsonProperty("LUNCH_2H_BLOOD_SUGAR")
	private Float lunch_2h_blood_sugar;
	@JsonProperty("SUPPER_2H_BLOOD_SUGAR")
	private Float supper_2h_blood_sugar;
	/**
	 * Bound from T22_BLOOD_SUGAR; the annotation string, not the field name, must stay in step
	 * with the server.
	 */
	@JsonProperty("T22_BLOOD_SUGAR")
	private Float t22_blood_sugar;

	public Integer getGestation_day() {
		return gestation_day;
	}

	public void setGestation_day(Integer gestation_day) {
		this.gestation_day = gestation_day;
	}

	public Float getBreakfast_2h_blood_sugar() {
		return breakfast_2h_blood_sugar;
	}

	public void setBreakfast_2h_blood_sugar(Float breakfast_2h_blood_sugar) {
		this.breakfast_2h_blood_sugar = breakfast_2h_blood_sugar;
	}

	public Float getFasting_blood_sugar() {
		return fasting_blood_sugar;
	}

	public void setFasting_blood_sugar(Float fasting_blood_sugar) {
		this.fasting_blood_sugar = fasting_blood_sugar;
	}

	public Float getLunch_2h_blood_sugar() {
		return lunch_2h_blood_sugar;
	}

	public void setLunch_2h_blood_sugar(Float lunch_2h_blood_sugar) {
		this.lunch_2h_blood_sugar = lunch_2h_blood_sugar;
	}

	public Float getSupper_2h_blood_sugar() {
		return supper_2h_blood_sugar;
	}

	public void setSupper_2h_blood_sugar(Float supper_2h_blood_sugar) {
		this.supper_2h_blood_sugar = supper_2h_blood_sugar;
	}

	public Float getT22_blood_sugar() {
		return t22_blood_sugar;
	}

	public void setT22_blood_sugar(Float t22_blood_sugar) {
		this.t22_blood_sugar = t22_blood_sugar;
	}
	
	
}
