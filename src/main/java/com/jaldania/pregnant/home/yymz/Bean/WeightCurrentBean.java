/*
 * Holds a height and a current weight as BigDecimal under the keys HEIGHT and WEIGHT_NOW.
 * WeightEvaluateCalendarBean carries one of these under NowInfor, and either value is null when
 * its key is absent.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class WeightCurrentBean {
    @JsonProperty("HEIGHT")
    private BigDecimal height=null;
    @JsonProperty("WEIGHT_NOW")
    private BigDecimal weightNow=null;

    public BigDecimal getHeight() {
        return height;
    }

    public void setHeight(BigDecimal height) {
        this.height = height;
    }

    public BigDecimal getWeightNow() {
        return weightNow;
    }

    public void setWeightNow(BigDecimal weightNow) {
        this.weightNow = weightNow;
    }
}
