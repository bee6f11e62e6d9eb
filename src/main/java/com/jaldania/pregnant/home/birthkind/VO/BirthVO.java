/*
 * Carries the same risk-group counts, index and report as AnswerResultVO, under the same JSON
 * keys, plus an IsSubmit flag. Jackson binds every field through its @JsonProperty, and the class
 * is Serializable so it can be passed whole.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class BirthVO implements Serializable {
	@JsonProperty("FitnessCnt")
	private Integer fitnesscnt; // 健康人数

	@JsonProperty("HardHighRiskCnt")
	private Integer hardhighriskcnt; // 深度风险人数

	/**
	 * BigDecimal keeps the index exact instead of rounding it to a binary double.
	 */
	@JsonProperty("HighRiskIndex")
	private BigDecimal highriskindex;

	/**
	 * A primitive that starts as false, so unlike the Integer counts it is never null; a document
	 * without IsSubmit leaves it false.
	 */
	@JsonProperty("IsSubmit")
	private boolean issubmit = false;

	/**
	 * A missing key leaves this count null, so unboxing it without a check throws a
	 * NullPointerException.
	 */
	@JsonProperty("LatentHighRiskCnt")
	private Integer latenthighriskcnt; // 潜在风险人数

	@JsonProperty("NormalHighRiskCnt")
	private Integer normalhighriskcnt;

	@JsonProperty("Report")
	private String report;

	@JsonProperty("SimpleHighRiskCnt")
	private Integer simplehighriskcnt; // 简单风险人数

	public Integer getFitnesscnt() {
		return fitnesscnt;
	}

	public void setFitnesscnt(Integer fitnesscnt) {
		this.fitnesscnt = fitnesscnt;
	}

	public Integer getHardhighriskcnt() {
		return hardhighriskcnt;
	}

	public void setHardhighriskcnt(Integer hardhighriskcnt) {
		this.hardhighriskcnt = hardhighriskcnt;
	}

	public BigDecimal getHighriskindex() {
		return highriskindex;
	}

	public void setHighriskindex(BigDecimal highriskindex) {
		this.highriskindex = highriskindex;
	}

	/**
	 * The JSON key comes from the annotation on the field, not from this method's name.
	 */
	public boolean issubmit() {
		return issubmit;
	}

	public void setIssubmit(boolean issubmit) {
		this.issubmit = issubmit;
	}

	public Integer getLatenthighriskcnt() {
		return latenthighriskcnt;
	}

	public void setLatenthighriskcnt(Integer latenthighriskcnt) {
		this.latenthighriskcnt = latenthighriskcnt;
	}

	public Integer getNormalhighriskcnt() {
		return normalhighriskcnt;
	}

	public void setNormalhighriskcnt(Integer normalhighriskcnt) {
		this.normalhighriskcnt = normalhighriskcnt;
	}

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public Integer getSimplehighriskcnt() {
		return simplehighriskcnt;
	}

	public void setSimplehighriskcnt(Integer simplehighriskcnt) {
		this.simplehighriskcnt = simplehighriskcnt;
	}

}
