/*
 * Gathers gestation week and day, an IS_GDM value, height, two weights and a list of DiffVO
 * entries, all bound from JSON keys by Jackson. The getters and setters only read or replace
 * fields.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 首页->影像门诊->营养门诊
 */
public class NutritionClinicVO implements Serializable {

    /**
     * 怀孕周数
     */
    @JsonProperty("GESTATION_WEEK")
    private Integer gestation_week;

    /**
     * 怀孕天数
     */
    @JsonProperty("GESTATION_DAY")
    private Integer gestation_day;

    /**
     * 是否妊娠糖尿病
     */
    @JsonProperty("IS_GDM")
    private Integer is_gdm;

    /**
     * 身高(cm)
     */
    @JsonProperty("HEIGHT")
    private BigDecimal height;

    /**
     * 怀孕前体重(Kg)
     */
    @JsonProperty("WEIGHT")
    private BigDecimal weight;

    /**
     * 当前体重(Kg)
     */
    @JsonProperty("WEIGHT_NOW")
    private BigDecimal weight_now;

    /**
     * 状况分类
     */
    @JsonProperty("DIFFs")
    private List<DiffVO> diffs;

    /**
     * Each Integer or BigDecimal getter returns null when its key was absent, so arithmetic such
     * as weight_now minus weight needs null checks first.
     */
    public Integer getGestation_week() {
        return gestation_week;
    }

    public void setGestation_week(Integer gestation_week) {
        this.gestation_week = gestation_week;
    }

    public Integer getGestation_day() {
        return gestation_day;
    }

    public void setGestation_day(Integer gestation_day) {
        this.gestation_day = gestation_day;
    }

    public BigDecimal getWeight_now() {
        return weight_now;
    }

    public void setWeight_now(BigDecimal weight_now) {
        this.weight_now = weight_now;
    }

    public Integer getIs_gdm() {
        return is_gdm;
    }

    public void setIs_gdm(Integer is_gdm) {
        this.is_gdm = is_gdm;
    }

    /**
     * BigDecimal keeps entered values such as 160.5 exact. Divide with a MathContext or a rounding
     * mode, because a non-terminating quotient throws ArithmeticException.
     */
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

    /**
     * This returns the stored list itself, or null when DIFFs was absent, rather than an empty
     * list; the key is spelled DIFFs with a lowercase s.
     */
    public List<DiffVO> getDiffs() {
        return diffs;
    }

    public void setDiffs(List<DiffVO> diffs) {
        this.diffs = diffs;
    }
}
