/*
 * Pairs the list of TemInitialsBean day entries with one JudgeBean, under the TemInitials and
 * Judge keys that Jackson binds via @JsonProperty; either field stays null if its key is missing.
 */
package com.jaldania.pregnant.home.PreparePregnant.Bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class PreparePregnantBbtBean {

    @JsonProperty("TemInitials")
    private List<TemInitialsBean> temInitials;
    @JsonProperty("Judge")
    private JudgeBean judge;

    public List<TemInitialsBean> getTemInitials() {
        return temInitials;
    }

    public void setTemInitials(List<TemInitialsBean> temInitials) {
        this.temInitials = temInitials;
    }

    public JudgeBean getJudge() {
        return judge;
    }

    public void setJudge(JudgeBean judge) {
        this.judge = judge;
    }
}
