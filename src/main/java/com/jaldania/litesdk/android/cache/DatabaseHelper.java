/*
 * Opens the SDK's one SQLite database through OrmLite and creates the UserCache and Log tables
 * when the file is first made. Callers go through getHelper, which builds a single instance and
 * returns that same one on later calls; the DAOs take their Dao objects from it.
 */
package com.jaldania.litesdk.android.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jaldania.litesdk.android.cache.vo.UserCacheVO;
import com.jaldania.litesdk.android.log.vo.LogVO;

import java.sql.SQLException;

/**
 * The SDK's database: the response cache and the log.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "litesdk.db";
    private static final int DATABASE_VERSION = 1;
    private static DatabaseHelper helper;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads calling at once can't each build a helper.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (helper == null) {
            // The application context is kept, so the static instance does not hold on to an
            // activity that is passed in.
            helper = new DatabaseHelper(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, UserCacheVO.class);
            TableUtils.createTable(connectionSource, LogVO.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
