/*
 * One article of the home page feed, decoded from JSON with the same keys as the school news list
 * (SchoolListBean). HomePageTopBean extends it for the slider items.
 */
package com.jaldania.pregnant.home.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.Constrants.NewsCategory;
import com.jaldania.litesdk.android.vo.FileVO;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 资讯
 */
public class HomePageDownBean {

	/**
	 * 新闻id
	 */
	@JsonProperty("NewsId")
	private Integer newsId;

	/**
	 * 新闻类型id; a primitive, because it is put into the "NewsType" int extra
	 */
	@JsonProperty("NewsType")
	private int newsType;

	/**
	 * 新闻类型名称
	 */
	@JsonProperty("NewsTypeName")
	private String newsTypeName;

	/**
	 * 标题
	 */
	@JsonProperty("Title")
	private String title;

	/**
	 * 图片
	 */
	@JsonProperty("Url")
	private List<FileVO> urlList;

	/**
	 * Normal opens the native detail screen, any other value opens newsURL in a web view.
	 */
	@JsonProperty("NewsCategory")
	private NewsCategory newsCategory;

	@JsonProperty("NewsUrl")
	private String newsURL;

	/**
	 * 修改日期
	 */
	@JsonProperty("ModDate")
	private Date moddate;

	/**
	 * 列表中的显示样式
	 */
	@JsonProperty("ViewType")
	private Enums.ViewType viewtype;

	public Integer getNewsId() {
		return newsId;
	}

	public void setNewsId(Integer newsId) {
		this.newsId = newsId;
	}

	public int getNewsType() {
		return newsType;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}

	public String getNewsTypeName() {
		return newsTypeName;
	}

	public void setNewsTypeName(String newsTypeName) {
		this.newsTypeName = newsTypeName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<FileVO> getUrlList() {
		return urlList;
	}

	public void setUrlList(List<FileVO> urlList) {
		this.urlList = urlList;
	}

	public NewsCategory getNewsCategory() {
		return newsCategory;
	}

	public void setNewsCategory(NewsCategory newsCategory) {
		this.newsCategory = newsCategory;
	}

	public String getNewsURL() {
		return newsURL;
	}

	public void setNewsURL(String newsURL) {
		this.newsURL = newsURL;
	}

	public Date getModdate() {
		return moddate;
	}

	public void setModdate(Date moddate) {
		this.moddate = moddate;
	}

	public Enums.ViewType getViewtype() {
		return viewtype;
	}

	public void setViewtype(Enums.ViewType viewtype) {
		this.viewtype = viewtype;
	}

}
