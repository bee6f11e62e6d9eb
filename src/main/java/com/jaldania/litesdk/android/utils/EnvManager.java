/*
 * Holds the SDK's app-wide settings and session values in one process-wide object backed by the
 * private SharedPreferences file "Cache". The constructor loads every persisted key into fields
 * once. Getters then read memory and never touch disk, and each persisting setter updates its
 * field and then synchronously commits that single key. Payment, pay id, news id and type, client
 * type, member icons, the WeChat pay string and the static choice are never written to the file,
 * so they reset when the process restarts. On a first run the constructor also seeds a guest row
 * through UserCacheDao.
 */
package com.jaldania.litesdk.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.jaldania.litesdk.android.R;
import com.jaldania.litesdk.android.cache.Dao.UserCacheDao;
import com.jaldania.litesdk.android.cache.vo.UserCacheVO;

import java.math.BigDecimal;
import java.util.List;

/**
 * 应用环境管理cache
 */
public final class EnvManager {
    /**
     * Assigned only inside the constructor's first-run branch, so this and mUserVO stay null
     * whenever NotInited is false at construction.
     */
    private UserCacheDao mUserDao;
    private Context mContext;
    /**
     * The single instance, created by getInstance and never replaced afterwards.
     */
    private static EnvManager manager;
    /**
     * Set to false right after the first construction; together with the null check it keeps
     * getInstance to at most one instance per process.
     */
    private static Boolean Flg = true;
    private UserCacheVO mUserVO;
    private SharedPreferences sp;
    private Boolean isUpdate;
    private String userid;
    private Boolean notInited;
    private String deviceId;
    private String secret;
    private String token;
    private String token_type;
    private long patientId;
    private int badgeCnt;
    private Boolean timerTaskFlg;
    private long expires_in;
    private String refresh_token;
    private String attachment;
    private Integer babyCount;
    private String userName;
    private String password;
    private Boolean userFlg;
    private Integer isGdm;
    private Long netTime;
    private Long tokenTime;
    private Boolean shareFlg;
    private boolean submitFlg = false;
    /**
     * Static and memory-only, so the value is the same for every caller and starts at 0 after a
     * restart.
     */
    private static int choice;
    private String verifyWXPay;
    private int shareCnt;
    private String newsId;
    private Integer newsType;
    private Boolean picture = true;
    private Boolean haveTheNewsAPP = false;
    private Float height;
    private Float weight;
    private Boolean informationFlg;
    private String lastMcFirstDay;
    private String gestationWeek;
    private String gestationDay;
    private Boolean isBbtDialogDisplay;
    private String clientId;
    private Boolean isPPReportDialogDisplay;
    private String clientType;
    private BigDecimal payment;
    private int payid;
    private boolean checkBoxFlag;
	private List<String> memberIcon;

    /**
     * 单例模式
     *
     * @param context
     * @return
     */
    public synchronized static EnvManager getInstance(Context context) {
        // The Context from the first call is kept for the life of the instance; contexts passed on
        // later calls are ignored.
        if (Flg && manager == null) {
            manager = new EnvManager(context);
            Flg = false;
        }
        return manager;
    }

    /**
     * 环境管理私有化构造函数
     *
     * @param context
     */
    private EnvManager(Context context) {
        this.mContext = context;

        // Every persisted key in this class lives in this one file, and MODE_PRIVATE limits the
        // file to this app.
        sp = mContext.getSharedPreferences("Cache", context.MODE_PRIVATE);

        //判断是否是第一次登陆，如果是将Version添加进sqlite
        if (sp.getBoolean("NotInited", true)) {
            // This branch writes NotInited back as true, so it runs on every construction until
            // setNotInited(false) is called, and it calls mUserDao.add again each time.
            Editor se = sp.edit();
            se.putBoolean("NotInited", true);
            se.putString("Userid", "Guest");
            // commit() writes synchronously, so the Guest id is on disk before the cache row is
            // added.
            se.commit();

            mUserDao = new UserCacheDao(mContext);
            String url = "http://api." + mContext.getString(R.string.domain) + "/";

            mUserVO = new UserCacheVO();
            mUserVO.setUserid("Guest");
            mUserVO.setUrl(url + "api/Client/" + mContext.getString(R.string.clientid));
            // Stores a fixed version JSON as the guest row's cached result.
            mUserVO.setResult("{\"Version\":0.12,\"MinVersion\":0.12,\"ImageUrl\":\"R.drawable.welcome\",\"DownloadURI\":\"\"}");
            mUserDao.add(mUserVO);
        }
        // Defaults apply when a key is absent: isUpdate and timerTaskFlg are true, Userid is
        // Guest, numbers are 0 and strings are empty unless a line below says otherwise.
        isUpdate = sp.getBoolean("isUpdate", true);
        // The key is "Userid" with a capital U, which is the same key used by setUserid and the
        // first-run branch.
        userid = sp.getString("Userid", "Guest");
        notInited = sp.getBoolean("NotInited", true);
        expires_in = sp.getLong("expires_in", 0);
        refresh_token = sp.getString("refresh_token", "");
        // The key is lowercase "deviceid", unlike the field name, and setDeviceId writes to that
        // same key.
        deviceId = sp.getString("deviceid", "");
        secret = sp.getString("secret", "");
        attachment = sp.getString("attachment", "");
        token = sp.getString("token", "");
        token_type = sp.getString("token_type", "");
        netTime = sp.getLong("netTime", 0);
        // getLong throws a ClassCastException when tokenTime was stored as an int, so the catch
        // block rereads it with getInt and widens the result to Long.
        try {
            tokenTime = sp.getLong("tokenTime", 0);
        } catch (Exception e) {
            tokenTime = Long.valueOf(sp.getInt("tokenTime", 0));
        }
        // Returns -1 when no patient id has been stored.
        patientId = sp.getLong("patientId", -1);
        badgeCnt = sp.getInt("badgeCnt", 0);
        timerTaskFlg = sp.getBoolean("timerTaskFlg", true);
        userName = sp.getString("userName", "");
        // setPassword removes this key, so after any call to it a later launch loads the empty
        // default here.
        password = sp.getString("password", "");
        userFlg = sp.getBoolean("userFlg", false);
        // Returns -1 when no baby count has been stored.
        babyCount = sp.getInt("babyCount", -1);
        informationFlg = sp.getBoolean("informationFlg", false);
        shareFlg = sp.getBoolean("shareFlg", false);
        shareCnt = sp.getInt("shareCnt", 0);
        submitFlg = sp.getBoolean("submitFlg", false);
        lastMcFirstDay = sp.getString("lastMcFirstDay", "");
        gestationWeek = sp.getString("gestationWeek", "");
        gestationDay = sp.getString("gestationDay", "");
        // Returns 2 when no value has been stored.
        isGdm = sp.getInt("isGdm", 2);
        isBbtDialogDisplay = sp.getBoolean("isBbtDialogDisplay", true);
        clientId = sp.getString("clientId", "");
        isPPReportDialogDisplay = sp.getBoolean("isPPReportDialogDisplay", true);
        checkBoxFlag = sp.getBoolean("checkBoxFlag", false);
        // contains() tells a missing value, kept as null, apart from a stored 0f, so getHeight and
        // getWeight can return null.
        height = sp.contains("height") ? Float.valueOf(sp.getFloat("height", 0f)) : null;
        weight = sp.contains("weight") ? Float.valueOf(sp.getFloat("weight", 0f)) : null;
    }

    public Boolean getTimerTaskFlg() {
        return timerTaskFlg;
    }

    /**
     * Like every persisting setter here, it sets the field first and then commits one key
     * synchronously on the calling thread; setting the same value again rewrites it.
     */
    public void setTimerTaskFlg(Boolean timerTaskFlg) {
        this.timerTaskFlg = timerTaskFlg;
        Editor se = sp.edit();
        se.putBoolean("timerTaskFlg", this.timerTaskFlg);
        se.commit();
    }

    public int getBadgeCnt() {
        return badgeCnt;
    }

    public void setBadgeCnt(int badgeCnt) {
        this.badgeCnt = badgeCnt;
        Editor se = sp.edit();
        se.putInt("badgeCnt", this.badgeCnt);
        se.commit();
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
        Editor se = sp.edit();
        se.putLong("expires_in", this.expires_in);
        se.commit();
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
        Editor se = sp.edit();
        se.putString("refresh_token", this.refresh_token);
        se.commit();
    }

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
        Editor se = sp.edit();
        se.putLong("patientId", this.patientId);
        se.commit();
    }

    public Integer getBabyCount() {
        return babyCount;
    }

    public void setBabyCount(Integer babyCount) {
        this.babyCount = babyCount;
        Editor se = sp.edit();
        se.putInt("babyCount", this.babyCount);
        se.commit();
    }

    public Long getTokenTime() {
        return tokenTime;
    }

    /**
     * Stored with putLong, so later loads succeed on the constructor's getLong path without
     * reaching its getInt fallback.
     */
    public void setTokenTime(Long tokenTime) {
        this.tokenTime = tokenTime;
        Editor se = sp.edit();
        se.putLong("tokenTime", this.tokenTime);
        se.commit();
    }

    public Long getNetTime() {
        return netTime;
    }

    public void setNetTime(Long netTime) {
        this.netTime = netTime;
        Editor se = sp.edit();
        se.putLong("netTime", this.netTime);
        se.commit();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        Editor se = sp.edit();
        se.putString("deviceid", this.deviceId);
        se.commit();
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
        Editor se = sp.edit();
        se.putString("secret", this.secret);
        se.commit();
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
        Editor se = sp.edit();
        se.putString("attachment", this.attachment);
        se.commit();
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
        Editor se = sp.edit();
        se.putString("token_type", this.token_type);
        se.commit();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        Editor se = sp.edit();
        se.putString("token", this.token);
        se.commit();
    }

    public Boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(Boolean isUpdate) {
        this.isUpdate = isUpdate;
        Editor se = sp.edit();
        se.putBoolean("isUpdate", this.isUpdate);
        se.commit();
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
        Editor se = sp.edit();
        se.putString("Userid", this.userid);
        se.commit();
    }

    public Boolean getNotInited() {
        return notInited;
    }

    /**
     * Passing false keeps the constructor's first-run branch from running on later launches.
     */
    public void setNotInited(Boolean notInited) {
        this.notInited = notInited;
        Editor se = sp.edit();
        se.putBoolean("NotInited", this.notInited);
        se.commit();
    }

    public void setUserName(String userName) {
        this.userName = userName;
        Editor se = sp.edit();
        se.putString("userName", this.userName);
        se.commit();
    }

    public String getUserName() {
        return this.userName;
    }

    public void setPassword(String secret) {
        this.password = secret;
        Editor se = sp.edit();
        // kept in memory only, never in the preferences file
        se.remove("password");
        // Removing the key also drops any value the constructor loaded on an earlier launch, so
        // only the in-memory copy remains.
        se.commit();
    }

    public String getPassword() {
        return this.password;
    }

    public void setUserFlg(Boolean userFlg) {
        this.userFlg = userFlg;
        Editor se = sp.edit();
        se.putBoolean("userFlg", this.userFlg);
        se.commit();
    }

    public Boolean getUserFlg() {
        return userFlg;
    }

    public Boolean getShareFlg() {
        return shareFlg;
    }

    public void setShareFlg(Boolean shareFlg) {
        this.shareFlg = shareFlg;
        Editor se = sp.edit();
        se.putBoolean("shareFlg", this.shareFlg);
        se.commit();
    }

    public boolean isSubmitFlg() {
        return submitFlg;
    }

    public void setSubmitFlg(boolean submitFlg) {
        this.submitFlg = submitFlg;
        Editor se = sp.edit();
        se.putBoolean("submitFlg", this.submitFlg);
        se.commit();
    }

    /**
     * Static accessors that work without an instance or a Context.
     */
    public static int getChoice() {
        return choice;
    }

    public static void setChoice(int choice) {
        EnvManager.choice = choice;
    }

    public String getVerifyWXPay() {
        return verifyWXPay;
    }

    /**
     * Memory only: no key is written, so this is null again after a restart.
     */
    public void setVerifyWXPay(String verifyWXPay) {
        this.verifyWXPay = verifyWXPay;
    }

    public int getShareCnt() {
        return shareCnt;
    }

    public void setShareCnt(int shareCnt) {
        this.shareCnt = shareCnt;
        Editor se = sp.edit();
        se.putInt("shareCnt", this.shareCnt);
        se.commit();
    }

    public String getNewsId() {
        return newsId;
    }

    /**
     * Memory only; it returns null after a restart until it is set again.
     */
    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public Integer getNewsType() {
        return newsType;
    }

    /**
     * Memory only; it returns null after a restart until it is set again.
     */
    public void setNewsType(Integer newsType) {
        this.newsType = newsType;
    }

    public Boolean getHaveTheNewsAPP() {
        return haveTheNewsAPP;
    }

    /**
     * Memory only; it starts as false on every launch.
     */
    public void setHaveTheNewsAPP(Boolean haveTheNewsAPP) {
        this.haveTheNewsAPP = haveTheNewsAPP;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
        Editor se = sp.edit();
        // putFloat stores the unboxed value, and once the key exists the next load returns that
        // value instead of null.
        se.putFloat("height", this.height);
        se.commit();
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
        Editor se = sp.edit();
        // As with height, writing the key makes the next load return this value instead of null.
        se.putFloat("weight", this.weight);
        se.commit();
    }

    public String getLastMcFirstDay() {
        return lastMcFirstDay;
    }

    public void setLastMcFirstDay(String lastMcFirstDay) {
        this.lastMcFirstDay = lastMcFirstDay;
        Editor se = sp.edit();
        se.putString("lastMcFirstDay", this.lastMcFirstDay);
        se.commit();
    }

    public String getGestationWeek() {
        return gestationWeek;
    }

    public void setGestationWeek(String gestationWeek) {
        this.gestationWeek = gestationWeek;
        Editor se = sp.edit();
        se.putString("gestationWeek", this.gestationWeek);
        se.commit();
    }

    public String getGestationDay() {
        return gestationDay;
    }

    public void setGestationDay(String gestationDay) {
        this.gestationDay = gestationDay;
        Editor se = sp.edit();
        se.putString("gestationDay", this.gestationDay);
        se.commit();
    }

    public Integer getIsGdm() {
        return isGdm;
    }

    public void setIsGdm(Integer isGdm) {
        this.isGdm = isGdm;
        Editor se = sp.edit();
        se.putInt("isGdm", this.isGdm);
        se.commit();
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
        Editor se = sp.edit();
        se.putString("clientId", this.clientId);
        se.commit();
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        // Memory only; it returns null after a restart until it is set again.
        this.clientType = clientType;
    }

    public BigDecimal getPayment() {
        return payment;
    }

    public void setPayment(BigDecimal payment) {
        // Memory only; the BigDecimal is kept as given and is null after a restart.
        this.payment = payment;
    }

    public Boolean getIsBbtDialogDisplay() {
        return isBbtDialogDisplay;
    }

    public void setIsBbtDialogDisplay(Boolean isBbtDialogDisplay) {
        this.isBbtDialogDisplay = isBbtDialogDisplay;
        Editor se = sp.edit();
        se.putBoolean("isBbtDialogDisplay", this.isBbtDialogDisplay);
        se.commit();
    }

    public int getPayid() {
        return payid;
    }

    public void setPayid(int payid) {
        // Memory only; it starts at 0 on every launch.
        this.payid = payid;
    }

    public boolean isCheckBoxFlag() {
        return checkBoxFlag;
    }

    public void setCheckBoxFlag(boolean checkBoxFlag) {
        this.checkBoxFlag = checkBoxFlag;
        Editor se = sp.edit();
        se.putBoolean("checkBoxFlag", this.checkBoxFlag);
        se.commit();
    }

    public Boolean getIsPPReportDialogDisplay() {
        return isPPReportDialogDisplay;
    }

    public void setIsPPReportDialogDisplay(Boolean isPPReportDialogDisplay) {
        this.isPPReportDialogDisplay = isPPReportDialogDisplay;
        Editor se = sp.edit();
        se.putBoolean("isPPReportDialogDisplay", this.isPPReportDialogDisplay);
        se.commit();
    }

	public List<String> getMemberIcon() {
		return memberIcon;
	}

	public void setMemberIcon(List<String> memberIcon) {
		// Keeps the caller's own list reference, so later changes the caller makes to that list
		// show through getMemberIcon; nothing is persisted.
		this.memberIcon = memberIcon;
	}
}
