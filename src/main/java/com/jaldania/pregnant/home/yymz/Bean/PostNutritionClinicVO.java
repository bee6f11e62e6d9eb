/*
 * Collects a gestation week and day, a height, a WEIGHT and a WEIGHT_NOW value, a Diff value of
 * type Enums.Industry and a BABY_NUM_ID. Every field except babyNumId starts as an explicit null,
 * and babyNumId is null by Java default, so every getter can return null. Only plain getters and
 * setters connect the fields.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class PostNutritionClinicVO implements Serializable {
    @JsonProperty("GESTATION_WEEK")
    private Integer gestationWeek=null;
    @JsonProperty("GESTATION_DAY")
    private Integer gestationDay=null;
     @JsonProperty("HEIGHT")
    private BigDecimal height=null;
    /**
     * WEIGHT and WEIGHT_NOW are bound to two separate fields, and this class never derives one
     * from the other.
     */
    @JsonProperty("WEIGHT")
    private BigDecimal weight=null;
    @JsonProperty("WEIGHT_NOW")
    private BigDecimal weightNow=null;
    /**
     * Diff keeps mixed case while the other keys here are upper case, so any change to a key must
     * keep each spelling exactly.
     */
    @JsonProperty("Diff")
    private Enums.Industry diff=null;
    @JsonProperty("BABY_NUM_ID")
    private Integer babyNumId;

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

    public BigDecimal getHeight() {
        return height;
    }

    public void setHeight(BigDecimal height) {
        this.height = height;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public BigDecimal getWeightNow() {
        return weightNow;
    }

    public void setWeightNow(BigDecimal weightNow) {
        this.weightNow = weightNow;
    }

    public Enums.Industry getDiff() {
        return diff;
    }

    public void setDiff(Enums.Industry diff) {
        this.diff = diff;
    }

    public Integer getBabyNumId() {
        return babyNumId;
    }

    public void setBabyNumId(Integer babyNumId) {
        this.babyNumId = babyNumId;
    }
}
