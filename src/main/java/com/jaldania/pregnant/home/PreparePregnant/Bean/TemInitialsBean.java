/*
 * Holds one entry of the TemInitials list in PreparePregnantBbtBean: the day as text, the degree
 * as a BigDecimal and an Enums.MensesTagging tag, each mapped to its JSON key by @JsonProperty.
 */
package com.jaldania.pregnant.home.PreparePregnant.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class TemInitialsBean {

    @JsonProperty("Day")
    private String day;
    @JsonProperty("Degree")
    private BigDecimal degree;
    /**
     * Left null when the key is missing, since no default is set.
     */
    @JsonProperty("MensesTag")
    private Enums.MensesTagging mensesTag;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public BigDecimal getDegree() {
        return degree;
    }

    public void setDegree(BigDecimal degree) {
        this.degree = degree;
    }

    public Enums.MensesTagging getMensesTag() {
        return mensesTag;
    }

    public void setMensesTag(Enums.MensesTagging mensesTag) {
        this.mensesTag = mensesTag;
    }
}
