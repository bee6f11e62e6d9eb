/*
 * Holds the user update payload that Jackson binds from JSON. babyNumId is a primitive int, so a
 * missing BABY_NUM_ID key leaves it 0. The date from the FristTime key stays an unparsed string.
 */
package com.jaldania.pregnant.home.Bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 用户更新接口
 */
public class UserInfoUpdBean {

	/**
	 * 录入识别自增长id
	 */
	@JsonProperty("BABY_NUM_ID")
	private int babyNumId;

	/**
	 * 首次达标日期
	 */
	@JsonProperty("FristTime")
	private String firstTime;

	public int getBabyNumId() {
		return babyNumId;
	}

	public void setBabyNumId(int babyNumId) {
		this.babyNumId = babyNumId;
	}

	public String getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}

}
