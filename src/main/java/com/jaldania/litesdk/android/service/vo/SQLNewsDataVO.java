/*
 * ORMLite row of the NewData table linking a news id to its level-one and level-two type ids and
 * to the owning member. SQLNewDataDao filters these rows on the MemberId and L2NewsTypesId
 * columns.
 */
package com.jaldania.litesdk.android.service.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 新闻的本地缓存
 */
@DatabaseTable(tableName = "NewData")
public class SQLNewsDataVO {
	/**
	 * Assigned by the database on insert and zero before that. It has no getter or setter, so code
	 * outside this class never reads or sets it.
	 */
	@DatabaseField(generatedId = true)
	private long id;
	@DatabaseField(columnName = "L2NewsTypesId")
	private long l2NewsTypesId;
	@DatabaseField(columnName = "L1NewsTypesId")
	private long l1NewsTypesId;
	@DatabaseField(columnName = "NewsId")
	private long newsId;
	@DatabaseField(columnName = "MemberId")
	private long memberId;

	public long getL1NewsTypesId() {
		return l1NewsTypesId;
	}

	public void setL1NewsTypesId(long l1NewsTypesId) {
		this.l1NewsTypesId = l1NewsTypesId;
	}

	public long getL2NewsTypesId() {
		return l2NewsTypesId;
	}

	public void setL2NewsTypesId(long l2NewsTypesId) {
		this.l2NewsTypesId = l2NewsTypesId;
	}

	public long getNewsId() {
		return newsId;
	}

	public void setNewsId(long newsId) {
		this.newsId = newsId;
	}

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}
}
