/*
 * Holds a payment status read from JSON: a paid flag, a share-pay value, an Enums.PayDialog value,
 * an expiry date and a list of FileVO entries.
 */
package com.jaldania.pregnant.home.gwpg.summarize.VO;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.vo.FileVO;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/*
* 功能描述：实体类
*/
public class checkVIPVO {
    /**
     * Keys such as PAY_FLG and Dead_Line must match the JSON exactly as each annotation spells
     * them.
     */
    @JsonProperty("PAY_FLG")
    private boolean pay_flg; //是否是vip
    /**
     * Boxed, so it stays null when SHAREPAYFLG is missing, while a missing PAY_FLG reads as false.
     */
    @JsonProperty("SHAREPAYFLG")
    private Integer sharepayflg;
    @JsonProperty("PayDialog")
    private Enums.PayDialog paydialog;
    @JsonProperty("Dead_Line")
    private Date deadLine; // vip到期时间
    @JsonProperty("UserVIPImgUrl")
    private List<FileVO> uservipimgurl;

    public boolean isPay_flg() {
        return pay_flg;
    }

    public void setPay_flg(boolean pay_flg) {
        this.pay_flg = pay_flg;
    }

    public Enums.PayDialog getPaydialog() {
        return paydialog;
    }

    public void setPaydialog(Enums.PayDialog paydialog) {
        this.paydialog = paydialog;
    }

    public Integer getSharepayflg() {
        return sharepayflg;
    }

    public void setSharepayflg(Integer sharepayflg) {
        this.sharepayflg = sharepayflg;
    }

    /**
     * Returns the stored Date itself, so changing it changes this object.
     */
    public Date getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(Date deadLine) {
        this.deadLine = deadLine;
    }

    public List<FileVO> getUservipimgurl() {
        return uservipimgurl;
    }

    public void setUservipimgurl(List<FileVO> uservipimgurl) {
        this.uservipimgurl = uservipimgurl;
    }
}
