/*
 * Top level of a three-level JSON tree that Jackson binds: this object holds ten Float bounds in
 * lower/upper pairs, a current week number and a list of SgrModelVO, each of which holds a list of
 * BldSgrModelVO rows. Each level is a plain bean whose getters and setters mirror the annotated
 * fields.
 */
package com.jaldania.pregnant.home.yymz.monitor;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ChartVO {
	/**
	 * These keys are mixed case while the nested rows use upper-case keys; each annotation must
	 * match the server's spelling exactly or its field stays null.
	 */
	@JsonProperty("BrkLowerLimit")
	private Float brklowerlimit;
	@JsonProperty("BrkUpperLimit")
	private Float brkupperlimit;
	@JsonProperty("FstLowerLimit")
	private Float fstlowerlimit;
	@JsonProperty("FstUpperLimit")
	private Float fstupperlimit;
	@JsonProperty("LncLowerLimit")
	private Float lnclowerlimit;
	@JsonProperty("LncUpperLimit")
	private Float lncupperlimit;
	@JsonProperty("SprLowerLimit")
	private Float sprlowerlimit;
	@JsonProperty("SprUpperLimit")
	private Float sprupperlimit;
	@JsonProperty("T22LowerLimit")
	private Float t22lowerlimit;
	@JsonProperty("T22UpperLimit")
	private Float t22upperlimit;
	/**
	 * Boxed, so a response without GESTATION_WEEK_NOW leaves it null and callers must check before
	 * unboxing.
	 */
	@JsonProperty("GESTATION_WEEK_NOW")
	private Integer gestation_week_now;
	/**
	 * Null when the SgrModels key is absent and empty when the array is empty, so readers need to
	 * handle both.
	 */
	@JsonProperty("SgrModels")
	private List<SgrModelVO> sgrmodels;

	public Float getBrklowerlimit() {
		return this.brklowerlimit;
	}

	public void setBrklowerlimit(Float brklowerlimit) {
		this.brklowerlimit = brklowerlimit;
	}

	public Float getBrkupperlimit() {
		return this.brkupperlimit;
	}

	public void setBrkupperlimit(Float brkupperlimit) {
		this.brkupperlimit = brkupperlimit;
	}

	public Float getFstlowerlimit() {
		return this.fstlowerlimit;
	}

	public void setFstlowerlimit(Float fstlowerlimit) {
		this.fstlowerlimit = fstlowerlimit;
	}

	public Float getFstupperlimit() {
		return this.fstupperlimit;
	}

	public void setFstupperlimit(Float fstupperlimit) {
		this.fstupperlimit = fstupperlimit;
	}

	public Float getLnclowerlimit() {
		return this.lnclowerlimit;
	}

	public void setLnclowerlimit(Float lnclowerlimit) {
		this.lnclowerlimit = lnclowerlimit;
	}

	public Float getLncupperlimit() {
		return this.lncupperlimit;
	}

	public void setLncupperlimit(Float lncupperlimit) {
		this.lncupperlimit = lncupperlimit;
	}

	/**
	 * Returns the field itself, so changes the caller makes to the list show up in this object.
	 */
	public List<SgrModelVO> getSgrmodels() {
		return this.sgrmodels;
	}

	public void setSgrmodels(List<SgrModelVO> sgrmodels) {
		this.sgrmodels = sgrmodels;
	}

	public Float getSprlowerlimit() {
		return this.sprlowerlimit;
	}

	public void setSprlowerlimit(Float sprlowerlimit) {
		this.sprlowerlimit = sprlowerlimit;
	}

	public Float getSprupperlimit() {
		return this.sprupperlimit;
	}

	public void setSprupperlimit(Float sprupperlimit) {
		this.sprupperlimit = sprupperlimit;
	}

	public Float getT22lowerlimit() {
		return this.t22lowerlimit;
	}

	public void setT22lowerlimit(Float t22lowerlimit) {
		this.t22lowerlimit = t22lowerlimit;
	}

	public Float getT22upperlimit() {
		return this.t22upperlimit;
	}

	public void setT22upperlimit(Float t22upperlimit) {
		this.t22upperlimit = t22upperlimit;
	}

	public Integer getGestation_week_now() {
		return gestation_week_now;
	}

	public void setGestation_week_now(Integer gestation_week_now) {
		this.gestation_week_now = gestation_week_now;
	}
}
