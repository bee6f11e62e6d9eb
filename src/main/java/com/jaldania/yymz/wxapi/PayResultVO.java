/*
 * Holds a payment status parsed by Jackson, mapping the JSON key trade_state to one field and
 * trade_status to the other; a key absent from the JSON leaves its field null.
 */
package com.jaldania.yymz.wxapi;

import org.codehaus.jackson.annotate.JsonProperty;

public class PayResultVO {
    @JsonProperty("trade_state")
    private String WXtradeState;
    @JsonProperty("trade_status")
    private String alipayrTadeStatus;

    public String getWXtradeState() {
        return WXtradeState;
    }

    public void setWXtradeState(String WXtradeState) {
        this.WXtradeState = WXtradeState;
    }

    public String getAlipayrTadeStatus() {
        return alipayrTadeStatus;
    }

    public void setAlipayrTadeStatus(String alipayrTadeStatus) {
        this.alipayrTadeStatus = alipayrTadeStatus;
    }
}
