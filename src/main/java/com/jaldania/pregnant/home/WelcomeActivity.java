/*
 * Runs the app's start screen. On a first launch it shows a three-page swipe guide, and otherwise
 * a splash image for about three seconds; either path ends by opening HomeActivity. onCreate
 * always queues a SurveyGetter request through DataCache, whose reply may flag a new app version
 * and stores the download path in surveyUrl for downLoad. On later launches a WelcomeImageGetter
 * request picks a remote or bundled splash image while a delayed 0x100 message drives the handler
 * that leaves the screen. mInitialized and mEndFlg are shared by that handler and the image reply,
 * so whichever of them runs second repeats finish and asks for System.gc.
 */
package com.jaldania.pregnant.home;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.vo.ClientVO;
import com.jaldania.litesdk.android.vo.SurveyVO;
import com.jaldania.pregnant.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity {
    /**
     * Obtained lazily in downLoad from the system DOWNLOAD_SERVICE the first time a download is
     * queued.
     */
    private DownloadManager mDownloadManager;

    private DataCache mCache;

    private ImageView mImgWelcome;

    private LinearLayout mDotsLayout;

    private ViewPager mViewPager;

    private ImageButton mBtn;

    private List<View> viewList;

    /**
     * Id returned by enqueue; the install receivers ignore completion broadcasts that carry any
     * other id.
     */
    private long mDownloadId;

    /**
     * Server-relative path of the newest package, filled in by SurveyGetter on an OK reply; it
     * stays null until then, and downLoad splits it, so downLoad must not run before that reply.
     */
    private String surveyUrl;

    private String mFilename;

    /**
     * Name of the bundled drawable used when the server gives no usable image URL; onCreate sets
     * it to "welcome".
     */
    private String mImgName;

    /**
     * Set by the image reply once it has handled an OK result; the timer handler reads it to
     * decide whether to repeat finish itself or leave that step to the reply.
     */
    private boolean mInitialized = false;

    /**
     * Set by the timer handler when it fires before the image reply, so that the reply finishes
     * the activity itself when it arrives.
     */
    private boolean mEndFlg = false;

    /**
     * Handles the message sent 3000 ms after a non-first launch: a what of 256 is the same value
     * as the 0x100 sent from onCreate, and any other what is ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 256) {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, HomeActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if a HomeActivity is already in this task, the
                // activities above it are closed instead of a new one being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                WelcomeActivity.this.startActivity(intent);
                WelcomeActivity.this.finish();
                // If the image reply came first, repeat finish and request a collection; otherwise
                // record that the timer fired first so the later reply performs that step.
                if (mInitialized){
                    WelcomeActivity.this.finish();
                    System.gc();
                } else {
                    mEndFlg = true;
                }
            }
        }
    };

    /**
     * The survey request is issued before the branch, so the version check and the surveyUrl
     * update happen on first and later launches alike.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        mImgWelcome = (ImageView) findViewById(R.id.welcome_image);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mDotsLayout = (LinearLayout) findViewById(R.id.guide_dots);
        mBtn = (ImageButton) findViewById(R.id.guide_btn);

        mCache = new DataCache(getApplicationContext());

        mImgName = "welcome";
        mCache.viewData(new SurveyGetter(), true);

        // First launch: hide the splash image and build the guide. The not-inited flag is cleared
        // only by the button on the last page, so leaving the guide earlier shows it again on the
        // next start.
        if (EnvManager.getInstance(getApplicationContext()).getNotInited()) {
            mImgWelcome.setVisibility(View.GONE);
            initPager();
            mViewPager.setAdapter(new ViewPagerAdapter(viewList));

            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps exactly one dot selected, the one at the page index; with three pages,
                    // selecting page 2 selects the third dot and shows the button, and any other
                    // page hides it.
                    for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
                        if (i == position) {
                            mDotsLayout.getChildAt(i).setSelected(true);
                        } else {
                            mDotsLayout.getChildAt(i).setSelected(false);
                        }
                    }
                    if (position == mDotsLayout.getChildCount() - 1) {
                        mBtn.setVisibility(View.VISIBLE);
                    } else {
                        mBtn.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the flag before leaving means the next start takes the splash
                    // branch instead of the guide.
                    EnvManager.getInstance(getApplicationContext()).setNotInited(false);
                    Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                    System.gc();
                }
            });
        } else {
            // Later launches: hide all guide views, request the splash image, and schedule the
            // move to HomeActivity after 3000 ms whether or not the image reply has arrived.
            mViewPager.setVisibility(View.GONE);
            mBtn.setVisibility(View.GONE);
            mDotsLayout.setVisibility(View.GONE);
            mCache.viewData(new WelcomeImageGetter());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0x100);
                }
            }, 3000);

        }

    }

    @Override
    protected void onDestroy() {
        // Dropping the pending runnable and messages keeps the delayed 0x100 from starting
        // HomeActivity after this screen has been destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds one page per drawable and one dot per page, so viewList and mDotsLayout get equal
     * counts; onPageSelected relies on the dot count to detect the last page.
     */
    private void initPager() {
        viewList = new ArrayList<View>();
        int imgRes[] = {
                R.drawable.welcome1,
                R.drawable.welcome2,
                R.drawable.welcome3

        };
        for (int i = 0; i < imgRes.length; i++) {
            viewList.add(initView(imgRes[i]));
        }
        initDots(imgRes.length);
    }

    private void initDots(int length) {
        for (int j = 0; j < length; j++) {
            View view = initDot();
            mDotsLayout.addView(view);
        }
        // Marks page 0's dot before any swipe; with a length of 0, getChildAt(0) would return null
        // and this call would throw.
        mDotsLayout.getChildAt(0).setSelected(true);
    }

    private View initDot() {
        // Inflated with no parent, so the root layout parameters in the dot's XML are not applied;
        // addView then gives it the container's default parameters.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_dot, null);
        return view;
    }

    /**
     * Each guide page is inflated from item_guide the same way, without a parent, and shows one
     * drawable.
     */
    private View initView(int id) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_guide, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iguide_img);
        imageView.setImageResource(id);
        return view;
    }

    /**
     * Queues a Wi-Fi-only download of the package at surveyUrl and registers a receiver that opens
     * the system installer on the saved file when that download completes.
     */
    private void downLoad() {
        // The full URL joins the urlhead, file and domain string resources, with a dot between the
        // last two, and then appends surveyUrl.
        final Uri downloadUri = Uri.parse(getResources().getString(R.string.urlhead) + getResources().getString(R.string.file) + "." + getResources().getString(R.string.domain) + surveyUrl);
        // The file name is the last path segment: for a surveyUrl of /apk/app.apk it is app.apk,
        // and a path with no slash is used whole.
        String[] filenameArr = surveyUrl.split("/");
        String filename = filenameArr[filenameArr.length-1];
        mFilename = filename;
        final DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // 禁止漫游
        request.setAllowedOverRoaming(false);
        request.setDescription("Downloading " + filename);
        File mDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        mDir.mkdir();
        request.setDestinationInExternalPublicDir("/download/", filename);
        String extension = MimeTypeMap.getFileExtensionFromUrl(surveyUrl);
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        request.setMimeType(mimeString);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setTitle(filename);
        if (mDownloadManager == null) {
            mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        }
        
        /* 下载前先删除旧版本*/
        final File mApkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mFilename);
        // An existing file with the same name is replaced only when it parses as a package
        // carrying this app's own package name; if it does not, nothing is deleted and no download
        // is queued.
        if (mApkFile.exists()) {
            String archiveFilePath = mApkFile.getPath();
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
            if (info != null&& TextUtils.equals(info.packageName, getPackageName())) {
                new File(archiveFilePath).delete();
                Toast.makeText(this,"低版本已删除，正在下载最新版本",Toast.LENGTH_SHORT).show();
                mDownloadId = mDownloadManager.enqueue(request);
                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The receiver hears every download completion, so it acts only on the id
                        // saved from enqueue and unregisters itself before launching the
                        // installer, which keeps it from firing twice.
                        long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        if (downloadApkId == mDownloadId) {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            install.setDataAndType(Uri.parse("file://" + mApkFile.toString()), "application/vnd.android.package-archive");
                            unregisterReceiver(this);
                            startActivity(install);
                        }
                    }
                };

            /* 注册下载广播 */
                registerReceiver(receiver, filter);
            }
        } else {
            // No earlier file exists: queue the request directly and register the same kind of
            // completion receiver.
            mDownloadId = mDownloadManager.enqueue(request);
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (downloadApkId == mDownloadId) {
                                Intent install = new Intent(Intent.ACTION_VIEW);
                                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                install.setDataAndType(Uri.parse("file://" + mApkFile.toString()), "application/vnd.android.package-archive");
                                unregisterReceiver(this);
                                startActivity(install);
                            }
                }
            };

            /* 注册下载广播 */
            registerReceiver(receiver, filter);
        }

    }

    /**
     * Serves the prebuilt guide pages from viewList; instantiateItem returns the view itself as
     * the page key, which is why isViewFromObject compares by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {

        private List<View> data;

        public ViewPagerAdapter(List<View> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(data.get(position));
            return data.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing by position relies on the page list staying unchanged after the adapter is
            // created.
            container.removeView(data.get(position));
        }
    }

    /**
     * Fetches this client's record from api/Client/ plus the clientid resource and reads it as a
     * SurveyVO to learn the latest version and its download path.
     */
    private final class SurveyGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/Client/" + WelcomeActivity.this.getApplication().getString(R.string.clientid));

            requestInfo.setHttpmethod(HttpMethod.GET);
            requestInfo = mCache.setHeader(requestInfo);
            return requestInfo;
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // msg.what carries the ordinal of a Results value; only OK is acted on, and
                    // every other result leaves all state unchanged.
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            final SurveyVO content = JSONUtil.JSONToObj(data, SurveyVO.class);
                            if (content != null) {
                                final String newVersion = String.valueOf(content.getVersion());
                                // This is string inequality, not an ordering: the flag is set
                                // whenever the two version strings differ, for example a bundled
                                // "12" against a server version of 13.
                                if (!getApplication().getString(R.string.version).toString().equals(newVersion)) {
                                    //有新的app版本更新
                                    EnvManager.getInstance(getApplication()).setHaveTheNewsAPP(true);
                                }
                                //下载地址
                                surveyUrl = content.getDownloadURI();
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false lets the Handler also run its own handleMessage after this
                    // callback.
                    return false;
                }
            });
        }
    }

    /**
     * Requests the same client endpoint as SurveyGetter but reads the reply as a ClientVO to
     * choose the splash image.
     */
    private final class WelcomeImageGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/Client/" + WelcomeActivity.this.getApplicationContext().getString(R.string.clientid));

            requestInfo.setHttpmethod(HttpMethod.GET);
            requestInfo = mCache.setHeader(requestInfo);
            return requestInfo;
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            final ClientVO bean = JSONUtil.JSONToObj(data, ClientVO.class);
                            // A reply that does not parse loads no image at all. Each load uses
                            // centerCrop with fit to fill the view and RGB_565, which stores two
                            // bytes per pixel.
                            if (bean != null ) {
                                if (!TextUtils.isEmpty(bean.getImgUrl())) {
                                    // Only a URL whose first character is h is loaded from the
                                    // network; any other non-empty value, like an empty one, falls
                                    // back to the bundled drawable named by mImgName.
                                    if (TextUtils.equals(bean.getImgUrl().substring(0, 1), "h")) {
                                        //有图片接口 图片真实存在 则使用该图片
                                        Picasso.with(getApplicationContext()).load(bean.getImgUrl()).centerCrop().fit().config(Bitmap.Config.RGB_565).into(mImgWelcome);
                                    } else {
                                        // 没有按照约定图片服务接口 则使用默认图片
                                        Picasso.with(getApplicationContext()).load(getApplicationContext().getResources().getIdentifier(mImgName, "drawable",
                                                getApplicationContext().getPackageName())).centerCrop().fit().config(Bitmap.Config.RGB_565).into(mImgWelcome);
                                    }
                                }else {
                                    // 没有图片接口 则使用默认图片
                                    Picasso.with(getApplicationContext()).load(getApplicationContext().getResources().getIdentifier(mImgName, "drawable",
                                            getApplicationContext().getPackageName())).centerCrop().fit().config(Bitmap.Config.RGB_565).into(mImgWelcome);
                                }
                            }
                            // Second half of the timer handshake: if the 0x100 message has already
                            // fired, finish now; otherwise mark the reply as done so the timer
                            // handler does it. A non-OK result skips this step entirely.
                            if (mEndFlg) {
                                WelcomeActivity.this.finish();
                                System.gc();
                            } else {
                                mInitialized = true;
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }

}
