/*
 * Jackson binding for one news-data response. The JSON keys NewsList, RefurbishTime, takeTime,
 * NCVList and PushDelList fill the fields below. Each list holds NewNewsListVo, NCVListVO or
 * PushDelListVO items. The takeTime key starts lower-case, unlike the others, so incoming JSON
 * must match that exact case.
 */
package com.jaldania.litesdk.android.service.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class NewDataVO {
	/**
	 * 最新新闻列表
	 */
	@JsonProperty("NewsList")
	private List<NewNewsListVo> newsLists;
	/**
	 * 刷新所需的时间
	 */
	@JsonProperty("RefurbishTime")
	private long refurbishTime;
	/**
	 * 系统时间
	 */
	@JsonProperty("takeTime")
	private long takeTime;
	/**
	 * 需要推动的信息列表
	 */
	@JsonProperty("NCVList")
	private List<NCVListVO> ncvListVOs;

	/**
	 * Entries from PushDelList, each pairing an id with a push type. If the key is absent, this
	 * list stays null.
	 */
	@JsonProperty("PushDelList")
	private List<PushDelListVO> pushDelListVOs;

	public List<NewNewsListVo> getNewsLists() {
		return newsLists;
	}

	public void setNewsLists(List<NewNewsListVo> newsLists) {
		this.newsLists = newsLists;
	}

	public long getRefurbishTime() {
		return refurbishTime;
	}

	public void setRefurbishTime(long refurbishTime) {
		this.refurbishTime = refurbishTime;
	}

	public long getTakeTime() {
		return takeTime;
	}

	public void setTakeTime(long takeTime) {
		this.takeTime = takeTime;
	}

	public List<NCVListVO> getNcvListVOs() {
		return ncvListVOs;
	}

	public void setNcvListVOs(List<NCVListVO> ncvListVOs) {
		this.ncvListVOs = ncvListVOs;
	}

	public List<PushDelListVO> getPushDelListVOs() {
		return pushDelListVOs;
	}

	public void setPushDelListVOs(List<PushDelListVO> pushDelListVOs) {
		this.pushDelListVOs = pushDelListVOs;
	}
}
