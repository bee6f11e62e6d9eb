package com.jaldania.pregnant.home.PreparePregnant.Bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：
 * -月经日历（Api/ForPregnancy/check 及 check/do）返回的实体类
 */
public class MenstruationIndexBean {

    /**
     * Recorded period start days as "yyyyMMdd" strings, in date order.
     */
    @JsonProperty("Days")
    private List<String> days;
    /**
     * Integer rather than int, so a missing CycleDay stays null.
     */
    @JsonProperty("CycleDay")
    private Integer cycleDay;

    public List<String> getDays() {
        return days;
    }

    public void setDays(List<String> days) {
        this.days = days;
    }

    public Integer getCycleDay() {
        return cycleDay;
    }

    public void setCycleDay(Integer cycleDay) {
        this.cycleDay = cycleDay;
    }
}
