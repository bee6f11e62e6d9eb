/*
 * Groups a dietitian clinic payload: an IS_GDM value, today's clinic under the Clinic key, a list
 * of DietitianClinicOnedayBean under EveryClinic, a list of DiffVO under DIFFs, and a WEIGHT
 * value. It implements Serializable, so every object it holds must also be serializable when it is
 * serialized.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class DietitianClinicBean implements Serializable {

    @JsonProperty("IS_GDM")
    private Integer is_gdm;

    /**
     * The field is capitalised (TodayClinic) and binds to the JSON key "Clinic" only through this
     * annotation. The setter assigns it without "this.", which works because the parameter name
     * differs in case.
     */
    @JsonProperty("Clinic")
    private DietitianClinicTodayBean TodayClinic;

    @JsonProperty("EveryClinic")
    private List<DietitianClinicOnedayBean> everyClinic;

    /**
     * DIFFs holds whole DiffVO objects, while DietitianClinicPostBean sends a single DIFF value as
     * an Enums.Industry.
     */
    @JsonProperty("DIFFs")
    private List<DiffVO> diffs;

    @JsonProperty("WEIGHT")
    private BigDecimal weight;

    public Integer getIs_gdm() {
        return is_gdm;
    }

    public void setIs_gdm(Integer is_gdm) {
        this.is_gdm = is_gdm;
    }

    public List<DietitianClinicOnedayBean> getEveryClinic() {
        return everyClinic;
    }

    public void setEveryClinic(List<DietitianClinicOnedayBean> everyClinic) {
        this.everyClinic = everyClinic;
    }

    public DietitianClinicTodayBean getTodayClinic() {
        return TodayClinic;
    }

    public void setTodayClinic(DietitianClinicTodayBean todayClinic) {
        TodayClinic = todayClinic;
    }


    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public List<DiffVO> getDiffs() {
        return diffs;
    }

    public void setDiffs(List<DiffVO> diffs) {
        this.diffs = diffs;
    }
}
