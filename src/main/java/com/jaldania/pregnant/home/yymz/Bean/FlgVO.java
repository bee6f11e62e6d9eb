/*
 * Holds two Boolean flags read from the JSON keys Flg and IsGDM; as wrapper types, either is null
 * when its key is absent, so unboxing needs a check.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class FlgVO {
    @JsonProperty("Flg")
    private Boolean flg;

    @JsonProperty("IsGDM")
    private Boolean isGDM;

    public Boolean getFlg() {
        return flg;
    }

    public void setFlg(Boolean flg) {
        this.flg = flg;
    }

    public Boolean getIsGDM() {
        return isGDM;
    }

    public void setIsGDM(Boolean GDM) {
        isGDM = GDM;
    }
}
