/*
 * Shows a paged news list for one category taken from the launching intent, with all data loaded
 * through a DataCache using three getters. The first getter fetches the opening page and, once
 * items arrive, installs the two-way refresh listeners. Pull-down then fetches items newer than
 * the first shown, and pull-up fetches items older than the last. Each getter builds a JSON POST
 * request and installs a Handler that updates the shared adapter and views when the result
 * arrives. The edge-getters read the adapter's first or last item, so they depend on that first
 * non-empty load. Tapping an item opens a native detail screen or a web view, depending on its
 * category.
 */
package com.jaldania.pregnant.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.NewsCategory;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.controls.EmptyViewRefreshLayout;
import com.jaldania.litesdk.android.controls.TwoWayRefreshLayout;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.ScreenSizeUtil;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.school.adapter.SchoolListAdapter;
import com.jaldania.pregnant.school.data.NewsConditionBean;
import com.jaldania.pregnant.school.data.SchoolListBean;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class SchoolListActivity extends ActionBarActivity {
	private TwoWayRefreshLayout mRefreshListView;
	private EmptyViewRefreshLayout mEmptyViewRefreshLayout;
	private DataCache mCache;
	/**
	 * Overwritten in onCreate, where a missing "newsTypeId" extra gives 0; the value is appended
	 * to every request URI.
	 */
	private Integer newsType = 1;
	private String newsTypeName;
	private SchoolListAdapter mAdapter;
	private ActionBar mActionBar;
	/**
	 * Page size, sent as the condition's cnt in all three requests.
	 */
	private final int count = 10;
	/**
	 * Cursor taken from the first adapter item just before each pull-down request.
	 */
	private Date newUpdateDate = null;
	private Integer newNewsId = null;
	/**
	 * Cursor taken from the last adapter item just before each pull-up request.
	 */
	private Date oldUpdateDate = null;
	private Integer oldNewsId = null;
	private TextView tv_loading;
	/**
	 * Thumbnail layout params are computed once in initView and handed to the adapter on each
	 * successful load.
	 */
	private LinearLayout.LayoutParams lp;
	private LinearLayout.LayoutParams lp1;
	private LinearLayout.LayoutParams lp2;
	private RelativeLayout.LayoutParams lp3;
	private RelativeLayout.LayoutParams lp4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_list);
		Intent intent = getIntent();
		// A missing extra gives 0, not the field's initial 1.
		newsType = intent.getIntExtra("newsTypeId", 0);
		newsTypeName = intent.getStringExtra("newsTypeName");
		mActionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(mActionBar, newsTypeName, true, this);
		initView();
	}

	/**
	 * 初始化主页面，获取界面组件以及设置监听事件等。
	 */
	private void initView() {
		mRefreshListView = (TwoWayRefreshLayout) findViewById(R.id.swipe_layout);
		mEmptyViewRefreshLayout = (EmptyViewRefreshLayout) findViewById(R.id.emptyview);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
		mCache = new DataCache(getApplicationContext());
		// Both lists stay hidden and only the loading text shows until the first answer; the
		// initial getter's handler hides the text whatever the result.
		mEmptyViewRefreshLayout.setVisibility(View.GONE);
		mRefreshListView.setVisibility(View.GONE);
		tv_loading.setVisibility(View.VISIBLE);
		// Unlike every later refresh, this call passes no second argument.
		mCache.viewData(new SchoolListGetter());
		mEmptyViewRefreshLayout.getEmptyView();
		setEmptyViewRefreshLayout();
		int width = ScreenSizeUtil.GetScreenWidth(this);
		// Screen width less 40 dp, split into three equal thumbnail widths. For a 1080 px screen
		// where 40 dp is 120 px, each is (1080 - 120) / 3 = 320 px wide and 320 * 9 / 16 = 180 px
		// high.
		int singleWidth = (width - ScreenSizeUtil.dip2px(
				getApplicationContext(), 40)) / 3;
		// Full-width image at 16:9. With 20 dp as 60 px on that screen, it is 1020 px wide and
		// 1020 * 9 / 16 = 573 px high, since integer division drops the .75.
		lp = new LinearLayout.LayoutParams(width
				- ScreenSizeUtil.dip2px(getApplicationContext(), 20),
				(width - ScreenSizeUtil.dip2px(getApplicationContext(), 20)) * 9
						/ 16);
		lp1 = new LinearLayout.LayoutParams(singleWidth, singleWidth * 9 / 16);
		lp2 = new LinearLayout.LayoutParams(singleWidth, singleWidth * 9 / 16);
		// Only lp2 gets a 10 dp left margin; lp1 has none.
		lp2.setMargins(ScreenSizeUtil.dip2px(getApplicationContext(), 10), 0,
				0, 0);
		lp3 = new RelativeLayout.LayoutParams(singleWidth, singleWidth * 9 / 16);
		lp4 = new RelativeLayout.LayoutParams(singleWidth, singleWidth * 9 / 16);
	}

	/**
	 * 处理列表为空时，下方刷新页的响应
	 */
	private void setEmptyViewRefreshLayout() {
		// After a one-second delay, the empty-view refresh reruns the initial getter with the
		// extra true argument. Its handler turns this spinner off and decides which layout to
		// show.
		SwipeRefreshLayout.OnRefreshListener mEmptyViewListener = new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mEmptyViewRefreshLayout.setRefreshing(true);
				mEmptyViewRefreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCache.viewData(new SchoolListGetter(), true);
					}
				}, 1000);
			}
		};
		// The empty view has pull-to-refresh enabled; this method also sets its colours
		// and listener.
		mEmptyViewRefreshLayout.setEnabled(true);
		mEmptyViewRefreshLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		mEmptyViewRefreshLayout.setOnRefreshListener(mEmptyViewListener);
	}

	/**
	 * Runs after every non-empty initial load, so the listeners are set again each time rather
	 * than only once.
	 */
	private void setTwoWayRefreshLayout() {
		SwipeRefreshLayout.OnRefreshListener mDownRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mRefreshListView.setRefreshing(true);
				// The pull-down request starts after a one-second delay; the pull-up request is
				// only posted, with no delay.
				mRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCache.viewData(new SchoolListDownGetter(), true);
					}
				}, 1000);
			}
		};
		mRefreshListView.setOnRefreshListener(mDownRefreshListener);
		TwoWayRefreshLayout.OnLoadListener mUpRefreshListener = new TwoWayRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				mRefreshListView.post(new Runnable() {
					@Override
					public void run() {
						mCache.viewData(new SchoolListUpGetter(), true);
					}
				});
			}
		};
		mRefreshListView.setOnLoadListener(mUpRefreshListener);
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The click position is used directly as the adapter index.
				SchoolListBean schoolBean = mAdapter.getItem(position);
				String newsId = schoolBean.getNewsId().toString();

				intent.putExtra("NewsID", newsId);
				intent.putExtra("NewsType", newsType);
				intent.putExtra("NewsTypeName", newsTypeName);
				
				// Normal items open NewsDetailActivity with request code 0. Any other category
				// opens WebViewActivity with code 1 and passes the title, share title and the
				// item's URL.
				if (schoolBean.getNewsCategory()==NewsCategory.Normal) {
					intent.setClass(SchoolListActivity.this, NewsDetailActivity.class);
					startActivityForResult(intent, 0);
				}else{
					intent.putExtra("title", schoolBean.getTitle().toString());
					intent.putExtra("shareTitle", schoolBean.getTitle().toString());
					intent.putExtra("url", schoolBean.getNewsUrl());
					intent.setClass(SchoolListActivity.this, WebViewActivity.class);
					startActivityForResult(intent, 1);
				}
				
			}
		});
	}

	/**
	 * 
	 * 获取初始列表数据
	 */
	private final class SchoolListGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			// Uses the same "Up" endpoint as the pull-up getter but sends only the count, with no
			// start id or start time.
			requestInfo.setUri("api/News/Up/" + String.valueOf(newsType));

			com.squareup.okhttp.MediaType JSON = com.squareup.okhttp.MediaType
					.parse("application/json; charset=utf-8");
			NewsConditionBean condition = new NewsConditionBean();
			condition.setCnt(count);
			RequestBody body = null;
			// A failed JSON conversion is only printed, leaving body null for setRequestBody.
			try {
				body = RequestBody.create(JSON,
						JSONUtil.objectToJson(condition).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestInfo.setRequestBody(body);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			// Assigns the mHandler inherited from AbstractCachedDataGetter; the result message is
			// delivered to this callback.
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					tv_loading.setVisibility(View.GONE);
					// msg.what holds the ordinal of a Results constant; only OK carries data, a
					// JSON array under the "result" key.
					switch (Results.values()[msg.what]) {
					case OK:
						String jsonString = msg.getData().getString("result");
						List<SchoolListBean> schoolBeans = JSONUtil.JSONToList(
								jsonString, SchoolListBean.class);
						if (schoolBeans != null && schoolBeans.size() > 0) {
							// One adapter is created and then kept; a later initial load replaces
							// its records through setRecordInfo instead of building a new one.
							if (mAdapter == null) {
								mAdapter = new SchoolListAdapter(
										getApplicationContext());
							}
							// Only this handler sets lp2 on the adapter; the pull-down and pull-up
							// handlers set the other four params.
							mAdapter.setLinparams(lp);
							mAdapter.setLinparams1(lp1);
							mAdapter.setLinparams2(lp2);
							mAdapter.setRaleparams(lp3);
							mAdapter.setRaleparams1(lp4);
							mRefreshListView.setListViewAdapter(mAdapter);
							mRefreshListView.setLoading(false);
							mRefreshListView.setRefreshing(false);

							mAdapter.setRecordInfo(schoolBeans);
							mEmptyViewRefreshLayout.setVisibility(View.GONE);
							mRefreshListView.setVisibility(View.VISIBLE);
							setTwoWayRefreshLayout();
						} else {
							// An empty result is treated like an error, except for the toast. The
							// empty view is shown, and its pull-to-refresh can retry the load.
							mEmptyViewRefreshLayout.setRefreshing(false);
							mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
							mRefreshListView.setVisibility(View.GONE);
						}
						break;
					default:
						mEmptyViewRefreshLayout.setRefreshing(false);
						mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
						mRefreshListView.setVisibility(View.GONE);
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();
						break;
					}
					// Returning false lets the Handler's own handleMessage run after this
					// callback.
					return false;
				}
			});
		}
	}

	// 获取顶部数据
	private final class SchoolListDownGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			requestInfo.setUri("api/News/Down/" + String.valueOf(newsType));

			com.squareup.okhttp.MediaType JSON = com.squareup.okhttp.MediaType
					.parse("application/json; charset=utf-8");
			NewsConditionBean condition = new NewsConditionBean();

			// Needs at least one item in the adapter; the listener that starts this getter is only
			// installed after a non-empty initial load.
			SchoolListBean schoolBean = mAdapter.getItem(0);
			newUpdateDate = schoolBean.getModDate();
			newNewsId = schoolBean.getNewsId();
			condition.setCnt(count);
			condition.setStartId(newNewsId);
			// The cursor time is sent as a UTC string in the pattern given, together with the id
			// of the same item.
			condition.setStartTime(StringUtils.convertDateToStringUTC(
					newUpdateDate, "yyyy-MM-dd HH:mm:ss"));
			RequestBody body = null;
			try {
				body = RequestBody.create(JSON,
						JSONUtil.objectToJson(condition).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestInfo.setRequestBody(body);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// The refresh spinner is cleared on every answer, also an empty or failed one.
					mRefreshListView.setRefreshing(false);
					switch (Results.values()[msg.what]) {
					case OK:
						String jsonString = msg.getData().getString("result");
						List<SchoolListBean> schoolBeans = JSONUtil.JSONToList(
								jsonString, SchoolListBean.class);
						// An empty pull-down result leaves the list unchanged.
						if (schoolBeans != null && schoolBeans.size() > 0) {
							if (mAdapter == null) {
								mAdapter = new SchoolListAdapter(
										getApplicationContext());
							}
							mAdapter.setLinparams(lp);
							mAdapter.setLinparams1(lp1);
							mAdapter.setRaleparams(lp3);
							mAdapter.setRaleparams1(lp4);
							mRefreshListView.setListViewAdapter(mAdapter);
							mRefreshListView.setLoading(false);
							mRefreshListView.setRefreshing(false);

							// Walks the adapter from the end and removes every shown item whose id
							// is in the new batch. Going backwards keeps the indexes still to be
							// visited valid after a removal. With shown ids [9, 8, 7] and a batch
							// [10, 9], only index 0 is removed, leaving [8, 7]. A returned item
							// therefore appears once, with the returned data.
							int totalItems = mAdapter.getCount();
							for (int index = totalItems - 1; index >= 0; index--) {
								SchoolListBean old = mAdapter.getItem(index);
								Integer oldId = old.getNewsId();
								for (SchoolListBean model : schoolBeans) {
									Integer newId = model.getNewsId();
									if (newId.equals(oldId)) {
										mAdapter.removeRecordInfo(index);
										break;
									}
								}
							}
							// The whole batch, including items that replaced removed ones, is
							// handed to insertAllRecordInfo; the pull-up path uses
							// addAllRecordInfo instead.
							mAdapter.insertAllRecordInfo(schoolBeans);
						}
						break;
					default:
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
		}
	}

	// 获取底部数据
	private final class SchoolListUpGetter extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			requestInfo.setUri("api/News/Up/" + String.valueOf(newsType));

			com.squareup.okhttp.MediaType JSON = com.squareup.okhttp.MediaType
					.parse("application/json; charset=utf-8");
			NewsConditionBean condition = new NewsConditionBean();
			// The last shown item gives the start id and time for the next, older page.
			SchoolListBean schoolBean = mAdapter.getLastItem();
			oldUpdateDate = schoolBean.getModDate();
			oldNewsId = schoolBean.getNewsId();
			condition.setCnt(count);
			condition.setStartId(oldNewsId);
			condition.setStartTime(StringUtils.convertDateToStringUTC(
					oldUpdateDate, "yyyy-MM-dd HH:mm:ss"));
			RequestBody body = null;
			try {
				body = RequestBody.create(JSON,
						JSONUtil.objectToJson(condition).toString());
				// Logs the same condition JSON that was just used for the body.
				Log.v("zaj", "newUpdateDate = "
						+ JSONUtil.objectToJson(condition).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestInfo.setRequestBody(body);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// The loading footer goes on every answer, also an empty (end of the list) or
					// failed one, so the next pull up can load again.
					mRefreshListView.setLoading(false);
					switch (Results.values()[msg.what]) {
					case OK:
						String jsonString = msg.getData().getString("result");
						List<SchoolListBean> schoolBeans = JSONUtil.JSONToList(
								jsonString, SchoolListBean.class);// 获取返回的数据
						if (schoolBeans != null && schoolBeans.size() > 0) {
							if (mAdapter == null) {
								mAdapter = new SchoolListAdapter(
										getApplicationContext());
							}
							// Deduplicates the opposite way from pull-down. New items whose id is
							// already shown are dropped from the batch, so the displayed copies
							// stay unchanged. remove is called with an int index, so it removes by
							// position. Walking backwards keeps earlier positions valid. With
							// shown ids [9, 8, 7] and a batch [7, 6, 5], only [6, 5] are added.
							int totalItems = schoolBeans.size();
							for (int index = totalItems - 1; index >= 0; index--) {
								SchoolListBean newSchool = schoolBeans
										.get(index);
								Integer oldId = newSchool.getNewsId();
								for (SchoolListBean model : mAdapter.getItems()) {
									Integer newId = model.getNewsId();
									if (newId.equals(oldId)) {
										schoolBeans.remove(index);
										break;
									}
								}
							}
							mAdapter.setLinparams(lp);
							mAdapter.setLinparams1(lp1);
							mAdapter.setRaleparams(lp3);
							mAdapter.setRaleparams1(lp4);
							mRefreshListView.setListViewAdapter(mAdapter);
							mRefreshListView.setLoading(false);
							mRefreshListView.setRefreshing(false);
							// If every returned item was already shown, an empty list is added.
							mAdapter.addAllRecordInfo(schoolBeans);
						}
						break;
					default:
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		// The action-bar home button closes the activity; all other items go to the superclass.
		case android.R.id.home: {
			finish();
			result = true;
			break;
		}
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
