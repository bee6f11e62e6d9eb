/*
 * Holds five BigDecimal values, each bound by Jackson to the JSON key in its @JsonProperty. Unlike
 * several classes beside it, this one is not Serializable.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class ChildbirthEFWModelForApi {

	/**
	 * BigDecimal keeps each value as written, e.g. 0.1 stays 0.1; any key missing from the JSON
	 * leaves its field null.
	 */
	@JsonProperty("MotherWeightAdd")
	private BigDecimal motherWeightAdd;

	@JsonProperty("FatherHeightAdd")
	private BigDecimal fatherHeightAdd;

	/**
	 * Binding goes by key, so the order of the fields here has no effect on the JSON that is read
	 * or written.
	 */
	@JsonProperty("Analysis")
	private BigDecimal analysis;
	
	@JsonProperty("WiderBellies")
	private BigDecimal widerBellies;
	
	@JsonProperty("MotherHeightAdd")
	private BigDecimal motherHeightAdd;

	public BigDecimal getMotherWeightAdd() {
		return motherWeightAdd;
	}

	public void setMotherWeightAdd(BigDecimal motherWeightAdd) {
		this.motherWeightAdd = motherWeightAdd;
	}

	public BigDecimal getFatherHeightAdd() {
		return fatherHeightAdd;
	}

	public void setFatherHeightAdd(BigDecimal fatherHeightAdd) {
		this.fatherHeightAdd = fatherHeightAdd;
	}

	public BigDecimal getAnalysis() {
		return analysis;
	}

	public void setAnalysis(BigDecimal analysis) {
		this.analysis = analysis;
	}

	public BigDecimal getWiderBellies() {
		return widerBellies;
	}

	public void setWiderBellies(BigDecimal widerBellies) {
		this.widerBellies = widerBellies;
	}

	public BigDecimal getMotherHeightAdd() {
		return motherHeightAdd;
	}

	public void setMotherHeightAdd(BigDecimal motherHeightAdd) {
		this.motherHeightAdd = motherHeightAdd;
	}

}
