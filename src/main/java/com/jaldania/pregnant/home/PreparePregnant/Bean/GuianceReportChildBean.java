/*
 * Holds one guidance report for Jackson binding: each private field names its capitalized JSON key
 * through @JsonProperty, and plain getters and setters expose it. It sits inside
 * GuidanceReportBean under the GuianceReport key. reportName is typed by the Enums.ReportName
 * enum, while the other three fields are plain strings.
 */
package com.jaldania.pregnant.home.PreparePregnant.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import org.codehaus.jackson.annotate.JsonProperty;

public class GuianceReportChildBean {

    @JsonProperty("ReportName")
    private Enums.ReportName reportName;
    @JsonProperty("InstructPregnant")
    private String instructPregnant;
    @JsonProperty("Assess")
    private String assess;
    @JsonProperty("Overview")
    private String overview;

    public Enums.ReportName getReportName() {
        return reportName;
    }

    public void setReportName(Enums.ReportName reportName) {
        this.reportName = reportName;
    }

    public String getInstructPregnant() {
        return instructPregnant;
    }

    public void setInstructPregnant(String instructPregnant) {
        this.instructPregnant = instructPregnant;
    }

    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }
}
