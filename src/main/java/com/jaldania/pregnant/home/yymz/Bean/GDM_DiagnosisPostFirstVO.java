/*
 * Holds a GDM_WEEK number and three OGTT blood sugar readings (fasting, 1h and 2h) as BigDecimal.
 * It uses the same JSON keys as GDM_DiagnosisPostVO and GDM_DiagnosisVO but has no patient id.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class GDM_DiagnosisPostFirstVO implements Serializable {

    @JsonProperty("GDM_WEEK")
    private Integer gdm_week;

    /**
     * BigDecimal keeps decimal readings exact, so 5.1 stays 5.1 instead of becoming a nearby
     * binary double. Compare values with compareTo, because equals also checks scale and treats
     * 5.1 and 5.10 as different.
     */
    @JsonProperty("OGTT_FASTING_BLOOD_SUGAR")
    private BigDecimal ogtt_fasting_blood_sugar;

    @JsonProperty("OGTT_1H_BLOOD_SUGAR")
    private BigDecimal ogtt_1h_blood_sugar;

    @JsonProperty("OGTT_2H_BLOOD_SUGAR")
    private BigDecimal ogtt_2h_blood_sugar;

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
