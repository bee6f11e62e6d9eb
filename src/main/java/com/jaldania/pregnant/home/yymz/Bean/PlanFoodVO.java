/*
 * Groups six PlanFoodDetailVO entries: a main plan and an added plan for each of breakfast, lunch
 * and supper, under the keys BreakfastPlan through SupperAddPlan. Jackson builds each nested entry
 * from its own JSON object. A slot whose key is missing or null stays null, so callers reading a
 * meal must check for null before calling its getters.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class PlanFoodVO implements Serializable {
    @JsonProperty("BreakfastPlan")
    private PlanFoodDetailVO breakfastPlan=null;
    /**
     * Each Add slot is a separate PlanFoodDetailVO and is never merged with the main plan above
     * it; this class does no summing across the two.
     */
    @JsonProperty("BreakfastAddPlan")
    private PlanFoodDetailVO breakfastAddPlan=null;
    @JsonProperty("LunchPlan")
    private PlanFoodDetailVO lunchPlan=null;
    @JsonProperty("LunchAddPlan")
    private PlanFoodDetailVO lunchAddPlan=null;
    @JsonProperty("SupperPlan")
    private PlanFoodDetailVO supperPlan=null;
    @JsonProperty("SupperAddPlan")
    private PlanFoodDetailVO supperAddPlan=null;

    public PlanFoodDetailVO getBreakfastPlan() {
        return breakfastPlan;
    }

    public void setBreakfastPlan(PlanFoodDetailVO breakfastPlan) {
        this.breakfastPlan = breakfastPlan;
    }

    public PlanFoodDetailVO getBreakfastAddPlan() {
        return breakfastAddPlan;
    }

    public void setBreakfastAddPlan(PlanFoodDetailVO breakfastAddPlan) {
        this.breakfastAddPlan = breakfastAddPlan;
    }

    public PlanFoodDetailVO getLunchPlan() {
        return lunchPlan;
    }

    public void setLunchPlan(PlanFoodDetailVO lunchPlan) {
        this.lunchPlan = lunchPlan;
    }

    public PlanFoodDetailVO getLunchAddPlan() {
        return lunchAddPlan;
    }

    public void setLunchAddPlan(PlanFoodDetailVO lunchAddPlan) {
        this.lunchAddPlan = lunchAddPlan;
    }

    public PlanFoodDetailVO getSupperPlan() {
        return supperPlan;
    }

    public void setSupperPlan(PlanFoodDetailVO supperPlan) {
        this.supperPlan = supperPlan;
    }

    public PlanFoodDetailVO getSupperAddPlan() {
        return supperAddPlan;
    }

    public void setSupperAddPlan(PlanFoodDetailVO supperAddPlan) {
        this.supperAddPlan = supperAddPlan;
    }
}
