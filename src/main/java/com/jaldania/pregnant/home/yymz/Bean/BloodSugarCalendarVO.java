/*
 * Wraps a calendar payload: the BloodSugar key holds one BloodSugarAllModelForApi, and
 * EveryDayBloodSugars holds a list of EveryDayModelForApi entries. Either field stays null when
 * its key is absent.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class BloodSugarCalendarVO {

    @JsonProperty("BloodSugar")
    private BloodSugarAllModelForApi toDayBloodSugar;

    @JsonProperty("EveryDayBloodSugars")
    private List<EveryDayModelForApi> everyDayBloodSugars;

    public List<EveryDayModelForApi> getEveryDayBloodSugars() {
        return everyDayBloodSugars;
    }

    public void setEveryDayBloodSugars(List<EveryDayModelForApi> everyDayBloodSugars) {
        this.everyDayBloodSugars = everyDayBloodSugars;
    }

    public BloodSugarAllModelForApi getToDayBloodSugar() {
        return toDayBloodSugar;
    }

    public void setToDayBloodSugar(BloodSugarAllModelForApi toDayBloodSugar) {
        this.toDayBloodSugar = toDayBloodSugar;
    }
}
