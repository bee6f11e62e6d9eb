/*
 * Holds the main response values mapped by Jackson through @JsonProperty: ovulation day, cycle
 * day, the _CompletelyOrNo flag also found in JudgeBean, and a list of TemperatureBean entries.
 */
package com.jaldania.pregnant.home.PreparePregnant.Bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：
 * -待孕之路URL返回MAIN的实体类
 */
public class PreparePregnantMainBean {

    @JsonProperty("OvulationDay")
    private String ovulationDay;
    /**
     * Kept as text here, whereas GuidanceReportBean binds the same CycleDay key as an Integer.
     */
    @JsonProperty("CycleDay")
    private String cycleDay;
    /**
     * Primitive, so it defaults to false when the response omits the key.
     */
    @JsonProperty("_CompletelyOrNo")
    private boolean completelyOrNo;
    @JsonProperty("Temperature")
    private List<TemperatureBean> temperature;

    public String getOvulationDay() {
        return ovulationDay;
    }

    public void setOvulationDay(String ovulationDay) {
        this.ovulationDay = ovulationDay;
    }

    public List<TemperatureBean> getTemperature() {
        return temperature;
    }

    public void setTemperature(List<TemperatureBean> temperature) {
        this.temperature = temperature;
    }

    public String getCycleDay() {
        return cycleDay;
    }

    public void setCycleDay(String cycleDay) {
        this.cycleDay = cycleDay;
    }

    public boolean isCompletelyOrNo() {
        return completelyOrNo;
    }

    public void setCompletelyOrNo(boolean completelyOrNo) {
        this.completelyOrNo = completelyOrNo;
    }
}
