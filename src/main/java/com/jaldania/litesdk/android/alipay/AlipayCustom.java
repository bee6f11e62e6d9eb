/*
 * Holds the Alipay app id and public key as static constants.
 */
package com.jaldania.litesdk.android.alipay;

/**
 * 支付宝配置
 */

public class AlipayCustom {
    public static final String AppId = "YOUR_ALIPAY_APP_ID";
    public static final String RSA_PUBLIC = "";

}
