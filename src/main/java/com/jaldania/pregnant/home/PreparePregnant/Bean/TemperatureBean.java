/*
 * One point of the Temperature lists in GuidanceReportBean and PreparePregnantMainBean, mapping
 * the Degree, Day and Whether keys via @JsonProperty; degree is a BigDecimal, so decimal readings
 * keep their exact digits.
 */
package com.jaldania.pregnant.home.PreparePregnant.Bean;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class TemperatureBean {
    @JsonProperty("Degree")
    private BigDecimal degree;
    @JsonProperty("Day")
    private String day;
    /**
     * Primitive boolean, false when the key is absent.
     */
    @JsonProperty("Whether")
    private boolean whether;

    public BigDecimal getDegree() {
        return degree;
    }

    public void setDegree(BigDecimal degree) {
        this.degree = degree;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isWhether() {
        return whether;
    }

    public void setWhether(boolean whether) {
        this.whether = whether;
    }
}
