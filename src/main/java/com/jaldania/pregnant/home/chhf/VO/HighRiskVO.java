/*
 * Summary of a high-risk assessment read from JSON: the overall level as Enums.HighRisk, a count
 * of high-risk items, and the list of HighRiskResultVO findings. The count is stored as sent, and
 * nothing here keeps it equal to the list size. The list is stored and returned by reference, so
 * the caller and this object share it.
 */
package com.jaldania.pregnant.home.chhf.VO;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * ClassName: HighRiskVO
 * Description: High Risk Volume Object:高风险VO
 */
public class HighRiskVO implements Serializable {

    /* 高风险 低 0;中 1;高 2;*/
    @JsonProperty("HighRisk")
    private Enums.HighRisk highrisk;

    /*高风险项count*/
    @JsonProperty("HighRiskCnt")
    private Integer highriskcnt;

    /**
     * 风险结果
     */
    @JsonProperty("HighRiskResults")
    private List<HighRiskResultVO> highriskresults;


    public Enums.HighRisk getHighrisk() {
        return highrisk;
    }

    public void setHighrisk(Enums.HighRisk highrisk) {
        this.highrisk = highrisk;
    }

    public Integer getHighriskcnt() {
        return highriskcnt;
    }

    public void setHighriskcnt(Integer highriskcnt) {
        this.highriskcnt = highriskcnt;
    }

    public List<HighRiskResultVO> getHighriskresults() {
        return highriskresults;
    }

    public void setHighriskresults(List<HighRiskResultVO> highriskresults) {
        this.highriskresults = highriskresults;
    }
}
