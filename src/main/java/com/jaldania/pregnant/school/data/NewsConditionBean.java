/*
 * Request body for a page of news: StartId and StartTime mark the item to page from and Cnt the
 * page size; the fragment leaves StartId and StartTime unset for a first load.
 */
package com.jaldania.pregnant.school.data;

import org.codehaus.jackson.annotate.JsonProperty;

public class NewsConditionBean {

    /**
     * 孕育学校--新闻的查询条件
     */

    @JsonProperty("StartId")
    private Integer startId;
    @JsonProperty("StartTime")
    private String startTime;
    @JsonProperty("Cnt")
    private Integer cnt;

    public Integer getStartId() {
        return startId;
    }

    public void setStartId(Integer startId) {
        this.startId = startId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Integer getCnt() {
        return cnt;
    }

    public void setCnt(Integer cnt) {
        this.cnt = cnt;
    }
}
