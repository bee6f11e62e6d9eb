/*
 * Carries the two underscore-prefixed judge values, bound by Jackson via @JsonProperty, and sits
 * inside PreparePregnantBbtBean under the Judge key.
 */
package com.jaldania.pregnant.home.PreparePregnant.Bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class JudgeBean {
    @JsonProperty("_InputCompletely")
    private String  inputCompletely;
    /**
     * Primitive boolean, so it reads false when the key is absent.
     */
    @JsonProperty ("_CompletelyOrNo")
    private boolean completelyOrNo;

    public String getInputCompletely() {
        return inputCompletely;
    }

    public void setInputCompletely(String inputCompletely) {
        this.inputCompletely = inputCompletely;
    }

    public boolean isCompletelyOrNo() {
        return completelyOrNo;
    }

    public void setCompletelyOrNo(boolean completelyOrNo) {
        this.completelyOrNo = completelyOrNo;
    }
}
