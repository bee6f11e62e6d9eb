/*
 * Holds a dietitian clinic record: gestational week and day, current weight (WEIGHT_NOW), height,
 * and a DIFF value typed as Enums.Industry. All fields are object types, so a missing key leaves
 * null. Weight and height are BigDecimal and carry no unit in this class.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class DietitianClinicPostBean implements Serializable {

    @JsonProperty("GESTATION_WEEK")
    private Integer gestationWeek;

    @JsonProperty("GESTATION_DAY")
    private Integer gestationDay;

    @JsonProperty("WEIGHT_NOW")
    private BigDecimal weightNow;

    @JsonProperty("HEIGHT")
    private BigDecimal height;

    /**
     * Under the DIFF key the value is an Enums.Industry, so the JSON text must match one of that
     * enum's constants for Jackson to read it.
     */
    @JsonProperty("DIFF")
    private Enums.Industry diff;


    public Integer getGestationWeek() {
        return gestationWeek;
    }

    public void setGestationWeek(Integer gestationWeek) {
        this.gestationWeek = gestationWeek;
    }

    public BigDecimal getWeightNow() {
        return weightNow;
    }

    public void setWeightNow(BigDecimal weightNow) {
        this.weightNow = weightNow;
    }

    public BigDecimal getHeight() {
        return height;
    }

    public void setHeight(BigDecimal height) {
        this.height = height;
    }

    public Enums.Industry getDiff() {
        return diff;
    }

    public void setDiff(Enums.Industry diff) {
        this.diff = diff;
    }

    public Integer getGestationDay() {
        return gestationDay;
    }

    public void setGestationDay(Integer gestationDay) {
        this.gestationDay = gestationDay;
    }
}
