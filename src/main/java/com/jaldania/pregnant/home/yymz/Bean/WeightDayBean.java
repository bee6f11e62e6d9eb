/*
 * Holds a height, a past weight, a current weight and a HeightBefore value, all BigDecimal and
 * null until set or read from JSON. Its keys are mixed case (Height, WeightPast), while
 * WeightCurrentBean and WeightPostBean use HEIGHT for the height value. One JSON shape therefore
 * cannot bind to both without key changes.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class WeightDayBean {
    @JsonProperty("Height")
    private BigDecimal height=null;
    @JsonProperty("WeightPast")
    private BigDecimal weightPast=null;
    @JsonProperty("WeightNow")
    private BigDecimal weightNow=null;
    @JsonProperty("HeightBefore")
    private BigDecimal heightBefore=null;

    public BigDecimal getHeight() {
        return height;
    }

    public void setHeight(BigDecimal height) {
        this.height = height;
    }

    public BigDecimal getWeightPast() {
        return weightPast;
    }

    public void setWeightPast(BigDecimal weightPast) {
        this.weightPast = weightPast;
    }

    public BigDecimal getWeightNow() {
        return weightNow;
    }

    public void setWeightNow(BigDecimal weightNow) {
        this.weightNow = weightNow;
    }

    public BigDecimal getHeightBefore() {
        return heightBefore;
    }

    public void setHeightBefore(BigDecimal heightBefore) {
        this.heightBefore = heightBefore;
    }
}
