/*
 * Decides whether the running app must update, may update or is current. It compares its own
 * version resource with the minimum and latest versions read from a cached client-info response.
 * It then shows a blocking or optional dialog and fetches the package through the system
 * DownloadManager. The constructor loads the versions, and checkUpdate picks a path and records
 * the outcome in EnvManager's update flag. Both dialogs lead to downLoad, which reuses a package
 * already in the public Downloads folder or enqueues a new download. Every install launch first
 * passes isSignedLikeThisApp.
 */
package com.jaldania.litesdk.android.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.jaldania.litesdk.android.R;
import com.jaldania.litesdk.android.cache.Dao.UserCacheDao;
import com.jaldania.litesdk.android.cache.vo.UserCacheVO;
import com.jaldania.litesdk.android.utils.vo.ClientVO;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;

public class UpdateManager {

    private UserCacheDao mUserDao;
    private Context mContext;
    /**
     * Versions are held as BigDecimal so compareTo orders them numerically: "2.5" is below "3.0",
     * and "1.10" equals "1.1". A string such as "1.2.3" cannot be parsed and throws
     * NumberFormatException.
     */
    private BigDecimal mNowVersion;
    private BigDecimal mNewVersion;
    private BigDecimal mMinVersion;
    private DownloadManager mDownloadManager;
    private ClientVO mClientVO;
    /**
     * Id from the latest enqueue; each completion receiver reads this field when the broadcast
     * arrives, not when it was registered.
     */
    private long mDownloadId;
    /**
     * Last path segment of the download URI, set by downLoad before the local file path is built
     * from it.
     */
    private String mFilename;

    /**
     * All three versions start at the local version, so without a cached entry checkUpdate takes
     * the up-to-date branch. The cache key is the user id plus an API URL assembled from string
     * resources. mClientVO stays an empty ClientVO unless cached JSON is parsed into it. downLoad
     * reads it only on paths where the versions differ, which requires a parsed response.
     */
    public UpdateManager(Context context) {
        mContext = context;
        mUserDao = new UserCacheDao(mContext);
        mClientVO = new ClientVO();
        mNowVersion = new BigDecimal(mContext.getString(R.string.version));
        mMinVersion = mNowVersion;
        mNewVersion = mNowVersion;
        // The first query only tests for an entry and the second supplies it; the else branch
        // resets both versions to the local one if the second returns null.
        if (mUserDao.query(EnvManager.getInstance(mContext).getUserid(), mContext.getString(R.string.urlhead) + mContext.getString(R.string.api) +
                "." + mContext.getString(R.string.domain) + "/api/Client/" + mContext.getString(R.string.clientid)) != null) {
            UserCacheVO userCacheVO = mUserDao.query(EnvManager.getInstance(mContext).getUserid(), mContext.getString(R.string.urlhead) + mContext.getString(R.string.api) +
                    "." + mContext.getString(R.string.domain) + "/api/Client/" + mContext.getString(R.string.clientid));
            if (userCacheVO != null) {
                mClientVO = JSONUtil.JSONToObj(userCacheVO.getResult(), ClientVO.class);
                if(mClientVO != null){
                    // A null or non-numeric version in the cached response throws out of the
                    // constructor.
                    mMinVersion = new BigDecimal(mClientVO.getMinVersion());
                    mNewVersion = new BigDecimal(mClientVO.getVersion());
                }
            } else {
                mMinVersion = new BigDecimal(mContext.getString(R.string.version));
                mNewVersion = new BigDecimal(mContext.getString(R.string.version));
            }
        }
    }

    /**
     * Order matters: the minimum check comes first, so a version below both minimum and latest
     * gets the forced dialog. With local 2.0, min 2.5 and latest 3.0, mustUpdate runs. With min
     * 1.0 and latest 3.0, the optional dialog shows. With latest 2.0, the flag is cleared.
     * Exceptions are printed, not propagated.
     */
    public void checkUpdate() {
        try {
            // 当前版本小于强制询问版本
            if (mNowVersion.compareTo(mMinVersion) < 0) {
                mustUpdate();
            }
            // 当前版本不低于新版本
            else if (mNowVersion.compareTo(mNewVersion) >= 0) {
                EnvManager.getInstance(mContext).setIsUpdate(false);
            }
            // 当前版本小于网络版本
            else {
                EnvManager.getInstance(mContext).setIsUpdate(true);
                showNoticeDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The forced dialog cannot be cancelled, so it can only be left through a button or the back
     * key. Pressing update closes it as AlertDialog buttons do and starts downLoad.
     */
    private void mustUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.software_must_update_title));
        builder.setMessage(mContext.getString(R.string.software_must_update_info));
        builder.setPositiveButton(mContext.getString(R.string.software_update_positive),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downLoad();
                    }
                });
        builder.setNegativeButton(mContext.getString(R.string.software_must_update_exit),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is set before the process is ended.
                        EnvManager.getInstance(mContext).setIsUpdate(true);
                        System.exit(0);
                    }
                });
        // setCancelable(false) stops back from dismissing, but this listener still receives the
        // key. It exits on the press (ACTION_DOWN) and returns true to consume it.
        builder.setOnKeyListener(
                new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            System.exit(0);
                            return true;
                        }
                        return false;
                    }
                });
        builder.setCancelable(false);
        AlertDialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * Optional dialog showing the latest version between two resource strings. Updating clears the
     * flag and downloads, and "later" keeps it true. Back dismisses without touching it, leaving
     * the true value checkUpdate set.
     */
    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.software_update_title));
        builder.setMessage(mContext.getString(R.string.software_update_info_a) + mNewVersion.toString() + mContext.getString(R.string.software_update_info_b));
        builder.setPositiveButton(mContext.getString(R.string.software_update_positive),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EnvManager.getInstance(mContext).setIsUpdate(false);
                        downLoad();
                    }
                });
        builder.setNegativeButton(mContext.getString(R.string.software_update_later),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EnvManager.getInstance(mContext).setIsUpdate(true);
                        dialog.dismiss();
                    }
                });
        AlertDialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * The URL is the file host from resources followed by the server's download path. The filename
     * is its last segment, so "/apk/app-3.0.apk" gives "app-3.0.apk". The request runs only over
     * Wi-Fi and never while roaming.
     */
    private void downLoad() {
        Uri uri = Uri.parse(mContext.getString(R.string.urlhead) + mContext.getString(R.string.file) + "." + mContext.getString(R.string.domain) + mClientVO.getDownloadURI());
        String[] pathParts = mClientVO.getDownloadURI().split("/");
        String filename = pathParts[pathParts.length - 1];
        mFilename = filename;
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setDescription("Downloading " + filename);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creates the public Downloads directory if absent.
        boolean createNewFile = dir.mkdir();
        request.setDestinationInExternalPublicDir("/download/", filename);
        // The MIME type comes from the URI's extension; an extension not in the platform map
        // yields null.
        String filenameExtension = MimeTypeMap.getFileExtensionFromUrl(mClientVO.getDownloadURI());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filenameExtension);

        request.setMimeType(mimeType);

        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setTitle(filename);
        // The service is looked up once and kept for later calls on this instance.
        if (mDownloadManager == null)
            mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        // Declared final so the completion receivers below can capture it.
        final File mApkFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), mFilename);

        // A leftover file not signed like this app is deleted first. Then the else branch enqueues
        // a fresh download, and the branch below only ever sees files that pass the signature
        // check.
        if (mApkFile.exists() && !isSignedLikeThisApp(mApkFile.getPath())) {
            mApkFile.delete();
        }
        if (mApkFile.exists()) {
            String archiveFilePath = mApkFile.getPath();
            PackageManager pm = mContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFilePath,
                    PackageManager.GET_ACTIVITIES);

            if (packageInfo != null) {
                if (TextUtils.equals(packageInfo.packageName, mContext.getPackageName())) {
                     // versionName is compared, not the version code. "1.0" is matched as a string
                     // before any parsing. Other names are parsed as BigDecimal, and a non-numeric
                     // name throws NumberFormatException out of this method.
                     String versionCode = packageInfo.versionName; //这里有三种可能
                     // Example with local version 2.0: a stored "1.0" or "1.5" or "2.0" is deleted
                     // and downloaded again, while "2.1" is opened directly.
                     if( TextUtils.equals(versionCode,"1.0")){ //1.0
                         Log.d("$$$$$$$$$$$$$$$$$ 1.0", versionCode);
                         File file = new File(archiveFilePath);
                         file.delete();
                         Toast.makeText(mContext, "1.0已删除，正在下载最新版本", Toast.LENGTH_SHORT).show();
                         //下载最新的APK
                         mDownloadId = mDownloadManager.enqueue(request);
                         // set BroadcastReceiver to install app when .apk is downloaded
                         IntentFilter intentFilter = new IntentFilter(
                                 DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                         // ACTION_DOWNLOAD_COMPLETE is broadcast for every finished download, so
                         // the id comparison filters for ours. The receiver unregisters itself on
                         // the first match, then re-checks the signature of the fresh file before
                         // launching the installer.
                         BroadcastReceiver onComplete = new BroadcastReceiver() {
                             public void onReceive(Context ctxt, Intent intent) {
                                 long mReference = intent.getLongExtra(
                                         DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                                 if (mReference == mDownloadId) {
                                     Intent install = new Intent(Intent.ACTION_VIEW);
                                     // NEW_TASK is required when starting an activity from a
                                     // context that may not be an Activity.
                                     install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                     install.setDataAndType(Uri.parse("file://" + mApkFile.toString()),
                                             "application/vnd.android.package-archive");

                                     mContext.unregisterReceiver(this);
                                     if (isSignedLikeThisApp(mApkFile.getPath()))
                                         mContext.startActivity(install);
                                 }
                             }
                         };
                         // Registered on mContext; it stays registered until a broadcast with a
                         // matching id arrives.
                         mContext.registerReceiver(onComplete, intentFilter);
                     }else if(new BigDecimal(versionCode).compareTo(mNowVersion) <=0){
                         //说明版本低于自己当前的版本
                         File file = new File(archiveFilePath);
                         file.delete();
                         Toast.makeText(mContext, "低版本已删除，正在下载最新版本", Toast.LENGTH_SHORT).show();
                         //下载最新的APK
                         mDownloadId = mDownloadManager.enqueue(request);
                         // set BroadcastReceiver to install app when .apk is downloaded
                         IntentFilter intentFilter = new IntentFilter(
                                 DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                         // Same receiver as in the "1.0" branch: match the id, unregister, verify
                         // the signature, then install.
                         BroadcastReceiver onComplete = new BroadcastReceiver() {
                             public void onReceive(Context ctxt, Intent intent) {
                                 long mReference = intent.getLongExtra(
                                         DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                                 if (mReference == mDownloadId) {
                                     Intent install = new Intent(Intent.ACTION_VIEW);
                                     install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                     install.setDataAndType(Uri.parse("file://" + mApkFile.toString()),
                                             "application/vnd.android.package-archive");

                                     mContext.unregisterReceiver(this);
                                     if (isSignedLikeThisApp(mApkFile.getPath()))
                                         mContext.startActivity(install);
                                 }
                             }
                         };
                         mContext.registerReceiver(onComplete, intentFilter);
                     }else if(new BigDecimal(versionCode).compareTo(mNowVersion) >0
                             && isSignedLikeThisApp(archiveFilePath)){
                         //说明新下载的版本更高
                         Toast.makeText(mContext, "直接打开安装包", Toast.LENGTH_SHORT).show();
                         //如果这个版本高于当前版本，直接安装
                         Intent install = new Intent(Intent.ACTION_VIEW);
                         install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         install.setDataAndType(Uri.parse("file://" + mApkFile.toString()),
                                 "application/vnd.android.package-archive");
                         // No download is queued here; the stored package, already verified, is
                         // handed straight to the installer.
                         mContext.startActivity(install);
                     }
                }
            }
        } else {
            // No package remains on disk, so the download is queued and the same completion
            // receiver is registered.
            mDownloadId = mDownloadManager.enqueue(request);
            // set BroadcastReceiver to install app when .apk is downloaded
            IntentFilter intentFilter = new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            BroadcastReceiver onComplete = new BroadcastReceiver() {
                public void onReceive(Context ctxt, Intent intent) {
                    long mReference = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                    if (mReference == mDownloadId) {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        install.setDataAndType(Uri.parse("file://" + mApkFile.toString()),
                                "application/vnd.android.package-archive");
                        mContext.unregisterReceiver(this);
                        if (isSignedLikeThisApp(mApkFile.getPath()))
                            mContext.startActivity(install);
                    }
                }
            };
            mContext.registerReceiver(onComplete, intentFilter);
        }
    }

    /**
     * Returns true only when the archive parses, names this app's package, and its signature array
     * equals the installed app's array element by element in order. An unparseable archive,
     * missing signatures or a lookup failure all return false.
     */
    private boolean isSignedLikeThisApp(String archiveFilePath) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !TextUtils.equals(archiveInfo.packageName, mContext.getPackageName())) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
