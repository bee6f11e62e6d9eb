/*
 * Stores and reads JSON text in table t_title, keyed by a username and a classify number, through
 * SQLiteBaseImpl. Each method builds a parameterized statement and passes it to that helper, which
 * opens the database and closes it again inside every call. Insert and update report a failed
 * statement as false. Delete lets the exception reach the caller. The read returns the jsonContent
 * of the first matching row only.
 */
package com.jaldania.pregnant.home.birthkind.Dao;

import android.content.Context;

import com.jaldania.pregnant.home.birthkind.DbCommon.SQLiteBaseImpl;

import java.util.ArrayList;
import java.util.Map;

public class QuestionDaoImpl {

	/**
	 * Created once per DAO; its constructor already opens a writable database from the given
	 * Context.
	 */
	private SQLiteBaseImpl sqLiteBaseImpl = null;
	
	public QuestionDaoImpl(Context context){
		sqLiteBaseImpl = new SQLiteBaseImpl(context);
	}
	
	/**
	 * Returns false instead of throwing when execSQL fails, because SQLiteBaseImpl catches the
	 * exception.
	 */
	public Boolean insertTitle(String username, int classify, String jsonContent){
		StringBuffer sql  = new StringBuffer();
		sql.append("insert into t_title (username,classify,jsonContent) values (?,?,?)");
		Object [] param = new Object[]{username,classify,jsonContent};
		Boolean flag = sqLiteBaseImpl.Insert(sql.toString(), param);
		return flag;
	}
	
	/**
	 * Returns nothing, and an exception from execSQL is not caught here, so it reaches the caller
	 * after the database is closed.
	 */
	public void deleteTitle(String userName, int classify) {
		String sql = "delete from t_title where username=? and classify = ?";
		Object[] param = new Object[] { userName, classify };
		sqLiteBaseImpl.delete(sql, param);
	}
	
	public Boolean updateTitle(String username, int classify, String jsonContent){
		String sql = "update t_title set jsonContent=? where username = ? and classify =?";
		Object [] param = new Object[]{jsonContent,username,classify};
		Boolean flag = sqLiteBaseImpl.update(sql, param);
		return flag;
	}
	
	/**
	 * 查询第一条记录的jsonContent，没有记录时返回null
	 */
	public String findAll(String userName, int classify) {
		String jsonResult = null;
		String sql = "select jsonContent from t_title where username = ? and classify = ?";
		// rawQuery accepts only String arguments, so classify is turned into text; for example, 3
		// becomes "3".
		String[] param = new String[] { userName, String.valueOf(classify) };
		ArrayList<Map> al = sqLiteBaseImpl.Select(sql, param);
		if (al == null || al.size() <= 0) {
			jsonResult = null;
		} else {
			// Each row map holds the cursor's values as strings, keyed by column name, so any
			// later matching rows are ignored.
			Object jsonContent = al.get(0).get("jsonContent");
			if (jsonContent != null)
				jsonResult = jsonContent.toString();
		}
		return jsonResult;
	}

}
