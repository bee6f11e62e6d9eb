/*
 * Runs SQL for the DAOs against a database reached through DBOpenHandler. Each method fetches a
 * database from the handler, runs one statement and closes it in a finally block. Insert and
 * update turn an exception into false, delete and Select let it propagate, and Select copies every
 * row into a map before the cursor closes.
 */
package com.jaldania.pregnant.home.gwpg.summarize.DbCommon;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
* 功能描述：sqlite操作表方法
*/
public class SQLiteBaseImpl {

    private DBOpenHandler dbOpenHandler;//用来获取SQLiteDatabase
    /**
     * Set once by the constructor; the methods below use their own local db variables.
     */
    private SQLiteDatabase db;//用来对表进行增删改查
    public SQLiteBaseImpl(Context context) {
        this.dbOpenHandler = new DBOpenHandler(context, "dbtest0725.db", null, 1);
        this.db = dbOpenHandler.getWritableDatabase();
    }
    //insert
    public Boolean Insert(String tableName,String[] columns,Object[] param){
        Boolean blnRtn;
        if(tableName==null||tableName==""){
            blnRtn=false;
        }else if(columns==null||columns.length<=0){
            blnRtn=false;
        }else if(param==null||param.length<=0){
            blnRtn=false;
        }else if(columns.length!=param.length){
            blnRtn=false;
        }else{
            StringBuffer dbColumn = new StringBuffer();
            StringBuffer dbColumnValue = new StringBuffer();
            for (int i = 0; i < columns.length; i++) {
                if(i==0){
                    dbColumn.append(columns[i]);
                    dbColumnValue.append("?");
                }else{
                    dbColumn.append(",").append(columns[i]);
                    dbColumnValue.append(",").append("?");
                }
            }
            String sql = "insert into " + tableName + "(" + dbColumn.toString() + ") values (" + dbColumnValue + ")";
            SQLiteDatabase db = this.dbOpenHandler.getWritableDatabase();
            try {
                db.execSQL(sql,param);
                blnRtn=true;
            }catch (Exception e){
                blnRtn=false;
            } finally {
                db.close();
            }
        }
        return blnRtn;
    }
    //insert
    public Boolean Insert(String strSql,Object[] param){
        SQLiteDatabase db = this.dbOpenHandler.getWritableDatabase();
        try {
            db.execSQL(strSql,param);
            return true;
        }catch (Exception e){
            return false;
        } finally {
            db.close();
        }
    }
    //delete
    public void delete(String sql,Object[] condition){
        SQLiteDatabase db = this.dbOpenHandler.getWritableDatabase();
        // If execSQL throws, the database is still closed and the exception reaches the caller.
        try {
            db.execSQL(sql,condition);
        } finally {
            db.close();
        }
    }
    //update
    public Boolean update(String sql,Object[] condition){
        SQLiteDatabase db = this.dbOpenHandler.getWritableDatabase();
        try {
            db.execSQL(sql, condition);
            return true;
        }catch (Exception e){
            return false;
        } finally {
            db.close();
        }
    }
    //select：每行以列名为键放入Map
    public ArrayList<Map> Select(String sql,String[] condition){
        SQLiteDatabase db = this.dbOpenHandler.getReadableDatabase();
        ArrayList<Map> result = new ArrayList<Map>();
        Cursor cursor = null;
        try {
        cursor = db.rawQuery(sql,condition);
        while (cursor.moveToNext()) {
            Map row = new HashMap();
            int columnCnt = cursor.getColumnCount();
            for(int i=0;i<columnCnt;i++){
                row.put(cursor.getColumnName(i),cursor.getString(i));
            }
            result.add(row);
        }
        } finally {
            // The cursor stays null if rawQuery throws, and is closed before its database.
            if (cursor != null) cursor.close();
            db.close();
        }
        return result;
    }
}
