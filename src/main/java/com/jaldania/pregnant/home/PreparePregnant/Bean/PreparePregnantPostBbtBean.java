/*
 * Carries one day's temperature entry with its Enums.MensesTagging tag and a GapFlg flag, each
 * field named for JSON by @JsonProperty. It uses the same Day, Degree and MensesTag keys as
 * TemInitialsBean, plus GapFlg.
 */
package com.jaldania.pregnant.home.PreparePregnant.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：
 * -基础体温页面的POST实体类
 */
public class PreparePregnantPostBbtBean {
    @JsonProperty("Day")
    private String day;
    @JsonProperty("MensesTag")
    private Enums.MensesTagging mensesTag;
    /**
     * BigDecimal keeps the decimal reading exactly as given, without binary floating-point
     * rounding.
     */
    @JsonProperty("Degree")
    private BigDecimal degree;
    @JsonProperty("GapFlg")
    private boolean gapFlg;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Enums.MensesTagging getMensesTag() {
        return mensesTag;
    }

    public void setMensesTag(Enums.MensesTagging mensesTag) {
        this.mensesTag = mensesTag;
    }

    public BigDecimal getDegree() {
        return degree;
    }

    public void setDegree(BigDecimal degree) {
        this.degree = degree;
    }

    public boolean isGapFlg() {
        return gapFlg;
    }

    public void setGapFlg(boolean gapFlg) {
        this.gapFlg = gapFlg;
    }
}
