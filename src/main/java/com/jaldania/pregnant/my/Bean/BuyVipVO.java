package com.jaldania.pregnant.my.Bean;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One purchase option for a VIP plan, read from JSON.
 */
public class BuyVipVO {
    @JsonProperty("Cnt")
    private Integer cnt;
    /**
     * BigDecimal holds exact decimal amounts for money. This object does not check how Money
     * relates to MoneyNow.
     */
    @JsonProperty("Money")
    private BigDecimal money;
    @JsonProperty("MoneyNow")
    private BigDecimal moneynow;
    /**
     * Boxed type, so it is null when the server leaves the key out.
     */
    @JsonProperty("PayID")
    private Integer payid;
    @JsonProperty("PayTitle")
    private String paytitle;
    @JsonProperty("PayTypeName")
    private String paytypename;
    /**
     * 访问cnt
     *
     * @return 返回 cnt
     */
    public Integer getCnt() {
        return cnt;
    }
    /**
     * 修改cnt
     *
     * @param cnt
     */
    public void setCnt(Integer cnt) {
        this.cnt = cnt;
    }
    /**
     * 访问money
     *
     * @return 返回 money
     */
    public BigDecimal getMoney() {
        return money;
    }
    /**
     * 修改money
     *
     * @param money
     */
    public void setMoney(BigDecimal money) {
        this.money = money;
    }
    /**
     * 访问moneynow
     *
     * @return 返回 moneynow
     */
    public BigDecimal getMoneynow() {
        return moneynow;
    }
    /**
     * 修改moneynow
     *
     * @param moneynow
     */
    public void setMoneynow(BigDecimal moneynow) {
        this.moneynow = moneynow;
    }
    /**
     * 访问payid
     *
     * @return 返回 payid
     */
    public Integer getPayid() {
        return payid;
    }
    /**
     * 修改payid
     *
     * @param payid
     */
    public void setPayid(Integer payid) {
        this.payid = payid;
    }
    /**
     * 访问paytitle
     *
     * @return 返回 paytitle
     */
    public String getPaytitle() {
        return paytitle;
    }
    /**
     * 修改paytitle
     *
     * @param paytitle
     */
    public void setPaytitle(String paytitle) {
        this.paytitle = paytitle;
    }
    /**
     * 访问paytypename
     *
     * @return 返回 paytypename
     */
    public String getPaytypename() {
        return paytypename;
    }
    /**
     * 修改paytypename
     *
     * @param paytypename
     */
    public void setPaytypename(String paytypename) {
        this.paytypename = paytypename;
    }

}
