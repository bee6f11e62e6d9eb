/*
 * Runs once per process when the app starts: it initializes LiteLog with the application context,
 * then obtains the EnvManager for that context and sets its timer-task flag to true.
 */
package com.jaldania.litesdk.android.application;

import android.app.Application;

import com.jaldania.litesdk.android.log.LiteLog;
import com.jaldania.litesdk.android.utils.EnvManager;

public class CustomApp extends Application {
    public CustomApp() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LiteLog.initialize(getApplicationContext());


        EnvManager.getInstance(getApplicationContext());

        EnvManager.getInstance(getApplicationContext()).setTimerTaskFlg(true);

    }
}
