/*
 * Reads and deletes cached NewData rows for the current member, whose id is EnvManager's patient
 * id. queryL2NewsTypesCnt counts that member's rows of one level-two type. clear removes all of
 * that member's rows, broadcasts android.intent.action.MainBroadcast, and zeroes both the stored
 * badge count and the displayed badge. SQL errors are printed and swallowed, not thrown.
 */
package com.jaldania.litesdk.android.service.Dao;

import android.content.Context;
import android.content.Intent;

import com.j256.ormlite.dao.Dao;
import com.jaldania.litesdk.android.cache.DatabaseHelper;
import com.jaldania.litesdk.android.controls.BadgeUtil;
import com.jaldania.litesdk.android.service.vo.SQLAnnounceVO;
import com.jaldania.litesdk.android.service.vo.SQLNewsDataVO;
import com.jaldania.litesdk.android.utils.EnvManager;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLNewDataDao {
	private Dao<SQLNewsDataVO, Integer> mNewDataDao;
	private Dao<SQLAnnounceVO, Integer> mAnnounceDao;
	private DatabaseHelper mHelper;
	private Context mContext;

	/**
	 * If getHelper or getDao throws, the exception is printed and any DAO field not yet set stays
	 * null.
	 */
	public SQLNewDataDao(Context context) {
		mContext = context;
		try {
			mHelper = DatabaseHelper.getHelper(context);
			mNewDataDao = mHelper.getDao(SQLNewsDataVO.class);
			mAnnounceDao = mHelper.getDao(SQLAnnounceVO.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * select count(*) from NewData where L2NewsTypesId=#{L2NewsTypeId} and
	 * MemberId=#{MemberId}
	 */
	public int queryL2NewsTypesCnt(String L2NewsTypeId) {
		Map<String, Object> map = new HashMap<String, Object>();
		int count = 0;
		map.put("MemberId", getMemberId());
		map.put("L2NewsTypesId", L2NewsTypeId);
		try {
			// The count is the size of the matched list: three rows with this member and type give
			// 3, while no match or an SQLException gives 0.
			if (mNewDataDao.queryForFieldValues(map) != null && mNewDataDao.queryForFieldValues(map).size() > 0) {
				count = mNewDataDao.queryForFieldValues(map).size();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		

		return count;
	}

	/**
	 * delete from NewData where MemberId=getMemberId();
	 */
	public void clear() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("MemberId", getMemberId());
			List<SQLNewsDataVO> sqlNewsDataVOs = mNewDataDao
					.queryForFieldValues(map);
			// Rows are deleted one at a time. The broadcast and badge reset run only if every
			// query and delete succeeds, because an SQLException jumps straight to the catch.
			for (SQLNewsDataVO vo : sqlNewsDataVOs) {
				mNewDataDao.delete(vo);
			}
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MainBroadcast");
			mContext.sendBroadcast(intent);
			EnvManager.getInstance(mContext).setBadgeCnt(0);
			BadgeUtil.resetBadgeCount(mContext);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * get memberid
	 */
	private long getMemberId() {
		return EnvManager.getInstance(mContext).getPatientId();
	}
}
