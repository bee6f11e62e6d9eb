/*
 * Wraps View.postOnAnimation, an API 16 call, so the runnable runs on the next animation frame.
 */
package com.jaldania.litesdk.android.photoutil.zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}

}
