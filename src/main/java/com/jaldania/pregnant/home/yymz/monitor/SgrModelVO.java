/*
 * Groups the BldSgrModelVO rows of one week: Jackson fills the list from BldSgrModels and the week
 * from GESTATION_WEEK.
 */
package com.jaldania.pregnant.home.yymz.monitor;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SgrModelVO {
	@JsonProperty("BldSgrModels")
	private List<BldSgrModelVO> bldsgrmodels;

	public List<BldSgrModelVO> getBldsgrmodels() {
		return this.bldsgrmodels;
	}

	public void setBldsgrmodels(List<BldSgrModelVO> bldsgrmodels) {
		this.bldsgrmodels = bldsgrmodels;
	}

	public Integer getGestation_week() {
		return gestation_week;
	}

	public void setGestation_week(Integer gestation_week) {
		this.gestation_week = gestation_week;
	}

	/**
	 * Declared after the accessors; Jackson binds by the annotation, so field position does not
	 * matter.
	 */
	@JsonProperty("GESTATION_WEEK")
	private Integer gestation_week;

}
