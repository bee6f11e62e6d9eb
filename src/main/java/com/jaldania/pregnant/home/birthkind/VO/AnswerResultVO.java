/*
 * Holds counts of people in several risk groups, a decimal index and a report text. Each field is
 * mapped by @JsonProperty to a capitalized JSON key such as FitnessCnt, so Jackson can bind it
 * through the getters and setters in both directions. Being Serializable, an instance can be
 * passed whole wherever Java serialization is used.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class AnswerResultVO implements Serializable {
	@JsonProperty("FitnessCnt")
	private Integer fitnesscnt; // 健康人数

	@JsonProperty("HardHighRiskCnt")
	private Integer hardhighriskcnt; // 深度风险人数

	/**
	 * BigDecimal keeps the index exactly as written in the JSON, e.g. 0.1 stays 0.1 rather than
	 * the nearest binary double.
	 */
	@JsonProperty("HighRiskIndex")
	private BigDecimal highriskindex;

	@JsonProperty("LatentHighRiskCnt")
	private Integer latenthighriskcnt; // 潜在风险人数

	/**
	 * The counts are Integer objects, so a missing key leaves null rather than 0, and callers must
	 * check before unboxing.
	 */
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

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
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

	public Integer getSimplehighriskcnt() {
		return simplehighriskcnt;
	}

	public void setSimplehighriskcnt(Integer simplehighriskcnt) {
		this.simplehighriskcnt = simplehighriskcnt;
	}

}
