/*
 * Combines a WeightCurrentBean under NowInfor, a WEIGHT value and an EveryWeight list of
 * WeightKindBean items, each item pairing a gestation week and day with a weight kind. Jackson
 * builds the nested bean and the list from the same JSON object. Any of the three fields stays
 * null when its key is absent.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.math.BigDecimal;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class WeightEvaluateCalendarBean {
    @JsonProperty("NowInfor")
    private WeightCurrentBean nowInfo=null;
    @JsonProperty("WEIGHT")
    private BigDecimal weight=null;
    @JsonProperty("EveryWeight")
    private List<WeightKindBean> everyWeight=null;

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public WeightCurrentBean getNowInfo() {
        return nowInfo;
    }

    public void setNowInfo(WeightCurrentBean nowInfo) {
        this.nowInfo = nowInfo;
    }

    public List<WeightKindBean> getEveryWeight() {
        return everyWeight;
    }

    public void setEveryWeight(List<WeightKindBean> everyWeight) {
        this.everyWeight = everyWeight;
    }
}
