/*
 * Saves LogVO records through an ORMLite DAO taken from the shared DatabaseHelper; add inserts a
 * new row, or updates the row with the same id if one exists.
 */
package com.jaldania.litesdk.android.log.Dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.jaldania.litesdk.android.cache.DatabaseHelper;
import com.jaldania.litesdk.android.log.vo.LogVO;

import java.sql.SQLException;

public class LogDao {
	private Dao<LogVO, Integer> mLogDao;
	public LogDao(Context mContext) {
		try {
			// If getHelper or getDao throws, the exception is printed and mLogDao stays null.
			DatabaseHelper mHelper = DatabaseHelper.getHelper(mContext);
			mLogDao = mHelper.getDao(LogVO.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void add(LogVO vo){
		try {
			mLogDao.createOrUpdate(vo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
