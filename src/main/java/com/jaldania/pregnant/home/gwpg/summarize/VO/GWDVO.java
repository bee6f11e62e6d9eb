/*
 * Holds the same counts, index and report as AnswerResultVO plus the IsSubmit and IsView flags,
 * each bound to its JSON key by @JsonProperty. Every field type is serializable, so Java
 * serialization can write the whole object.
 */
package com.jaldania.pregnant.home.gwpg.summarize.VO;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

/*
* 功能描述：实体类
*/
public class GWDVO implements Serializable {
    /**
     * Counts are boxed and stay null when their key is missing, unlike the two boolean flags,
     * which fall back to false.
     */
    @JsonProperty("FitnessCnt")
    private Integer fitnesscnt;
    @JsonProperty("HardHighRiskCnt")
    private Integer hardhighriskcnt;
    @JsonProperty("HighRiskIndex")
    private BigDecimal highriskindex;
    @JsonProperty("IsSubmit")
    private boolean issubmit;
    @JsonProperty("LatentHighRiskCnt")
    private Integer latenthighriskcnt;
    @JsonProperty("NormalHighRiskCnt")
    private Integer normalhighriskcnt;
    @JsonProperty("Report")
    private String report;
    @JsonProperty("SimpleHighRiskCnt")
    private Integer simplehighriskcnt;

    @JsonProperty("IsView")
    private boolean isView;// 是否有可浏览的孕知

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

    /**
     * The getter is named issubmit(), so code reading the flag must call it by that name.
     */
    public boolean issubmit() {
        return issubmit;
    }

    public void setIssubmit(boolean issubmit) {
        this.issubmit = issubmit;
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

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public Integer getSimplehighriskcnt() {
        return simplehighriskcnt;
    }

    public void setSimplehighriskcnt(Integer simplehighriskcnt) {
        this.simplehighriskcnt = simplehighriskcnt;
    }

    public boolean isView() {
        return isView;
    }

    public void setIsView(boolean isView) {
        this.isView = isView;
    }

}
