/*
 * Holds the home page response as Jackson maps it from JSON. Each list is filled from the key
 * named in its annotation, so the JSON names decide the wire format, not the field names. A
 * missing key leaves its list null, so check before iterating.
 */
package com.jaldania.pregnant.home.Bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 首页主接口
 * 
 */
public class HomePageBean {

	/**
	 * 置顶
	 */
	@JsonProperty("Tops")
	private List<HomePageTopBean> tops;

	/**
	 * 资讯
	 */
	@JsonProperty("DownsNew")
	private List<HomePageDownBean> downs;

	/** 分类 */
	@JsonProperty("DownsType")
	private List<HomePageDownTypeBean> downsType;

	public List<HomePageTopBean> getTops() {
		return tops;
	}

	public void setTops(List<HomePageTopBean> tops) {
		this.tops = tops;
	}

	public List<HomePageDownBean> getDowns() {
		return downs;
	}

	public void setDowns(List<HomePageDownBean> downs) {
		this.downs = downs;
	}

	public List<HomePageDownTypeBean> getDownsType() {
		return downsType;
	}

	public void setDownsType(List<HomePageDownTypeBean> downsType) {
		this.downsType = downsType;
	}

}
