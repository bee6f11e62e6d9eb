/*
 * Carries a GDM_WEEK, the three OGTT readings, an IsGDM value and a DISEASE_DIAGNOSIS text as
 * mapped from JSON. Unlike the two Post classes, it is not Serializable and has no patient id.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class GDM_DiagnosisVO {
    /**
     * GDM_WEEK, like the other wrapper-typed fields here, stays null when its key is missing from
     * the JSON.
     */
    @JsonProperty("GDM_WEEK")
    private Integer gdm_week;

    @JsonProperty("OGTT_FASTING_BLOOD_SUGAR")
    private BigDecimal ogtt_fasting_blood_sugar;

    @JsonProperty("OGTT_1H_BLOOD_SUGAR")
    private BigDecimal ogtt_1h_blood_sugar;

    @JsonProperty("OGTT_2H_BLOOD_SUGAR")
    private BigDecimal ogtt_2h_blood_sugar;

    /**
     * IsGDM is read as an Integer here, while FlgVO reads the same key as a Boolean, so code
     * moving the value between the two classes must convert it.
     */
    @JsonProperty("IsGDM")
    private Integer isgdm;
    /**
     * DISEASE_DIAGNOSIS is a String and also appears in NutritionClinicResultVO under the same
     * key.
     */
    @JsonProperty("DISEASE_DIAGNOSIS")
    private String disease_diagnosis;


    public Integer getGdm_week() {
        return gdm_week;
    }

    public void setGdm_week(Integer gdm_week) {
        this.gdm_week = gdm_week;
    }

    public BigDecimal getOgtt_fasting_blood_sugar() {
        return ogtt_fasting_blood_sugar;
    }

    public void setOgtt_fasting_blood_sugar(BigDecimal ogtt_fasting_blood_sugar) {
        this.ogtt_fasting_blood_sugar = ogtt_fasting_blood_sugar;
    }

    public BigDecimal getOgtt_1h_blood_sugar() {
        return ogtt_1h_blood_sugar;
    }

    public void setOgtt_1h_blood_sugar(BigDecimal ogtt_1h_blood_sugar) {
        this.ogtt_1h_blood_sugar = ogtt_1h_blood_sugar;
    }

    public BigDecimal getOgtt_2h_blood_sugar() {
        return ogtt_2h_blood_sugar;
    }

    public void setOgtt_2h_blood_sugar(BigDecimal ogtt_2h_blood_sugar) {
        this.ogtt_2h_blood_sugar = ogtt_2h_blood_sugar;
    }

    public Integer getIsgdm() {
        return isgdm;
    }

    public void setIsgdm(Integer isgdm) {
        this.isgdm = isgdm;
    }

    public String getDisease_diagnosis() {
        return disease_diagnosis;
    }

    public void setDisease_diagnosis(String disease_diagnosis) {
        this.disease_diagnosis = disease_diagnosis;
    }
}
