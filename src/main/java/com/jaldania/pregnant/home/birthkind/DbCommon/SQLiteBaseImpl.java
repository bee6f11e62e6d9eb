package com.jaldania.pregnant.home.birthkind.DbCommon;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every operation reopens the database from the helper and closes it before returning, so the db
 * field set in the constructor is not used by these methods.
 */
public class SQLiteBaseImpl {
	
	private com.jaldania.pregnant.home.gwpg.summarize.DbCommon.DBOpenHandler dbOpenHandler =null;
	private SQLiteDatabase db =null;
	public SQLiteBaseImpl(Context context){
		dbOpenHandler = new com.jaldania.pregnant.home.gwpg.summarize.DbCommon.DBOpenHandler(context,
				"dbtest0725.db", null, 1);
		// Opening here creates or upgrades the database file on construction, not on first query.
		db = dbOpenHandler.getWritableDatabase();
	}

	/**
	 * 通用新增
	 * @param tableName
	 * @param columns 字段名
	 * @param param 字段值
	 * @return
	 */
	public Boolean Insert(String tableName,String[] columns,Object[] param){
		// Null and empty table names are rejected before any SQL is built.
		if(tableName == null || tableName.isEmpty()){
			return false;
		}
		if(columns == null || columns.length<=0){
			return false;
		}
		if(param == null || param.length<=0){
			return false;
		}
		if(columns.length!=param.length){
			return false;
		}
		StringBuffer dbColumn = new StringBuffer();
		StringBuffer dbColumnValue = new StringBuffer();
		for(int i =0;i<columns.length;i++){
			if(i==0){
				dbColumn.append(columns[i]);
				dbColumnValue.append("?");
			}else{
				dbColumn.append(",").append(columns[i]);
				dbColumnValue.append(",").append("?");
			}
		}
		// Table and column names are concatenated into the SQL, so only values are bound; for
		// columns a,b this yields "insert into t(a,b) values (?,?)".
		String sql = "insert into " + tableName + "("+dbColumn.toString()+") values ("+dbColumnValue+")";
        SQLiteDatabase db = dbOpenHandler.getWritableDatabase();
		try{
			db.execSQL(sql, param);
			return true;
		} catch(Exception e){
			return false;
		} finally{
			db.close();
		}
	}
	
	/**
	 * 通用新增
	 * @param strSql sql语句
	 * @param param 字段值
	 * @return
	 */
	public Boolean Insert(String strSql,Object[] param){
        SQLiteDatabase db = dbOpenHandler.getWritableDatabase();
		try{
			db.execSQL(strSql, param);
			return true;
		} catch(Exception e){
			return false;
		} finally{
			db.close();
		}
	}
	
	/**
	 * 通用删除
	 * @param sql
	 * @param condition
	 */
	public void delete(String sql,Object [] condition){
        // An exception from execSQL still reaches the caller, but the database is closed first.
        SQLiteDatabase db = dbOpenHandler.getWritableDatabase();
		try{
			db.execSQL(sql, condition);
		} finally{
			db.close();
		}
	}
	/**
	 * 通用更新
	 * @param sql
	 * @param condition
	 */
	public Boolean update(String sql,Object [] condition) {
        SQLiteDatabase db = dbOpenHandler.getWritableDatabase();
		try{
			db.execSQL(sql, condition);
			return true;
		} catch(Exception e){
			return false;
		} finally{
			db.close();
		}
	}
	/**
	 * 通用查询
	 * @param sql
	 * @param condition
	 * @return
	 */
	public ArrayList<Map> Select(String sql,String [] condition){
        SQLiteDatabase db = dbOpenHandler.getReadableDatabase();
		ArrayList<Map> result = new ArrayList<Map>();
		Cursor cursor = db.rawQuery(sql, condition);
		while (cursor .moveToNext()) {
			Map a = new HashMap();
			int columnCnt = cursor.getColumnCount();
			for(int i=0;i<columnCnt;i++){
				a.put(cursor.getColumnName(i), cursor .getString(i));
			}
			result.add(a);
		}
		cursor.close();
    	db.close();
    	return result;
	}		
}
