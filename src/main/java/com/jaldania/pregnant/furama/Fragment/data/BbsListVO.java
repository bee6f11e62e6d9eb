package com.jaldania.pregnant.furama.Fragment.data;

import com.jaldania.litesdk.android.vo.FileVO;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Forum category entry as mapped by Jackson from the server keys named in the annotations.
 */
public class BbsListVO {
	@JsonProperty("BbsTypeCnt")
    private int bbstypecnt;

	@JsonProperty("BbsTypeName")
    private String bbstypename;

	/**
	 * A primitive int, so an absent "Id" key leaves 0 rather than null.
	 */
	@JsonProperty("Id")
    private int id;

	/**
	 * Stored under the key "BbsTypeUrl" but typed as a FileVO object, not a plain string.
	 */
	@JsonProperty("BbsTypeUrl")
    private FileVO url;

	/**
	 * 获取 bbstypecnt属性值
	 * @return bbstypecnt
	 */
	public int getBbstypecnt() {
		return bbstypecnt;
	}

	/**
	 * 设置 bbstypecnt属性值
	 * @param bbstypecnt
	 */
	public void setBbstypecnt(int bbstypecnt) {
		this.bbstypecnt = bbstypecnt;
	}

	/**
	 * 获取 bbstypename属性值
	 * @return bbstypename
	 */
	public String getBbstypename() {
		return bbstypename;
	}

	/**
	 * 设置 bbstypename属性值
	 * @param bbstypename
	 */
	public void setBbstypename(String bbstypename) {
		this.bbstypename = bbstypename;
	}

	/**
	 * 获取 id属性值
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置 id属性值
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取 url属性值
	 * @return url
	 */
	public FileVO getUrl() {
		return url;
	}

	/**
	 * 设置 url属性值
	 * @param url
	 */
	public void setUrl(FileVO url) {
		this.url = url;
	}
}
