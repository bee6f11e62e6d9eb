/*
 * Jackson binding for one PushDelList entry. The JSON keys Id and PushType fill two long fields,
 * and each stays zero if its key is absent.
 */
package com.jaldania.litesdk.android.service.vo;

import org.codehaus.jackson.annotate.JsonProperty;

public class PushDelListVO {
	@JsonProperty("Id")
	private long id;
	@JsonProperty("PushType")
	private long pushType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getPushType() {
		return pushType;
	}

	public void setPushType(long pushType) {
		this.pushType = pushType;
	}

}
