/*
 * Carries account flags that Jackson binds from the SHAREPAYFLG, PAY_FLG, PayDialog, Dead_Line and
 * UserVIPImgUrl keys. PayResultActivity and ShareActivity parse the api/mybase/front/ reply into
 * it and read only getSHAREPAYFLG.
 */
package com.jaldania.yymz.wxapi;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.vo.FileVO;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ShareFlagVO {
    @JsonProperty("SHAREPAYFLG")
    private int SHAREPAYFLG; //分享支付开关，1代表打开

    @JsonProperty("PAY_FLG")
    private boolean PAY_FLG; //是否开通用户vip

    @JsonProperty("PayDialog")
    private Enums.PayDialog payDialog;
    @JsonProperty("Dead_Line")
    private Date deadLine;
    @JsonProperty("UserVIPImgUrl")
    private List<FileVO> uservipimgurl;

    public int getSHAREPAYFLG() {
        return SHAREPAYFLG;
    }

    public void setSHAREPAYFLG(int SHAREPAYFLG) {
        this.SHAREPAYFLG = SHAREPAYFLG;
    }

    public boolean getPAY_FLG() {
        return PAY_FLG;
    }

    public void setPAY_FLG(boolean PAY_FLG) {
        this.PAY_FLG = PAY_FLG;
    }

    public Date getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(Date deadLine) {
        this.deadLine = deadLine;
    }

    public boolean isPAY_FLG() {
        return PAY_FLG;
    }

    public Enums.PayDialog getPayDialog() {
        return payDialog;
    }

    public void setPayDialog(Enums.PayDialog payDialog) {
        this.payDialog = payDialog;
    }

    public List<FileVO> getUservipimgurl() {
        return uservipimgurl;
    }

    public void setUservipimgurl(List<FileVO> uservipimgurl) {
        this.uservipimgurl = uservipimgurl;
    }
}
