/*
 * Maps one row of the UserCache table, the response text stored for one user id and URL pair,
 * which UserCacheDao reads and writes.
 */
package com.jaldania.litesdk.android.cache.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One cached answer: the JSON text a user got from a URL.
 */
@DatabaseTable(tableName = "UserCache")
public class UserCacheVO {

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * The user id and URL form a unique combination, so the table holds at most one row per pair;
     * UserCacheDao.add copies an existing row's id before createOrUpdate so that row is replaced.
     */
    @DatabaseField(columnName = "userid", uniqueCombo = true)
    private String userid;

    @DatabaseField(columnName = "url", uniqueCombo = true)
    private String url;

    @DatabaseField(columnName = "result")
    private String result;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
