package com.jaldania.pregnant.home.chhf.VO;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * ClassName: DetailReportBean
 * Description: 详细报告（Api/patient/recoveryassess/、Api/Newborn/NewbornDetail/{n}）
 */
public class DetailReportBean {

    /*报告*/
    @JsonProperty("Report")
    private String report;

    /**
     * One element per risk level; may be null when the JSON has no HighRiskElements array.
     */
    @JsonProperty("HighRiskElements")
    private List<HighRiskVO> highriskelements;

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public List<HighRiskVO> getHighriskelements() {
        return highriskelements;
    }

    public void setHighriskelements(List<HighRiskVO> highriskelements) {
        this.highriskelements = highriskelements;
    }
}
