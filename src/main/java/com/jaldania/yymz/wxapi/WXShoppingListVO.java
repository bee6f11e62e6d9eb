/*
 * Holds an order description and payment id bound by Jackson from the body and PayID keys. payid
 * is a boxed Integer, so an absent key leaves it null rather than 0.
 */
package com.jaldania.yymz.wxapi;

import org.codehaus.jackson.annotate.JsonProperty;

public class WXShoppingListVO {
    @JsonProperty("body")
    private String WXbody;

    @JsonProperty("PayID")
    private Integer payid;

    public String getWXbody() {
        return WXbody;
    }

    public void setWXbody(String WXbody) {
        this.WXbody = WXbody;
    }

    public Integer getPayid() {
        return payid;
    }

    public void setPayid(Integer payid) {
        this.payid = payid;
    }
}
