/*
 * Broadcast receiver whose onReceive takes no action on any intent. The binder, connection and
 * context fields are not read or written here.
 */
package com.jaldania.litesdk.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public class MyBroadcast extends BroadcastReceiver {
	private HttpService.LocalBinder mBinder;
	private ServiceConnection mServiceConnection;
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
