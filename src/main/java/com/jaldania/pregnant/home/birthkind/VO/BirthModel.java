/*
 * Groups a count, a ChildbirthKinds value from the SDK's Enums and a list of BirthContentModel
 * entries, each bound by Jackson to the key named in its @JsonProperty.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class BirthModel {
	@JsonProperty("BirthCnt")
	private Integer birthCnt;

	@JsonProperty("ChildbirthKinds")
	private Enums.ChildbirthKinds childbirthKinds;

	/**
	 * Null when BirthAdvices is absent; the getter returns this same list, so changes made through
	 * it reach this object.
	 */
	@JsonProperty("BirthAdvices")
	private List<BirthContentModel> birthAdvices;

	public Enums.ChildbirthKinds getChildbirthKinds() {
		return childbirthKinds;
	}

	public void setChildbirthKinds(Enums.ChildbirthKinds childbirthKinds) {
		this.childbirthKinds = childbirthKinds;
	}

	public Integer getBirthCnt() {
		return birthCnt;
	}

	public void setBirthCnt(Integer birthCnt) {
		this.birthCnt = birthCnt;
	}

	public List<BirthContentModel> getBirthAdvices() {
		return birthAdvices;
	}

	public void setBirthAdvices(List<BirthContentModel> birthAdvices) {
		this.birthAdvices = birthAdvices;
	}

}
