/*
 * Shows one school news article and lets the user share it to WeChat, WeChat Moments, QQ or Qzone.
 * onCreate reads the news id and type from the launching intent, saves them in EnvManager, shows a
 * spinner and starts Women_School_TextInfosGetter through DataCache. That getter's handler fills
 * the headline, the detail list and the share title, text and URL, then closes the spinner. The
 * share menu uses those share fields. After a QQ or Qzone share completes, the share count stored
 * in EnvManager picks which follow-up request runs: ShareAPPGetter or ShareArticleGetter.
 */
package com.jaldania.pregnant.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.ShareUtil;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.progressbar.WaitingProgress;
import com.jaldania.litesdk.android.vo.FileVO;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.common.View.ScrollListView;
import com.jaldania.pregnant.school.adapter.NewsDetailAdapter;
import com.jaldania.pregnant.school.data.NewsDetailData;
import com.jaldania.pregnant.school.data.SchoolData;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The share fields stay unset until the news request returns OK with a non-null body, so a share
 * chosen before then sends whatever they hold.
 */
public class NewsDetailActivity extends ActionBarActivity {
	private DataCache mCache;
	private ActionBar bar;
	private TextView mheadlineTitle;
	private TextView mheadlineTime;
	private ScrollListView mTextListView;
	private NewsDetailAdapter mAdapter;
	private String newsId;
	/**
	 * Comes from getIntExtra with a default of 1, so it is never null once onCreate has run.
	 */
	private Integer newsType;
	private String newsTypeName;
	private WaitingProgress waiting;
	private Tencent mTencent;
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private IWXAPI api;
	/**
	 * 0 is set for the WeChat chat item and 1 for the Moments item before
	 * ShareUtil.shareMessageToWX is called.
	 */
	private int shareType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        //颜色更改
        ActionBarUtil.setActivityMenuColor(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		Intent intent = getIntent();
		newsId = intent.getStringExtra("NewsID");
		// A missing NewsType extra becomes 1.
		newsType = intent.getIntExtra("NewsType", 1);
		
		// The id and type are kept in EnvManager so that qqShareListener.onComplete can read them
		// back before it reports an article share.
		EnvManager.getInstance(getApplicationContext()).setNewsId(newsId);
		EnvManager.getInstance(getApplicationContext()).setNewsType(newsType);
		newsTypeName = intent.getStringExtra("NewsTypeName");
		bar=getSupportActionBar();
		ActionBarUtil.setActionBar(bar, newsTypeName, true,this);
		mheadlineTitle=(TextView)findViewById(R.id.headline_title);
		mheadlineTime=(TextView)findViewById(R.id.headline_time);
		mTextListView=(ScrollListView)findViewById(R.id.text_list_view);
		
        // Runs before any menu is built, so the overflow button can appear on devices that report
        // a hardware menu key.
        forceShowOverflowMenu(); 
		// 实例化缓存管理器
    	mCache = new DataCache(getApplicationContext());
    	waiting=new WaitingProgress(this,getString(R.string.loading));
		// The spinner stays up until Women_School_TextInfosGetter's handler dismisses it, which it
		// does for every result.
		waiting.show();
    	mCache.viewData(new Women_School_TextInfosGetter());

	}
	
	
	/**
	 * Shared by the QQ and Qzone items and by onActivityResult. On success the count read from
	 * EnvManager chooses the report: 1 reports an app share, 2 reports an article share. Any other
	 * value shows only the toast.
	 */
	IUiListener qqShareListener = new IUiListener() {
	    @Override
	    public void onCancel() {
	        Toast.makeText(NewsDetailActivity.this, "分享取消", Toast.LENGTH_LONG).show();
	    }
	    @Override
	    public void onComplete(Object response) {
	        Toast.makeText(NewsDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
	        if(EnvManager.getInstance(getApplicationContext()).getShareCnt()==1){
	        		EnvManager.getInstance(getApplicationContext()).setShareFlg(true);
		        	mCache.viewData(new ShareAPPGetter(), true);
	        }else if(EnvManager.getInstance(getApplicationContext()).getShareCnt()==2){
	        	// The id and type are reloaded from EnvManager first, because ShareArticleGetter
	        	// builds its URI from these fields.
	        	newsId=EnvManager.getInstance(getApplicationContext()).getNewsId();
	        	newsType=EnvManager.getInstance(getApplicationContext()).getNewsType();
	        	mCache.viewData(new ShareArticleGetter(), true);
	        }
	    }

	    @Override
	    public void onError(UiError e) {
	        Toast.makeText(NewsDetailActivity.this, "分享出错", Toast.LENGTH_LONG).show();
	    }
	};

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Both SDK clients are created again on every menu selection, so the share branches below
    	// always have fresh, non-null instances.
    	mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    	api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
        // A new, unattached View that is passed only to ShareUtil.shareMessageTOQQ.
        View v = new View(this);
        if (item.getItemId() == android.R.id.home) {
            finish();
        }else if(item.getItemId() == R.id.share_wx){
        	if(!api.isWXAppInstalled()){
    			Toast.makeText(getApplicationContext(),
    					getString(R.string.pleaseInstallWeixin),
    					Toast.LENGTH_SHORT).show();
    		}else{
    			EnvManager.getInstance(getApplicationContext()).setShareCnt(2);
    			 Toast.makeText(NewsDetailActivity.this, "微信分享", Toast.LENGTH_LONG).show();
    			 shareType=0;
    			 ShareUtil.shareMessageToWX(shareUrl,shareTitle, shareContent,shareType,api,getApplicationContext());
    		}
        	
        }else if(item.getItemId() == R.id.share_friend){
        	if(!api.isWXAppInstalled()){
    			Toast.makeText(getApplicationContext(),
    					getString(R.string.pleaseInstallWeixin),
    					Toast.LENGTH_SHORT).show();
    		}else{
    			EnvManager.getInstance(getApplicationContext()).setShareCnt(2);
    			Toast.makeText(NewsDetailActivity.this, "朋友圈分享", Toast.LENGTH_LONG).show();
    			shareType=1;
    			ShareUtil.shareMessageToWX(shareUrl, shareTitle, shareContent,shareType,api,getApplicationContext());
    			
    		}
        }else if(item.getItemId() == R.id.share_qq){
        	// Each share item sets the count to 2 before sharing, so a completed QQ or Qzone share
        	// from this screen is reported as an article share.
        	EnvManager.getInstance(getApplicationContext()).setShareCnt(2);
			// The last argument is 0 for QQ here and 1 for Qzone in the next branch. The result
			// comes back through onActivityResult to qqShareListener.
			ShareUtil.shareMessageTOQQ(v, mTencent, this, qqShareListener, shareUrl,shareTitle,shareContent,0 );
        	
        }else if(item.getItemId() == R.id.share_qzone){
        	EnvManager.getInstance(getApplicationContext()).setShareCnt(2);
        	Toast.makeText(NewsDetailActivity.this, "qq空间分享", Toast.LENGTH_LONG).show();
			ShareUtil.shareMessageTOQQ(v, mTencent, this, qqShareListener, shareUrl, shareTitle, shareContent,1 );
        }
        // Every item, including home after finish(), still falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu){
        setOverflowIconVisible(featureId, menu);
        return super.onMenuOpened(featureId, menu);
    }
    /**
     * Uses reflection to set ViewConfiguration's sHasPermanentMenuKey to false for this context.
     * If the field cannot be found or set, the stack trace is printed and the menu keeps its
     * default behaviour.
     */
    private void forceShowOverflowMenu() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the menu opens on the action bar and is a MenuBuilder by simple class name.
     * It then calls the hidden setOptionalIconsVisible(true) so overflow items show their icons.
     * Any reflection failure is silently ignored.
     */
    public static void setOverflowIconVisible(int featureId, Menu menu){
        if(featureId == Window.FEATURE_ACTION_BAR && menu != null){
            if(menu.getClass().getSimpleName().equals("MenuBuilder")){
                try{
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                }
                catch(Exception e){
                }
            }
        }
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the activity result to the Tencent SDK so that qqShareListener receives the
		// cancel, complete or error callback for QQ and Qzone shares.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				qqShareListener);
	}
	
    /** 
     * 获取新闻信息 
     */
    private final class Women_School_TextInfosGetter extends AbstractCachedDataGetter {

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is used as an ordinal into Results, so it must lie within 0 to
					// values().length - 1.
					switch (Results.values()[msg.what]) {
					case OK:{
						String data= msg.getData().getString("result");
						SchoolData bean=JSONUtil.JSONToObj(data, SchoolData.class);
						List<FileVO> allPic=new ArrayList<FileVO>();
						if(bean!=null){
							// Collects the picture lists of all detail entries into one list.
							// Entries with no pictures add nothing, and the adapter receives the
							// list only if it is non-empty.
							for (NewsDetailData date : bean.getNewsDetails()) {
								if(date.getUrl().size()>0){
									allPic.addAll(date.getUrl());
								}
							}
							// The adapter is created and attached only when there is at least one
							// detail entry. Otherwise the list view keeps no adapter.
							if(bean.getNewsDetails().size()>0){
								mAdapter =new NewsDetailAdapter(getApplicationContext(),newsId);
								mAdapter.setCountInfo(bean.getNewsDetails());
								if(allPic.size()>0){
									mAdapter.setAllPic(allPic);
								}
								mTextListView.setAdapter(mAdapter);
							}
							//分享需要的值
								shareUrl="http://news.example/NewsDetail.html?NewsId="+bean.getNewsId();
							
							shareTitle=bean.getTitle();
							// The title is the fallback share text for when no detail entry has
							// content.
							shareContent=bean.getTitle();
							// Only the first entry with non-null content is used, cut to 100
							// characters. For example, 250 characters of content gives its first
							// 100, while 40 characters are used whole.
							for (NewsDetailData date : bean.getNewsDetails()) {
								if(date.getContent()!=null){
									if(date.getContent().length()>100){
										shareContent=date.getContent().substring(0, 100);
									}else{
										shareContent=date.getContent();
									}
									break;
								}
							}
							
							mheadlineTitle.setText(bean.getTitle());
							// Shows the modified time when present and otherwise the post time,
							// both formatted as yyyy-MM-dd HH:mm.
							if(bean.getModDate()==null){
								mheadlineTime.setText(StringUtils.convertDateToStringUTC(bean.getPostDate(), "yyyy-MM-dd HH:mm"));
							}else{
								mheadlineTime.setText(StringUtils.convertDateToStringUTC(bean.getModDate(), "yyyy-MM-dd HH:mm"));
							}
						}
					}
						break;
					case NotFound:
						break;
					default:
						break;
					}
					// Runs for every result, including NotFound and errors, so the spinner shown
					// in onCreate always closes once this handler gets a message.
					waiting.dismiss();
					return false;
				}
			});
		}

		@Override
		public RequestInfo getRequestInfo() {
			// Builds a GET to the API host, for example "api/News/42" for news id 42, with
			// DataCache adding its headers.
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/News/"+newsId);
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}
    
    
    /** 
     * 分享APP成功获取信息 
     */
    private final class ShareAPPGetter extends AbstractCachedDataGetter {

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Every result is ignored, so this request only reports the app share and
					// nothing on screen changes.
					switch (Results.values()[msg.what]) {
					case OK:
						break;
					case NotFound:
						break;
					default:
						break;
					}
					return false;
				}
			});
		}

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			// Fixed path with no news or user parameters.
			requestInfo.setUri("api/share/success/0");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}
    
    /** 
     * 分享文章成功获取信息 
     */
    private final class ShareArticleGetter extends AbstractCachedDataGetter {

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// As with the app share report, the response is not used.
					switch (Results.values()[msg.what]) {
					case OK:
						break;
					case NotFound:
						break;
					default:
						break;
					}
					return false;
				}
			});
		}

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			// Path made of the news id, the type as a number, a literal 0 and the patient id from
			// EnvManager. For example, id 42 with type 3 gives "api/sharenews/42/3/0/" followed by
			// the patient id.
			requestInfo.setUri("api/sharenews/"+newsId+"/"+String.valueOf(newsType)+"/0/"+EnvManager.getInstance(getApplicationContext()).getPatientId());
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}

}
