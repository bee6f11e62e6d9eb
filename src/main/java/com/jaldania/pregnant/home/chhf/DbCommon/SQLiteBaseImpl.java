/*
 * A thin helper over an Android SQLiteDatabase, reached through DBOpenHandler on a fixed file name
 * at version 1. Each statement method fetches a database from the handler, runs one statement with
 * bound arguments and closes it before returning. Both Insert methods and update turn any
 * exception into false, while delete and Select let exceptions through. Select returns each row as
 * a map from column name to string value.
 */
package com.jaldania.pregnant.home.chhf.DbCommon;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SQLiteBaseImpl {
    private  SQLiteDatabase db;
    private DBOpenHandler dbOpenHandler;

    public SQLiteBaseImpl(Context context){
        this.dbOpenHandler = new DBOpenHandler(context,"dbtest0725.db",null,1);
        this.db = this.dbOpenHandler.getWritableDatabase();
    }

  //插入数据
    public Boolean Insert(String tableName,String[] columns,Object[] param){
        // The do/while(false) block lets each check break straight to the return with b still
        // false, so bad input never touches the database.
        Boolean b = false;
        do {
            if(tableName == null || tableName == ""){
                break;
            }
            //数据库Column为空时，退出
            if(columns == null || columns.length <=0){
                break;
            }
            //参数为空时退出
            if(param == null || param.length <=0){
                break;
            }
            //数据库Column数量和参数数量不相等时退出
            if(columns.length != param.length){
                break;
            }

            StringBuffer dbColumn = new StringBuffer();
            StringBuffer dbColumnValue = new StringBuffer();
            // Example: columns {"a","b"} give "a,b" and "?,?", so table t yields "insert into
            // t(a,b) values (?,?)".
            for (int i = 0;i< columns.length;i++){
                if(i == 0){
                    dbColumn.append(columns[i]);
                    dbColumnValue.append("?");
                }else{
                    dbColumn.append(",").append(columns[i]);
                    dbColumnValue.append(",").append("?");
                }
            }
            // Table and column names are joined into the SQL text as given; only the values are
            // bound as arguments.
            String sql = "insert into " + tableName + "(" + dbColumn.toString() + ") values (" + dbColumnValue + ")";
            SQLiteDatabase db = dbOpenHandler.getWritableDatabase();
            try{
                db.execSQL(sql, param);
                b = true;
            }catch (Exception e){
                b = false;
            }
            finally {
                // Runs after both success and failure, so the handle is closed either way.
                db.close();
            }
        }while (false);
        return b;
    }

    //插入数据
  public Boolean Insert(String strSql,Object[] param){
      // An exception yields false; the finally block closes the database after the return value is
      // chosen.
      SQLiteDatabase db = dbOpenHandler.getWritableDatabase();
      try{
          db.execSQL(strSql,param);//执行insert语句
          return true;
      }catch (Exception e){
      return false;
      }finally{
          db.close();//关闭数据库
      }
  }

    /**
     * There is no try here: if execSQL throws, close is skipped and the exception reaches the
     * caller.
     */
    public void delete(String sql,Object[] condition)
    {
        SQLiteDatabase db = dbOpenHandler.getWritableDatabase();
        db.execSQL(sql,condition);
        db.close();
    }


    public Boolean update( String sql,Object[] condition)
    {
        SQLiteDatabase db = dbOpenHandler.getWritableDatabase();
        try {
            db.execSQL(sql,condition);
           return true;
        }catch (Exception e)
        {
            return false;
        }
        finally {
            db.close();
        }
    }

    /**
     * condition strings bind to the ? marks in order. Every column is read with getString, so
     * numbers come back as text. No match gives an empty list, not null.
     */
    public ArrayList<Map> Select(String sql,String[] condition)
    {
        SQLiteDatabase db = dbOpenHandler.getReadableDatabase();

        ArrayList<Map> result = new ArrayList<Map>();
        Cursor cursor = db.rawQuery(sql,condition);
        while (cursor.moveToNext())
        {
            Map row = new HashMap();
            int columnCnt = cursor.getColumnCount();
            for (int i = 0; i < columnCnt; i++)
            {
                row.put(cursor.getColumnName(i), cursor.getString(i));
            }
            result.add(row);
        }

        // All rows are copied into maps first, so the returned list stays usable after the cursor
        // and database are closed.
        cursor.close();
        db.close();

        return result;
    }

}
