/*
 * Adds a NewsKinds value, read from the NewsKinds JSON key, to every field inherited from
 * HomePageDownBean, so a top item decodes like a list item plus its kind.
 */
package com.jaldania.pregnant.home.Bean;

import com.jaldania.pregnant.home.consts.Consts;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 置顶
 */
public class HomePageTopBean extends HomePageDownBean {

	@JsonProperty("NewsKinds")
	private Consts.NewsKinds newsKinds;

	public Consts.NewsKinds getNewsKinds() {
		return newsKinds;
	}

	public void setNewsKinds(Consts.NewsKinds newsKinds) {
		this.newsKinds = newsKinds;
	}

}
