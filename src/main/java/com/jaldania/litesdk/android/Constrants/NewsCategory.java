/*
 * Two constants, Normal and Video, with ordinals zero and one.
 */
package com.jaldania.litesdk.android.Constrants;

/**
 * 新闻分类
 */
public enum NewsCategory {
    Normal,
    Video
}
