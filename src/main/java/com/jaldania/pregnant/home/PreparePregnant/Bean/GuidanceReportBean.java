/*
 * Top-level guidance report result, bound by Jackson through the @JsonProperty key on each field.
 * It nests a list of TemperatureBean readings and one GuianceReportChildBean, next to the
 * ovulation day as text.
 */
package com.jaldania.pregnant.home.PreparePregnant.Bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class GuidanceReportBean {
    @JsonProperty("Temperature")
    private List<TemperatureBean> temperatures;
    @JsonProperty("GuianceReport")
    private GuianceReportChildBean guianceReport;
    @JsonProperty("OvulationDay")
    private String ovulationDay;
    /**
     * Boxed Integer, so a missing or null CycleDay key leaves null rather than zero;
     * PreparePregnantMainBean reads the same key as a String.
     */
    @JsonProperty("CycleDay")
    private Integer cycleDay;

    public List<TemperatureBean> getTemperatures() {
        return temperatures;
    }

    public void setTemperatures(List<TemperatureBean> temperatures) {
        this.temperatures = temperatures;
    }

    public GuianceReportChildBean getGuianceReport() {
        return guianceReport;
    }

    public void setGuianceReport(GuianceReportChildBean guianceReport) {
        this.guianceReport = guianceReport;
    }

    public String getOvulationDay() {
        return ovulationDay;
    }

    public void setOvulationDay(String ovulationDay) {
        this.ovulationDay = ovulationDay;
    }

    public Integer getCycleDay() {
        return cycleDay;
    }

    public void setCycleDay(Integer cycleDay) {
        this.cycleDay = cycleDay;
    }
}
