/*
 * Groups HighRiskResultVO entries under one Enums.HighRisk value with a count, as read from JSON;
 * AssessdetailVO carries a list of these.
 */
package com.jaldania.pregnant.home.gwpg.summarize.VO;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/*
* 功能描述：实体类
*/
public class HighRiskVO implements Serializable {

    @JsonProperty("HighRisk")
    private Enums.HighRisk highrisk;
    /**
     * Nothing here keeps this count equal to the size of the list below, so both must be set.
     */
    @JsonProperty("HighRiskCnt")
    private Integer highriskcnt;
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
