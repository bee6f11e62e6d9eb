/*
 * Carries one news category entry that Jackson decodes from JSON, with each field bound to the
 * exact key in its annotation, such as the upper-case TITLE. The fields are boxed types, so an
 * absent key leaves them null rather than zero. How the two dates are parsed depends on the
 * mapper's date settings.
 */
package com.jaldania.pregnant.home.Bean;

import com.jaldania.litesdk.android.vo.FileVO;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

public class HomePageDownTypeBean {

	/**
	 * 类型id
	 */
	@JsonProperty("NewsTypeID")
	private Integer newsTypeID;

	/**
	 * url标示
	 */
	@JsonProperty("Url")
	private FileVO url;

	/**
	 * 标题
	 */
	@JsonProperty("TITLE")
	private String title;

	/**
	 * 修改日期
	 */
	@JsonProperty("ModDate")
	private Date moddate;

	/**
	 * 发表日期
	 */
	@JsonProperty("PostDate")
	private Date postdate;

	public Integer getNewsTypeID() {
		return newsTypeID;
	}

	public void setNewsTypeID(Integer newsTypeID) {
		this.newsTypeID = newsTypeID;
	}

	public FileVO getUrl() {
		return url;
	}

	public void setUrl(FileVO url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getModdate() {
		return moddate;
	}

	public void setModdate(Date moddate) {
		this.moddate = moddate;
	}

	public Date getPostdate() {
		return postdate;
	}

	public void setPostdate(Date postdate) {
		this.postdate = postdate;
	}

}
