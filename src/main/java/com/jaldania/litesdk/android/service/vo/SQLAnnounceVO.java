/*
 * ORMLite row of the Announce table, holding a kind and a count for each member. The id is
 * generated by the database on insert and has no accessor, so callers read and set only MemberId,
 * NCVKind and NCVCount.
 */
package com.jaldania.litesdk.android.service.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Announce")
public class SQLAnnounceVO {
	@DatabaseField(generatedId = true)
	private long id;
	@DatabaseField(columnName = "MemberId")
	private long memberId;
	@DatabaseField(columnName = "NCVKind")
	private long NCVKind;
	@DatabaseField(columnName = "NCVCount")
	private long NCVCount;

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public long getNCVKind() {
		return NCVKind;
	}

	public void setNCVKind(long nCVKind) {
		NCVKind = nCVKind;
	}

	public long getNCVCount() {
		return NCVCount;
	}

	public void setNCVCount(long nCVCount) {
		NCVCount = nCVCount;
	}
}
