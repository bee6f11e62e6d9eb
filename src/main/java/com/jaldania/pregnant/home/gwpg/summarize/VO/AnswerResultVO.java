/*
 * Holds a scored result read from JSON: counts per risk level, a high-risk index and a report
 * text. Each @JsonProperty names the PascalCase key Jackson uses for its field, so a Java field
 * can be renamed freely while changing the annotation string changes the JSON mapping.
 */
package com.jaldania.pregnant.home.gwpg.summarize.VO;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

/*
* 功能描述：实体类
*/
public class AnswerResultVO implements Serializable{

    /**
     * The counts are boxed Integers and stay null when their key is missing from the JSON.
     */
    @JsonProperty("FitnessCnt")
    private Integer fitnesscnt;
    @JsonProperty("HardHighRiskCnt")
    private Integer hardhighriskcnt;
    /**
     * BigDecimal keeps the index exactly as sent, with no binary rounding of a value such as 0.1.
     */
    @JsonProperty("HighRiskIndex")
    private BigDecimal highriskindex;
    @JsonProperty("LatentHighRiskCnt")
    private Integer latenthighriskcnt;
    @JsonProperty("NormalHighRiskCnt")
    private Integer normalhighriskcnt;
    @JsonProperty("Report")
    private String report;
    @JsonProperty("SimpleHighRiskCnt")
    private Integer simplehighriskcnt;

    public Integer getFitnesscnt() {
        return fitnesscnt;
    }

    public void setFitnesscnt(Integer fitnesscnt) {
        this.fitnesscnt = fitnesscnt;
    }

    public Integer getHardhighriskcnt() {
        return hardhighriskcnt;
    }

    public void setHardhighriskcnt(Integer hardhighriskcnt) {
        this.hardhighriskcnt = hardhighriskcnt;
    }

    public BigDecimal getHighriskindex() {
        return highriskindex;
    }

    public void setHighriskindex(BigDecimal highriskindex) {
        this.highriskindex = highriskindex;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public Integer getLatenthighriskcnt() {
        return latenthighriskcnt;
    }

    public void setLatenthighriskcnt(Integer latenthighriskcnt) {
        this.latenthighriskcnt = latenthighriskcnt;
    }

    public Integer getNormalhighriskcnt() {
        return normalhighriskcnt;
    }

    public void setNormalhighriskcnt(Integer normalhighriskcnt) {
        this.normalhighriskcnt = normalhighriskcnt;
    }

    public Integer getSimplehighriskcnt() {
        return simplehighriskcnt;
    }

    public void setSimplehighriskcnt(Integer simplehighriskcnt) {
        this.simplehighriskcnt = simplehighriskcnt;
    }

}
