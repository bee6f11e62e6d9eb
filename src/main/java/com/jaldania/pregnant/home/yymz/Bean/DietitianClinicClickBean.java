/*
 * Carries the body values read back for one clinic day, each mapped by Jackson from its upper-case
 * JSON key. The sizes are BigDecimal, so decimals keep the exact digits the JSON gives, and the
 * activity level is read into an Enums.Industry value.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 营养门诊->点击某一天: the height, weights and activity level saved for that day (reply of
 * api/yymz/Clinic/{week}/{day}). Keys as in DietitianClinicTodayBean and DietitianClinicBean.
 */
public class DietitianClinicClickBean {

    /**孕前身高*/
    @JsonProperty("HEIGHT_BEFORE")
    private BigDecimal heightBefore;

    /**当前身高*/
    @JsonProperty("HEIGHT")
    private BigDecimal height;

    /**当前体重*/
    @JsonProperty("WEIGHT_NOW")
    private BigDecimal weightNow;

    /**孕前体重*/
    @JsonProperty("WEIGHT")
    private BigDecimal weight;

    /**劳动强度*/
    @JsonProperty("DIFF")
    private Enums.Industry diff;

    public BigDecimal getHeightBefore() {
        return heightBefore;
    }

    public void setHeightBefore(BigDecimal heightBefore) {
        this.heightBefore = heightBefore;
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

    /**
     * This is the pre-pregnancy weight from key WEIGHT, the reverse of height, where the plain
     * name holds the current value. The current weight comes from getWeightNow.
     */
    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public Enums.Industry getDiff() {
        return diff;
    }

    public void setDiff(Enums.Industry diff) {
        this.diff = diff;
    }
}
