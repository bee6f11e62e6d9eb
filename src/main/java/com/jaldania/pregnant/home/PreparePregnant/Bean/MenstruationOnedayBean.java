/*
 * Request body for a tapped calendar day. Jackson maps its single field to the JSON key "Day".
 */
package com.jaldania.pregnant.home.PreparePregnant.Bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：
 * -月经日历中点击某天的POST实体类
 */
public class MenstruationOnedayBean {

    /**
     * The clicked day as "yyyy-MM-dd".
     */
    @JsonProperty("Day")
    private String day;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
