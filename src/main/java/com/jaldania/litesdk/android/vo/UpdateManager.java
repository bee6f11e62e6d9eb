/*
 * Checks the app's version against a cached server record and, when it is too old, offers or
 * forces an update that is downloaded and then installed. The constructor reads the current
 * version from a string resource. It also looks up a cached response for the client API URL under
 * the current user id and parses the newest and minimum versions from it. checkUpdate compares
 * these three values and shows either a forced-update dialog or an optional one. Both dialogs'
 * accept buttons call downLoad, which reuses, deletes or fetches the package file in the Downloads
 * folder. After a download, a receiver starts the installer only when isArchiveFromThisApp finds
 * that the archive's package and signatures match the installed app.
 */
package com.jaldania.litesdk.android.vo;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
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
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.vo.ClientVO;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager {
	private Context mContext;

	private UserCacheDao mUserDao;

	/**
	 * The newest and minimum versions stay null when the cache query or the JSON parse returns
	 * null, and checkUpdate then does nothing.
	 */
	private BigDecimal mNewVersion;
	private BigDecimal mMinVersion;
	/**
	 * Versions compare as decimals, so "1.10" ranks below "1.9", and "1.5" equals "1.50" under
	 * compareTo.
	 */
	private BigDecimal mNowVersion;
	private ClientVO mClientVO;

	/**
	 * Fetched lazily from the system service on the first downLoad call.
	 */
	private DownloadManager mDownloadManager;

    // 下载的消息Id，后面进行链接的时候需要之前的链接id
    private long mDownloadId;

    /**
     * Holds the last path segment of the download URI, for example "app-2.1.apk" from
     * "/apk/app-2.1.apk", and names the file looked up in Downloads.
     */
    private String mFilename;

	/**
	 * 检查是否有更新
	 * 
	 * @param context
	 */
	public UpdateManager(Context context) {

		this.mContext = context;

		mUserDao = new UserCacheDao(mContext);

		mClientVO = new ClientVO();
		// A version resource that is not a plain decimal throws NumberFormatException here, before
		// any cache lookup.
		mNowVersion = new BigDecimal(context.getString(R.string.version));
		// The cache key is the user id plus urlhead + api + "." + domain + "/api/Client/" +
		// clientid, and the query is repeated below to fetch the entry itself.
		if (mUserDao.query(
				EnvManager.getInstance(context).getUserid(),
				context.getString(R.string.urlhead) + context
						.getString(R.string.api)
						+ "."
						+ context.getString(R.string.domain)
						+ "/api/Client/"
						+ context.getString(R.string.clientid)) != null) {
			System.out.println("通过缓存中取得 最新版本号及最小版本号");
			UserCacheVO userCacheVO = mUserDao.query(
					EnvManager.getInstance(context).getUserid(),
					context.getString(R.string.urlhead)
							+ context.getString(R.string.api) + "."
							+ context.getString(R.string.domain)
							+ "/api/Client/"
							+ context.getString(R.string.clientid));
			if (userCacheVO != null) {
				System.out.println("通过缓存中取得 最新版本号及最小版本号--userCacheVO != null");
				// The cached result is JSON for a ClientVO, whose version strings must parse as
				// decimals.
				this.mClientVO = JSONUtil.JSONToObj(userCacheVO.getResult(),
						ClientVO.class);
				if (this.mClientVO != null) {
					System.out.println("通过缓存中取得 最新版本号及最小版本号--mClientVO != null");
					this.mMinVersion = new BigDecimal(this.mClientVO.getMinVersion());
					this.mNewVersion = new BigDecimal(this.mClientVO.getVersion());
				}
			} else {
				// Setting both bounds to the current version makes checkUpdate take the "up to
				// date" branch and clear the update flag.
				this.mMinVersion = new BigDecimal(context.getString(R.string.version));
				this.mNewVersion = new BigDecimal(context.getString(R.string.version));
			}
		}
	}

	/**
	 * 检查软件更新
	 */
	public void checkUpdate() {
		try {
			System.out.println("mMinVersion---------------" + mMinVersion);
			System.out.println("mNowVersion---------------" + mNowVersion);
			System.out.println("mNewVersion---------------" + mNewVersion);

			// With no cached bounds, the update flag is left as it was.
			if (mMinVersion == null || mNewVersion == null) {
				return;
			}

			// With now 1.2 and min 1.3, the update is forced. With now 1.3, min 1.0 and new 1.5,
			// the flag is set and the notice is shown. With now 1.5 and new 1.5, the flag is
			// cleared.
			if (mNowVersion.compareTo(mMinVersion) < 0) {
				mustUpdate();
			} else {
				if (mNowVersion.compareTo(mNewVersion) >= 0) {
					EnvManager.getInstance(mContext).setIsUpdate(false);
				} else {
					EnvManager.getInstance(mContext).setIsUpdate(true);
					showNoticeDialog();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every way out of this non-cancelable dialog ends the process with System.exit(0): update,
	 * exit or the back key. The update button first enqueues the download through downLoad.
	 */
	private void mustUpdate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext
				.getString(R.string.software_must_update_title));
		builder.setMessage(mContext
				.getString(R.string.software_must_update_info));
		builder.setPositiveButton(
				mContext.getString(R.string.software_update_positive),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						downLoad();
						System.exit(0);
					}
				});
		builder.setNegativeButton(
				mContext.getString(R.string.software_must_update_exit),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						EnvManager.getInstance(mContext).setIsUpdate(true);
						System.exit(0);
					}
				});
		// The back key is handled on ACTION_DOWN only, so the key-up event does not trigger a
		// second exit.
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean isConsume = false;
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					System.exit(0);
					isConsume = true;
				}
				return isConsume;
			}
		});

		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * 有软件更新时提示
	 */
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext
				.getString(R.string.software_update_title));
		builder.setMessage(mContext.getString(R.string.software_update_info_a)
				+ mNewVersion.toString()
				+ mContext.getString(R.string.software_update_info_b));
		builder.setPositiveButton(
				mContext.getString(R.string.software_update_positive),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						EnvManager.getInstance(mContext).setIsUpdate(false);
						downLoad();
					}
				});
		builder.setNegativeButton(
				mContext.getString(R.string.software_update_later),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						EnvManager.getInstance(mContext).setIsUpdate(true);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void downLoad() {

		// The host is urlhead + file + "." + domain, and the ClientVO download URI is appended as
		// the path.
		Uri downloadUri = Uri.parse(mContext.getString(R.string.urlhead)
				+ mContext.getString(R.string.file) + "."
				+ mContext.getString(R.string.domain)
				+ mClientVO.getDownloadURI());

		// 最终文件名片段
		String[] filenameArr = mClientVO.getDownloadURI().split("/");
		// String.split drops trailing empty parts, so "a/b/" yields "b", while an empty URI yields
		// an empty filename.
		String filename = filenameArr[filenameArr.length - 1];
		mFilename = filename;

		DownloadManager.Request request = new DownloadManager.Request(downloadUri);
		// The request waits for Wi-Fi and does not run over mobile data or while roaming.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		request.setDescription("Downloading " + filename);
		Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).mkdir();
		request.setDestinationInExternalPublicDir(
				"/download/", filename);
		String extension = MimeTypeMap
				.getFileExtensionFromUrl(mClientVO.getDownloadURI());
		// The MIME type is null when the extension is not recognised.
		final String mimeType = MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(extension);
		request.setMimeType(mimeType);
		request.allowScanningByMediaScanner();
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setVisibleInDownloadsUi(true);
		request.setTitle(filename);

		if (mDownloadManager == null) {
			mDownloadManager = (DownloadManager) mContext
					.getSystemService(Context.DOWNLOAD_SERVICE);
		}

		// Whether this file already exists decides between reusing it, replacing it or a fresh
		// download.
		final File mApkFile = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mFilename);
		
		// 在这里判断此文件是否存在，如果存在判断其版本,如果是老的版本则删除掉,如果是1.0则删除，如果是高版本则直接安装
		
		if(mApkFile.exists()){
			String archiveFilePath = mApkFile.getPath();
			final PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
			// An unreadable archive, a foreign package name or mismatched signatures ends downLoad
			// without enqueueing anything.
			if(packageInfo == null || !TextUtils.equals(packageInfo.packageName, mContext.getPackageName())
					|| !isArchiveFromThisApp(mApkFile)){
				return;
			}
			String versionCode = packageInfo.versionName;
			if(TextUtils.equals(versionCode, "1.0")){
				// 先删除文件
				Log.d("$$$$$$$$$$$$$$$$$ 1.0",versionCode);
				new File(archiveFilePath).delete();
				Toast.makeText(mContext, "1.0已删除，正在下载最新版本",Toast.LENGTH_SHORT).show();
				// The enqueue id is kept in mDownloadId so the receiver can ignore completion
				// broadcasts for other downloads.
				mDownloadId = mDownloadManager.enqueue(request);
				IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
				BroadcastReceiver rceiver = new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
						if (completeId == mDownloadId) {
							// 接下来安装apk
							Intent apkIntent = new Intent(Intent.ACTION_VIEW);
							apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							apkIntent.setDataAndType(Uri.parse("file://" + mApkFile.toString()), "application/vnd.android.package-archive");
							// The receiver unregisters itself from the same application context it
							// was registered on, so it acts only once.
							UpdateManager.this.mContext.getApplicationContext().unregisterReceiver(this);
							// The downloaded file is checked again because it replaces the archive
							// that was verified earlier.
							if (isArchiveFromThisApp(mApkFile)) {
								UpdateManager.this.mContext.startActivity(apkIntent);
							}
						}
					}

				};
				mContext.getApplicationContext().registerReceiver(rceiver, filter);
				
			}else{
				// 如果小于等于当前版本，则说明此安装包是老版本,则删除安装包再次重新下载
				if(new BigDecimal(versionCode).compareTo(mNowVersion) <= 0){

					new File(archiveFilePath).delete();

					Toast.makeText(mContext, "低版本已删除，正在下载最新版本",Toast.LENGTH_SHORT).show();
					
					mDownloadId = mDownloadManager.enqueue(request);
					IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
					BroadcastReceiver rceiver = new BroadcastReceiver() {

						@Override
						public void onReceive(Context context, Intent intent) {
							long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
							if (completeId == mDownloadId) {
								// 接下来安装apk
								Intent apkIntent = new Intent(Intent.ACTION_VIEW);
								apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								apkIntent.setDataAndType(Uri.parse("file://" + mApkFile.toString()), "application/vnd.android.package-archive");
								UpdateManager.this.mContext.unregisterReceiver(this);
								if (isArchiveFromThisApp(mApkFile)) {
									UpdateManager.this.mContext.startActivity(apkIntent);
								}
							}
						}

					};
					mContext.registerReceiver(rceiver, filter);
				}else if(new BigDecimal(versionCode).compareTo(mNowVersion) > 0){
					Toast.makeText(mContext, "直接打开安装包",Toast.LENGTH_SHORT).show();
					Intent apkIntent = new Intent(Intent.ACTION_VIEW);
					apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					apkIntent.setDataAndType(Uri.parse("file://" + mApkFile.toString()), "application/vnd.android.package-archive");
					mContext.startActivity(apkIntent);
				}
			}
		} else {
			// With no stored file, the download is enqueued and a receiver is registered on
			// mContext to install the package on completion.
			mDownloadId = mDownloadManager.enqueue(request);
			IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			BroadcastReceiver rceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
					if (completeId == mDownloadId) {
						// 接下来安装apk
						Intent apkIntent = new Intent(Intent.ACTION_VIEW);
						apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						apkIntent.setDataAndType(Uri.parse("file://" + mApkFile.toString()), "application/vnd.android.package-archive");
						UpdateManager.this.mContext.unregisterReceiver(this);
						if (isArchiveFromThisApp(mApkFile)) {
							UpdateManager.this.mContext.startActivity(apkIntent);
						}
					}
				}

			};
			mContext.registerReceiver(rceiver, filter);
		}

	}

	/**
	 * Returns true only when the archive has the app's own package name and its signature set
	 * equals the installed app's set. Order and duplicates are ignored, and a missing package info
	 * or signature array returns false.
	 */
	private boolean isArchiveFromThisApp(File apkFile) {
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| !TextUtils.equals(archiveInfo.packageName, mContext.getPackageName())) {
			return false;
		}
		try {
			PackageInfo installedInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
