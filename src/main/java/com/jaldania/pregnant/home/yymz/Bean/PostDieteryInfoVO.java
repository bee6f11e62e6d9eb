/*
 * Wraps a list of PostDieteryDetailInfoVO entries that the JSON holds under DieteryList and Java
 * code reaches as dieteryInfo; the list is null, not empty, when the key is absent.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class PostDieteryInfoVO implements Serializable {
    @JsonProperty("DieteryList")
    private List<PostDieteryDetailInfoVO> dieteryInfo=null;

    public List<PostDieteryDetailInfoVO> getDieteryInfo() {
        return dieteryInfo;
    }

    public void setDieteryInfo(List<PostDieteryDetailInfoVO> dieteryInfo) {
        this.dieteryInfo = dieteryInfo;
    }
}
