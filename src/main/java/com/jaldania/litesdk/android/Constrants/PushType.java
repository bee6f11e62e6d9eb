/*
 * Four push categories; declaration order fixes each constant's ordinal value.
 */
package com.jaldania.litesdk.android.Constrants;

public enum PushType {
    新闻,
    活动,
    公告,
    投票
}
