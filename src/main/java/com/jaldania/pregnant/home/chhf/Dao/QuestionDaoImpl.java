/*
 * Stores and reads one JSON text per user name and classify value in the t_title table, passing
 * parameterized SQL to SQLiteBaseImpl. Each instance builds its own SQLiteBaseImpl from the given
 * Context, and that constructor opens the database. insertTitle, updateTitle and deleteTitle write
 * rows, and findAll reads the stored text back.
 */
package com.jaldania.pregnant.home.chhf.Dao;

import android.content.Context;

import com.jaldania.pregnant.home.chhf.DbCommon.SQLiteBaseImpl;

import java.util.ArrayList;
import java.util.Map;

public class QuestionDaoImpl {

    private SQLiteBaseImpl sqLiteBaseImpl;

    public QuestionDaoImpl(Context context) {
        sqLiteBaseImpl = new SQLiteBaseImpl(context);
    }


    /**
     * Returns the Insert result: true when execSQL ran without throwing, false when it threw.
     */
    public Boolean insertTitle(String username, int classify, String jsonContent) {
        final StringBuffer sql = new StringBuffer();
        sql.append("insert into t_title (username,classify,jsonContent)" +
                " values (?,?,?)");
        final Object[] param = new Object[]{username, classify,
                jsonContent};

        return sqLiteBaseImpl.Insert(sql.toString(), param);
    }

    /**
     * Exceptions are not caught here; delete lets them reach the caller.
     */
    public void deleteTitle(String userName,int classify) {
        final String sql = "delete from t_title where username=? and classify = ?";
        final Object[] param = new Object[]{userName,classify};
        sqLiteBaseImpl.delete(sql, param);
    }
    /**
     * Parameters follow the placeholder order, with jsonContent first and then the two where keys.
     * A match of zero rows still returns true, because execSQL reports no row count.
     */
    public Boolean updateTitle(String username, int classify, String jsonContent) {
        String sql = "update t_title set jsonContent=? where username = ? and classify =?";
        Object[] param = new Object[]{jsonContent, username, classify};
        return sqLiteBaseImpl.update(sql, param);
    }

    public String findAll(String userName,int classify) {
        String sql = "select jsonContent from t_title where username = ? and classify = ?";
        // classify goes in as text because rawQuery binds only String arguments.
        String[] param = new String[]{userName, String.valueOf(classify)};

        ArrayList<Map> result = sqLiteBaseImpl.Select(sql, param);
        String json = null;
        // Only the first matching row is read; no row, or a null jsonContent, gives null.
        if (result != null && result.size() > 0) {
            Object obj = result.get(0).get("jsonContent");
            if (obj != null) {
                json = obj.toString();

            }
        } else
            {
                json = null;
        }

        return json;

    }

}
