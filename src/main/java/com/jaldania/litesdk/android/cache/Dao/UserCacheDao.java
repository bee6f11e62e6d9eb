package com.jaldania.litesdk.android.cache.Dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.jaldania.litesdk.android.cache.DatabaseHelper;
import com.jaldania.litesdk.android.cache.vo.UserCacheVO;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The response cache, one row per user id and URL.
 */
public class UserCacheDao {
    private Dao<UserCacheVO, Integer> mUserCacheDao;

    public UserCacheDao(Context mContext) {
        try {
            mUserCacheDao = DatabaseHelper.getHelper(mContext).getDao(UserCacheVO.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The row of this user and URL, or null.
     */
    public UserCacheVO query(String userid, String url) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userid);
        map.put("url", url);
        try {
            List<UserCacheVO> list = mUserCacheDao.queryForFieldValuesArgs(map);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the row, replacing the one of the same user id and URL.
     */
    public void add(UserCacheVO vo) {
        try {
            UserCacheVO old = query(vo.getUserid(), vo.getUrl());
            if (old != null) {
                vo.setId(old.getId());
            }
            mUserCacheDao.createOrUpdate(vo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
