/*
 * Jackson binding for one NCVList entry: the JSON keys NCVKind and NCVCount fill two long fields.
 * SQLAnnounceVO stores fields with the same names.
 */
package com.jaldania.litesdk.android.service.vo;

import org.codehaus.jackson.annotate.JsonProperty;

public class NCVListVO {
	@JsonProperty("NCVKind")
	private long NCVKind;
	@JsonProperty("NCVCount")
	private long NCVCount;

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
