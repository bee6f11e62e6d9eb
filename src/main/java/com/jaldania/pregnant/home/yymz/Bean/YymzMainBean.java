/*
 * Holds one summary record of weight and blood-sugar logging counts, beat percentages, user total,
 * GDM flag, height and current weight. Jackson 1.x fills it from JSON, and writes it back, through
 * the capitalized key on each field. It has no logic of its own; every field is read and written
 * only through its plain getter and setter.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class YymzMainBean {

	
	/**
	 * Boxed Integer and BigDecimal fields stay null when their JSON key is absent, so callers must
	 * check before unboxing or doing arithmetic.
	 */
	@JsonProperty("WeightCnt")
	private Integer	weightCnt;	// 体重记录天数	
	@JsonProperty("WeightTotalCnt")
	private Integer	weightTotalCnt;	// 体重记录总天数	
	@JsonProperty("WeightFight")
	private Integer	weightFight;	// 体重打败百分比	
	@JsonProperty("SugarCnt")
	private Integer	sugarCnt;	// 血糖记录次数	
	@JsonProperty("SugarTotalCnt")
	private Integer	sugarTotalCnt;	// 血糖记录总天数	
	@JsonProperty("SugarFight")
	private Integer	sugarFight;	// 血糖打败百分比	
	@JsonProperty("UserTotal")
	private Integer	userTotal;	// 使用产品用户总数	
	@JsonProperty("IsGDM")
	private Integer	isGDM;	// 是否属于GDM	
	@JsonProperty("Height")
	private BigDecimal	height;	// 身高cm
	@JsonProperty("WeightNow")
	private BigDecimal	weightNow;	// 当前体重kg

	
	
	public Integer getWeightCnt() {
		return weightCnt;
	}
	public void setWeightCnt(Integer weightCnt) {
		this.weightCnt = weightCnt;
	}
	public Integer getWeightTotalCnt() {
		return weightTotalCnt;
	}
	public void setWeightTotalCnt(Integer weightTotalCnt) {
		this.weightTotalCnt = weightTotalCnt;
	}
	public Integer getWeightFight() {
		return weightFight;
	}
	public void setWeightFight(Integer weightFight) {
		this.weightFight = weightFight;
	}
	public Integer getSugarCnt() {
		return sugarCnt;
	}
	public void setSugarCnt(Integer sugarCnt) {
		this.sugarCnt = sugarCnt;
	}
	public Integer getSugarTotalCnt() {
		return sugarTotalCnt;
	}
	public void setSugarTotalCnt(Integer sugarTotalCnt) {
		this.sugarTotalCnt = sugarTotalCnt;
	}
	public Integer getSugarFight() {
		return sugarFight;
	}
	public void setSugarFight(Integer sugarFight) {
		this.sugarFight = sugarFight;
	}
	public Integer getUserTotal() {
		return userTotal;
	}
	public void setUserTotal(Integer userTotal) {
		this.userTotal = userTotal;
	}
	/**
	 * The GDM flag is an Integer, not a boolean, so mapping its values to yes or no is left to the
	 * caller.
	 */
	public Integer getIsGDM() {
		return isGDM;
	}
	public void setIsGDM(Integer isGDM) {
		this.isGDM = isGDM;
	}
	public BigDecimal getHeight() {
		return height;
	}
	public void setHeight(BigDecimal height) {
		this.height = height;
	}
	public BigDecimal getWeightNow() {
		return weightNow;
	}
	public void setWeightNow(BigDecimal weightNow) {
		this.weightNow = weightNow;
	}
	
	
}
