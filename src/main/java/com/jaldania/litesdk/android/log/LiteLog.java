package com.jaldania.litesdk.android.log;

import android.content.Context;
import android.util.Log;

import com.jaldania.litesdk.android.log.Dao.LogDao;
import com.jaldania.litesdk.android.log.vo.LogVO;

import java.util.Date;

/**
 * The SDK's log: once initialised, an uncaught exception is written to the Log table before the
 * app goes down as before.
 */
public class LiteLog {

    public static void initialize(Context context) {
        final LogDao logDao = new LogDao(context);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                LogVO vo = new LogVO();
                vo.setTime(new Date());
                vo.setMessage(Log.getStackTraceString(ex));
                logDao.add(vo);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }
}
