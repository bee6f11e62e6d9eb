/*
 * Jackson binding for one NewsList entry. Its field names differ from the JSON keys NewsId, L1Type
 * and L2Type, so renaming a field does not change which key fills it.
 */
package com.jaldania.litesdk.android.service.vo;

import org.codehaus.jackson.annotate.JsonProperty;

public class NewNewsListVo {
	@JsonProperty("NewsId")
	private long newsId;
	@JsonProperty("L1Type")
	private long l1TypeId;
	@JsonProperty("L2Type")
	private long l2TypeId;

	public long getNewsId() {
		return newsId;
	}

	public void setNewsId(long newsId) {
		this.newsId = newsId;
	}

	public long getL1TypeId() {
		return l1TypeId;
	}

	public void setL1TypeId(long l1TypeId) {
		this.l1TypeId = l1TypeId;
	}

	public long getL2TypeId() {
		return l2TypeId;
	}

	public void setL2TypeId(long l2TypeId) {
		this.l2TypeId = l2TypeId;
	}
}
