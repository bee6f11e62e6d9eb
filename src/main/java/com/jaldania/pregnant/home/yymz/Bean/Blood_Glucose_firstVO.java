/*
 * Holds the supplementary information sent the first time: an IS_GDM value, a gestational week and
 * day, and the same five readings, keyed as in Blood_Glucose_DetectionVO. All fields are boxed or
 * BigDecimal and stay null when their keys are absent. The accessors do no checking or conversion.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 补充信息(第一次)
 */
public class Blood_Glucose_firstVO {
	


	    /**
	     * IS_GDM is an Integer, not a boolean. This class does not fix which numbers it takes, and
	     * a missing key leaves null.
	     */
	    @JsonProperty("IS_GDM")
	    private Integer is_gdm;
	    
	    /**
	     * The field is snake_case here but uses the same GESTATION_WEEK key as
	     * Blood_Glucose_DetectionVO.gestationWeek, so both read the same JSON value.
	     */
	    @JsonProperty("GESTATION_WEEK")
	    private Integer gestation_week;

	    @JsonProperty("GESTATION_DAY")
	    private Integer gestation_day;
	    
	    @JsonProperty("FASTING_BLOOD_SUGAR")
	    private BigDecimal fasting_blood_sugar;

	    @JsonProperty("BREAKFAST_2H_BLOOD_SUGAR")
	    private BigDecimal breakfast_2h_blood_sugar;

	     @JsonProperty("LUNCH_2H_BLOOD_SUGAR")
	    private BigDecimal lunch_2h_blood_sugar;

	      @JsonProperty("SUPPER_2H_BLOOD_SUGAR")
	    private BigDecimal supper_2h_blood_sugar;

	      /**
	       * T22 is the fifth reading and has the same key as in the other blood sugar classes.
	       */
	      @JsonProperty("T22_BLOOD_SUGAR")
	    private BigDecimal t22_blood_sugar;

		public Integer getIs_gdm() {
			return is_gdm;
		}

		public void setIs_gdm(Integer is_gdm) {
			this.is_gdm = is_gdm;
		}

		public Integer getGestation_week() {
			return gestation_week;
		}

		public void setGestation_week(Integer gestation_week) {
			this.gestation_week = gestation_week;
		}

		public Integer getGestation_day() {
			return gestation_day;
		}

		public void setGestation_day(Integer gestation_day) {
			this.gestation_day = gestation_day;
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
