/*
 * Holds the same GDM_WEEK and OGTT readings as GDM_DiagnosisPostFirstVO plus a PATIENT_ID; Jackson
 * binds it to JSON, and it is Java-serializable.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Because it implements Serializable, any field added later must itself be serializable or marked
 * transient, or writing the object throws NotSerializableException.
 */
public class GDM_DiagnosisPostVO implements Serializable {

    /**
     * This is Long, not long: with no PATIENT_ID in the JSON the field stays null, and
     * auto-unboxing it into a long would throw NullPointerException.
     */
    @JsonProperty("PATIENT_ID")
    private Long patient_id;

    @JsonProperty("GDM_WEEK")
    private Integer gdm_week;

    @JsonProperty("OGTT_FASTING_BLOOD_SUGAR")
    private BigDecimal ogtt_fasting_blood_sugar;

    @JsonProperty("OGTT_1H_BLOOD_SUGAR")
    private BigDecimal ogtt_1h_blood_sugar;

    @JsonProperty("OGTT_2H_BLOOD_SUGAR")
    private BigDecimal ogtt_2h_blood_sugar;

    public Long getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(Long patient_id) {
        this.patient_id = patient_id;
    }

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
}
