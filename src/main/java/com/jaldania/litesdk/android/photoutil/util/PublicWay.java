/*
 * Static state shared by all users: num, starting at 9, and one mutable list of activities.
 */
package com.jaldania.litesdk.android.photoutil.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	
	public static int num = 9;

	public static List<Activity> activityList = new ArrayList<Activity>();

}
