/*
 * Reuses the high-risk assessment helper unchanged, so its onCreate creates t_title and its empty
 * onUpgrade applies; the constructor only forwards its arguments.
 */
package com.jaldania.pregnant.home.chhf.DbCommon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/*
* 功能描述：与高危评估共用的问卷本地数据库（同一个文件与 t_title 表）
*/
public class DBOpenHandler extends com.jaldania.pregnant.home.gwpg.summarize.DbCommon.DBOpenHandler {

    public DBOpenHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
