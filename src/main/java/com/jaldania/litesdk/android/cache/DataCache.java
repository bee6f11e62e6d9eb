/*
 * Serves data for a view in two steps. Cached text for the current user and request URL is shown
 * first through the view's refreshOnView, then a fresh request goes through a bound HttpService
 * whose binder sends the message. Header helpers build JSON headers with an optional authorization
 * and device id, and islogin checks the stored user id against the guest id. EnvManager supplies
 * the token, user id and device id on every call, so changes there apply to the next request.
 */
package com.jaldania.litesdk.android.cache;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.jaldania.litesdk.android.Constrants.Consts;
import com.jaldania.litesdk.android.cache.Dao.UserCacheDao;
import com.jaldania.litesdk.android.service.HttpService;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.ResponseInfo;
import com.jaldania.litesdk.android.utils.StringUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DataCache implements Closeable {
    // 安卓的线程只能有UI线程修改界面 所以取网络数据和写入数据库都用message
    private Context mContext;

    private HttpService.LocalBinder mBinder;

    private ServiceConnection mServiceConnection;

    /**
     * Static, so one count is shared by every DataCache instance; it rises once for each completed
     * binder call.
     */
    private static int mServiceCnt = 0;

    private UserCacheDao mUserDao;

    public DataCache(Context c) {

        mContext = c;

        mUserDao = new UserCacheDao(mContext);

    }

    /**
     * CachedData中，使用Http方法前，需先调用该方法，设置包头 <br /> 传统方式
     * 
     * @param rf
     *            传入RequestInfo类型的参数
     */

    public RequestInfo setHeader(RequestInfo rf) {
        Map<String, String> requestHeader = new HashMap<String, String>();
        // Authorization is added only when both the token type and the token are non-empty, joined
        // by one space; for example, type "Bearer" with token "abc" gives "Bearer abc".
        if (TextUtils.isEmpty(EnvManager.getInstance(mContext).getToken()) != true && TextUtils.isEmpty(EnvManager.getInstance(mContext).getToken_type()) != true) {

            requestHeader.put(
                    "authorization",
                    EnvManager.getInstance(mContext).getToken_type()
                            + " "
                            + EnvManager.getInstance(mContext).getToken());
        }

        requestHeader.put("Content-Type", "application/json");

        requestHeader.put("Accept", "application/json");

        rf.setRequestHeader(requestHeader);

        return rf;
    }

    /**
     * Builds the same headers as the one-argument form, plus DeviceId taken from EnvManager.
     */
    public RequestInfo setHeader(RequestInfo rf, Boolean flg) {
        Map<String, String> requestHeader = new HashMap<String, String>();
        if (TextUtils.isEmpty(EnvManager.getInstance(mContext).getToken()) != true && TextUtils.isEmpty(EnvManager.getInstance(mContext).getToken_type()) != true) {

            requestHeader.put(
                    "authorization",
                    EnvManager.getInstance(mContext).getToken_type()
                            + " "
                            + EnvManager.getInstance(mContext).getToken());
        }
		/* 设备ID */
        requestHeader.put("DeviceId", EnvManager.getInstance(mContext).getDeviceId());

        requestHeader.put("Content-Type", "application/json");

        requestHeader.put("Accept", "application/json");

        rf.setRequestHeader(requestHeader);

        return rf;
    }


    public Boolean islogin() {

        // Only the exact guest id counts as logged out; any other value, including null, returns
        // true.
        if (TextUtils.equals(Consts.USER_GUEST, EnvManager.getInstance(mContext).getUserid())) {

            return false;

        } else {

            return true;

        }
    }

    public void viewData(CachedDataDrawOnView cdv) {

        viewData(cdv, false);

    } // viewData()

    public void viewData(CachedDataDrawOnView cdv, boolean NetFlg) {

        // With NetFlg false, any cached text is shown first as a status-200 response, and the
        // network request is still made afterwards; with NetFlg true the cache is skipped.
        if (NetFlg == false) {

            String a = getCachedData(cdv);

            // getCachedData returns an empty string for a missing row, a null result or any
            // exception, so all three cases go straight to the network.
            if (TextUtils.isEmpty(a) == true) {

                // 本地无缓存数据，从网络获取
                getNetData(cdv);

            } else {

                // 有缓存的数据，直接显示给用户
                ResponseInfo data = new ResponseInfo();
                data.setStringResult(a);
                data.setStatus(200);
                cdv.refreshOnView(data);
                // 再次发起http请求并更新数据库
                if(NetFlg==false)
                    getNetData(cdv);

            }// if

        } else {

            getNetData(cdv);

        }


    }

    public void login(CachedDataDrawOnView cdv) {


        Intent i = new Intent();
        i.setAction("com.jaldania.gwpg.httpService");
        i.setPackage(mContext.getPackageName());
        // The service is started explicitly only when it is not already running; a started service
        // stays alive after unbindService, unlike one created only by BIND_AUTO_CREATE.
        if(!StringUtils.isServiceRunning(mContext))
            mContext.startService(i);



        // Each call replaces mServiceConnection, so only the latest connection stays referenced;
        // each connection unbinds itself once its message is sent.
        mServiceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {

                mBinder = (HttpService.LocalBinder) service;

                mBinder.LoginSendMessage(cdv);

                // Unbinds right after sending, so each call holds the binding only long enough for
                // one LoginSendMessage.
                mContext.unbindService(this);

                mServiceCnt++;

            }

            // Android calls this only when the connection is lost unexpectedly, not after
            // unbindService, so normal unbinding does not lower the counter.
            public void onServiceDisconnected(ComponentName className) {

                mServiceCnt--;

            }
        };

        mContext.bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * Follows the same start, bind, send and unbind sequence as login, but calls the binder's
     * NomalSendMessage.
     */
    private void getNetData(CachedDataDrawOnView cdv) {

        Intent i = new Intent();
        i.setAction("com.jaldania.gwpg.httpService");
        i.setPackage(mContext.getPackageName());
        if(!StringUtils.isServiceRunning(mContext))
            mContext.startService(i);



        mServiceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {

                mBinder = (HttpService.LocalBinder) service;

                mBinder.NomalSendMessage(cdv);

                mContext.unbindService(this);

                mServiceCnt++;

            }

            public void onServiceDisconnected(ComponentName className) {

                mServiceCnt--;

            }
        };

        mContext.bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);

    }

    private String getCachedData(CachedDataDrawOnView cdv) {

        String data = "";

        try {
            // The cache row is keyed by the current user id and the request's URL; both the row
            // and its result are checked for null before the result is read.
            if ((mUserDao.query(EnvManager.getInstance(mContext).getUserid(), cdv.getRequestInfo().getUrl (mContext)) != null)) {

                if ((mUserDao.query(EnvManager.getInstance(mContext).getUserid(), cdv.getRequestInfo().getUrl (mContext)).getResult() != null)) {
                    data = mUserDao.query(EnvManager.getInstance(mContext).getUserid(), cdv.getRequestInfo().getUrl (mContext)).getResult();
                }
            }


        } catch (Exception e) {

            e.printStackTrace();

        }


        return data;

    }

    /**
     * Implementers supply the RequestInfo whose URL keys the cache lookup, and receive results
     * through refreshOnView.
     */
    public interface CachedDataDrawOnView {
        void refreshOnView(ResponseInfo data);

        // 获得请求信息的格式
        public RequestInfo getRequestInfo();
    }

    /**
     * Does nothing, so closing a DataCache releases no binding or DAO.
     */
    @Override
    public void close() throws IOException {

    }
}
