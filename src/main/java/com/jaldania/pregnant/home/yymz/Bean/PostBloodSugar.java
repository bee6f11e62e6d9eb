/*
 * Carries three positions as week-and-day pairs: a from position, a to position and today. Unlike
 * most classes here, the fields keep capitalised names that match their JSON keys, and they have
 * no explicit null initialisers, though Java makes them null anyway. The class is also not
 * Serializable.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class PostBloodSugar {
    @JsonProperty("DayFromWeek")
    private Integer DayFromWeek;
    @JsonProperty("DayFromDay")
    private Integer DayFromDay;
    @JsonProperty("DayToWeek")
    private Integer DayToWeek;
    @JsonProperty("DayToDay")
    private Integer DayToDay;
    @JsonProperty("TodayWeek")
    private Integer TodayWeek;
    @JsonProperty("TodayDay")
    private Integer TodayDay;

    public Integer getDayFromWeek() {
        return DayFromWeek;
    }

    /**
     * Each setter assigns to the capitalised field directly; the lower-case parameter name is what
     * stops the assignment from being a self-assignment.
     */
    public void setDayFromWeek(Integer dayFromWeek) {
        DayFromWeek = dayFromWeek;
    }

    public Integer getDayFromDay() {
        return DayFromDay;
    }

    public void setDayFromDay(Integer dayFromDay) {
        DayFromDay = dayFromDay;
    }

    public Integer getDayToWeek() {
        return DayToWeek;
    }

    public void setDayToWeek(Integer dayToWeek) {
        DayToWeek = dayToWeek;
    }

    public Integer getDayToDay() {
        return DayToDay;
    }

    public void setDayToDay(Integer dayToDay) {
        DayToDay = dayToDay;
    }

    public Integer getTodayWeek() {
        return TodayWeek;
    }

    public void setTodayWeek(Integer todayWeek) {
        TodayWeek = todayWeek;
    }

    public Integer getTodayDay() {
        return TodayDay;
    }

    public void setTodayDay(Integer todayDay) {
        TodayDay = todayDay;
    }
}
