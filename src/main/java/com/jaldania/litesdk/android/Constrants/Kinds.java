package com.jaldania.litesdk.android.Constrants;

/**
 * Seven category constants; declaration order fixes each one's ordinal value.
 */
public enum Kinds {
	普通,
	教师,
	校长,
	部门,
	首页,
	校长题词,
	校友新闻
}
