/*
 * Creates the questionnaire database's only table, t_title, on first open, with an autoincrement
 * id and columns for the user name, the questionnaire category and the saved answer JSON.
 */
package com.jaldania.pregnant.home.gwpg.summarize.DbCommon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
* 功能描述：问卷本地数据库，t_title 每个用户每类问卷保存一份答题 JSON
*/
public class DBOpenHandler extends SQLiteOpenHelper {

    public DBOpenHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With "if not exists", running this statement against a database that already has the
        // table does not fail.
        db.execSQL("create table if not exists t_title (id integer primary key autoincrement, username varchar(50), classify varchar(20), jsonContent text)");
    }

    /**
     * Left empty, so raising the version passed to the constructor changes neither the schema nor
     * the stored rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
