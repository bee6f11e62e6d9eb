/*
 * Holds one patient's blood sugar readings for a gestational week and day, as keyed in JSON. There
 * are five readings: fasting, two hours after breakfast, lunch and supper, and T22. The JSON keys
 * for the readings match those in BloodSugarAllModelForApi and Blood_Glucose_firstVO, so the same
 * payload keys fill all three classes. Every field is a boxed or object type and is left null when
 * its key is missing.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class Blood_Glucose_DetectionVO {
	    /**
	     * Long rather than long, so an absent PATIENT_ID gives null, not 0. Unboxing it without a
	     * check throws NullPointerException.
	     */
	    @JsonProperty("PATIENT_ID")
	    private Long patient_id;
	    
	    /**
	     * Week and day are separate Integers. This class does not combine them or check their
	     * ranges.
	     */
	    @JsonProperty("GESTATION_WEEK")
	    private Integer gestationWeek;

	    @JsonProperty("GESTATION_DAY")
	    private Integer gestationDay;
	    
	    /**
	     * BigDecimal keeps the digits that were sent; 6.10 stays 6.10, with scale 2. Use
	     * compareTo() rather than equals() when checking readings against limits.
	     */
	    @JsonProperty("FASTING_BLOOD_SUGAR")
	    private BigDecimal fasting_blood_sugar;

	    @JsonProperty("BREAKFAST_2H_BLOOD_SUGAR")
	    private BigDecimal breakfast_2h_blood_sugar;

	     @JsonProperty("LUNCH_2H_BLOOD_SUGAR")
	    private BigDecimal lunch_2h_blood_sugar;

	      @JsonProperty("SUPPER_2H_BLOOD_SUGAR")
	    private BigDecimal supper_2h_blood_sugar;

	      @JsonProperty("T22_BLOOD_SUGAR")
	    private BigDecimal t22_blood_sugar;

	    

		public Long getPatient_id() {
			return patient_id;
		}

		public void setPatient_id(Long patient_id) {
			this.patient_id = patient_id;
		}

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

		public BigDecimal getFasting_blood_sugar() {
			return fasting_blood_sugar;
		}

		public void setFasting_blood_sugar(BigDecimal fasting_blood_sugar) {
			this.fasting_blood_sugar = fasting_blood_sugar;
		}

		public BigDecimal getBreakfast_2h_blood_sugar() {
			return breakfast_2h_blood_sugar;
		}

		public void setBreakfast_2h_blood_sugar(BigDecimal breakfast_2h_blood_sugar) {
			this.breakfast_2h_blood_sugar = breakfast_2h_blood_sugar;
		}

		public BigDecimal getLunch_2h_blood_sugar() {
			return lunch_2h_blood_sugar;
		}

		public void setLunch_2h_blood_sugar(BigDecimal lunch_2h_blood_sugar) {
			this.lunch_2h_blood_sugar = lunch_2h_blood_sugar;
		}

		public BigDecimal getSupper_2h_blood_sugar() {
			return supper_2h_blood_sugar;
		}

		public void setSupper_2h_blood_sugar(BigDecimal supper_2h_blood_sugar) {
			this.supper_2h_blood_sugar = supper_2h_blood_sugar;
		}

		public BigDecimal getT22_blood_sugar() {
			return t22_blood_sugar;
		}

		public void setT22_blood_sugar(BigDecimal t22_blood_sugar) {
			this.t22_blood_sugar = t22_blood_sugar;
		}

	    
}
