/*
 * Carries a gestation week and day with a height and a current weight, all as nullable wrappers.
 * Its keys mix styles: GestationWeek and WeightNow are mixed case but HEIGHT is upper case.
 * Jackson matches keys exactly, so each must keep its current spelling. The gestation keys also
 * differ from the GESTATION_WEEK and GESTATION_DAY keys used in RecordVO and WeightKindBean.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class WeightPostBean {
    @JsonProperty("GestationWeek")
    private Integer gestationWeek=null;
    @JsonProperty("GestationDay")
    private Integer gestationDay=null;
    @JsonProperty("HEIGHT")
    private BigDecimal height=null;
    @JsonProperty("WeightNow")
    private BigDecimal weightNow=null;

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

    public BigDecimal getWeightNow() {
        return weightNow;
    }

    public void setWeightNow(BigDecimal weightNow) {
        this.weightNow = weightNow;
    }
}
