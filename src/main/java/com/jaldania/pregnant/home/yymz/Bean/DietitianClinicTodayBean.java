/*
 * Holds three values that Jackson 1.x reads from or writes to JSON: height and current weight as
 * BigDecimal, and a DIFF value typed as Enums.Industry. The getters and setters only read or
 * replace their fields.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 影像门诊->营养门诊
 */

public class DietitianClinicTodayBean implements Serializable {

    @JsonProperty("HEIGHT")
    private BigDecimal height;

    /**
     * Jackson converts the DIFF value into Enums.Industry, so that enum and its Jackson mapping
     * decide which JSON values are accepted.
     */
    @JsonProperty("DIFF")
    private Enums.Industry diff;

    @JsonProperty("WEIGHT_NOW")
    private BigDecimal weightNow;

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

    public BigDecimal getWeightNow() {
        return weightNow;
    }

    public void setWeightNow(BigDecimal weightNow) {
        this.weightNow = weightNow;
    }
}
