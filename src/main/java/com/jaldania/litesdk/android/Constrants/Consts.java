/*
 * Shared constants: a 250-character reply cap and the guest user id.
 */
package com.jaldania.litesdk.android.Constrants;

public class Consts {

    public static final int REPLY_LIMIT_CNT = 250; //回复限制最大文字

    public static final String USER_GUEST = "Guest"; //用户游客
}
