/*
 * Carries one assessment detail from JSON: a list of HighRiskVO elements, a high-risk index and a
 * qualified flag.
 */
package com.jaldania.pregnant.home.gwpg.summarize.VO;

import java.math.BigDecimal;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/*
* 功能描述：实体类
*/
public class AssessdetailVO {
    /**
     * Stays null, not empty, when the key is absent.
     */
    @JsonProperty("HighRiskElements")
    private List<HighRiskVO> highriskelements;
    @JsonProperty("HighRiskIndex")
    private BigDecimal highriskindex;
    /**
     * A primitive, so a missing IsQualified key leaves it false rather than null.
     */
    @JsonProperty("IsQualified")
    private boolean isqualified;

    public List<HighRiskVO> getHighriskelements() {
        return highriskelements;
    }

    public void setHighriskelements(List<HighRiskVO> highriskelements) {
        this.highriskelements = highriskelements;
    }

    public BigDecimal getHighriskindex() {
        return highriskindex;
    }

    public void setHighriskindex(BigDecimal highriskindex) {
        this.highriskindex = highriskindex;
    }

    public boolean isqualified() {
        return isqualified;
    }

    public void setIsqualified(boolean isqualified) {
        this.isqualified = isqualified;
    }

}
