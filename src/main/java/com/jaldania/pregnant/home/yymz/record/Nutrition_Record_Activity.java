/*
 * Shows the current patient's nutrition-clinic records as a paged list; each request is built by a
 * getter class, and DataCache hands the reply to that getter's Handler. The first page is
 * requested from onCreateOptionsMenu, after menuItem exists, because the reply handler shows or
 * hides that item. Pulling to refresh resets startNo and replaces the list, while load-more
 * advances startNo by itemCnt and appends. The edit menu item flips every record's check flag so
 * the adapter shows delete icons, and the adapter calls deleteItem, which stores week, day and
 * position in fields that DeleteItemGetter reads later.
 */
package com.jaldania.pregnant.home.yymz.record;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.controls.EmptyViewRefreshLayout;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.progressbar.WaitingProgress;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.yymz.Bean.RecordVO;
import com.jaldania.pregnant.home.yymz.record.swipemenulistview.SwipeMenuListView;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSink;

@SuppressLint("ShowToast")
public class Nutrition_Record_Activity extends ActionBarActivity{
	
	private Refresh mRefreshListView;// 布局名
	private EmptyViewRefreshLayout mEmptyViewRefreshLayout; // 布局
	private SwipeMenuListView mListView; // 列表listview
	private TextView textt; // 控件文本框
	
	private RecordAdapter mRecordAdapter; // 适配器
	/**
	 * Taken from the adapter when a delete succeeds, and checked afterwards to decide whether the
	 * empty layout must be shown.
	 */
	private List<RecordVO> rList; 
	
	private MenuItem menuItem; // 菜单
	private WaitingProgress waiting; // 加载进度对话框
	private DataCache mCache; // 缓存
	/**
	 * Offset of the first record to request; with itemCnt it forms the last two URI segments, so
	 * after two load-more calls the URI ends in /20/10.
	 */
	private Integer startNo = 0;
	private Integer itemCnt = 10;
	private long PatientId;
	/**
	 * week, day and touch describe the pending delete; they are fields because DeleteItemGetter
	 * reads them when its request and reply run, after deleteItem has returned.
	 */
	private Integer week;
	private Integer day;
	private int touch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 加载功能按钮颜色
		ActionBarUtil.setActivityMenuColor(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nutrition); // 加载布局
		// 使用了进入时加载进度
		waiting =new WaitingProgress(this,this.getString(R.string.loading));
		// Both list handlers dismiss this dialog on any result, so it stays up until the first
		// page request answers.
		waiting.show();
		// 设置标题栏及其内容
		ActionBarUtil.setActionBar(getSupportActionBar(), "营养门诊记录", true, this);
		// 定位控件
		mRefreshListView = (Refresh) findViewById(R.id.swipe_layout); // listview
		mEmptyViewRefreshLayout = (EmptyViewRefreshLayout) findViewById(R.id.emptyview);
		mListView = (SwipeMenuListView) findViewById(R.id.listview);
		textt = (TextView) findViewById(R.id.empty_title);
		// 设置可见
		mEmptyViewRefreshLayout.setVisibility(View.VISIBLE); // 布局
		// After setup both layouts are hidden; the first RecordInfosGetter reply decides which one
		// becomes visible.
		mRefreshListView.setVisibility(View.GONE); // listview

		// 加载并初始化适配器
		mRecordAdapter = new RecordAdapter(this);
		// Start with an empty list so no rows are drawn before the first reply arrives.
		mRecordAdapter.setRecordInfo(new ArrayList<RecordVO>());
		// The adapter needs the activity so that a row's delete button can call deleteItem.
		mRecordAdapter.setActivity(this); // 设置
		// 设置适配器
		mRefreshListView.setListViewAdapter(mRecordAdapter);
		// 获取布局对象
		mEmptyViewRefreshLayout.getEmptyView();
		mEmptyViewRefreshLayout.setVisibility(View.GONE);
		// 设置布局及其内部下拉刷新监听事件
		setEmptyViewRefreshLayout();
		// 设置listview下拉刷新加载监听事件
		setTwoWayRefreshLayout();
		// 初始化缓存对象
		mCache = new DataCache(getApplicationContext());
	}
	
	// 设置布局列表的监听事件
	@SuppressLint("ResourceAsColor")
	private void setEmptyViewRefreshLayout() {
		// 设置布局刷新事件监听
		SwipeRefreshLayout.OnRefreshListener mEmptyViewListener = new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mEmptyViewRefreshLayout.setRefreshing(true);
				mEmptyViewRefreshLayout.postDelayed(new Runnable() {
					public void run() {
						// A refresh always restarts at the first page, because RecordInfosGetter
						// replaces the adapter's list instead of appending to it.
						startNo = 0;
						mCache.viewData(new RecordInfosGetter());
					}
				}, 1000);
			}
		};
		// Pull-to-refresh on the empty layout is enabled; the listener is attached below.
		mEmptyViewRefreshLayout.setEnabled(true);
		// 设置
		mEmptyViewRefreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
				R.color.holo_orange_light, R.color.holo_red_light);
		// 设置刷新监听事件
		mEmptyViewRefreshLayout.setOnRefreshListener(mEmptyViewListener);
	}

	/**
	 * 设置 AlternateLikeRefreshLayout SwipeRefreshLayout 刷新事件监听
	 */
	private void setTwoWayRefreshLayout() {
		SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mRefreshListView.setRefreshing(true);
				mRefreshListView.postDelayed(new Runnable() {
					public void run() {
						startNo = 0;
						mCache.viewData(new RecordInfosGetter(), true);
					}
				}, 1000);
			}
		};
		mRefreshListView.setOnRefreshListener(mRefreshListener);

		mRefreshListView.setOnLoadListener(new Refresh.OnLoadListener() {
			public void onLoad() {
				mRefreshListView.post(new Runnable() {
					public void run() {
						// 每次在原来的基础上往上增加itemCnt
						startNo += itemCnt;
						// The offset must already be advanced when the getter builds its URI; e.g.
						// from 0, the first load-more asks for /10/10 and its reply is appended.
						mCache.viewData(new MoreRecordInfosGetter(), true);
					}
				});
			}
		});
	}
	
	// 按钮监听事件
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			this.finish();
		}else if(item.getItemId() == R.id.post_subject){
			// 编辑选择
			List<RecordVO> rList = mRecordAdapter.getList();
			// The title doubles as the mode flag: 编辑 means not editing, so a press checks every
			// record, which makes the adapter show its delete icons, and switches the title to 完成;
			// any other title, including the empty one set after the last delete, clears every
			// flag.
			if(menuItem.getTitle().toString().equals("编辑")){
				for(RecordVO data:rList){
					data.setCheck(true);
				}
				// 刷新数据适配器
				mRecordAdapter.notifyDataSetChanged();
				menuItem.setTitle("完成");
			}else{
				for(RecordVO data:rList){
					data.setCheck(false);				
				}
				mRecordAdapter.notifyDataSetChanged();
				menuItem.setTitle("编辑");
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	// 创建功能面板
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 通过MenuInflater解析MENU XML
		getMenuInflater().inflate(R.menu.menu_updata, menu);
		menuItem = menu.findItem(R.id.post_subject);
		// The item stays hidden until RecordInfosGetter gets at least one record.
		menuItem.setTitle("编辑");
		menuItem.setVisible(false);
		// The first page is requested here rather than in onCreate, because its handler calls
		// menuItem and would fail if the menu were not yet built.
		mCache.viewData(new RecordInfosGetter());
		return super.onCreateOptionsMenu(menu);
	}
	
	// 删除记录
	public void deleteItem(Integer week,Integer day,int position){
		Nutrition_Record_Activity.this.week = week;
		Nutrition_Record_Activity.this.day = day;
		// position is the adapter index of the row, used to remove it locally once the server
		// confirms the delete.
		touch = position;
		mCache.viewData(new DeleteItemGetter());		
	}
	
	// 删除记录的内部类
	private final class DeleteItemGetter extends AbstractCachedDataGetter{
		@Override
		public RequestInfo getRequestInfo() {
			MediaType.parse("application/json; charset=utf-8");
			// The POST carries no data: patient id, week and day all travel in the URI, so writeTo
			// writes nothing.
			RequestBody body = new RequestBody() {
				@Override
				public void writeTo(BufferedSink sink) throws IOException {					
				}
				
				@Override
				public MediaType contentType() {
					return null;
				}
			};
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setRequestBody(body);
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/mybase/deleteAll/"+EnvManager.getInstance(getApplicationContext()).getPatientId()+"/"+String.valueOf(week)+"/"+String.valueOf(day));
			requestInfo.setHttpmethod(HttpMethod.POST);
			return mCache.setHeader(requestInfo);	
		}
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					// Every reply stops all refresh and load spinners before the result is
					// examined.
					mRefreshListView.setLoading(false);
					mRefreshListView.setRefreshing(false);
					mEmptyViewRefreshLayout.setRefreshing(false);
					// msg.what holds the ordinal of a Results value; an ordinal outside the enum
					// throws here.
					switch(Results.values()[msg.what]){
					case OK:
						if(touch>=0){
							// getList returns the adapter's own list, so removing index touch from
							// rList already drops the row from the adapter.
							rList = mRecordAdapter.getList();
							rList.remove(touch);
							mRecordAdapter.removeItem(touch);
							mRecordAdapter.setRecordInfo(rList);
							mRecordAdapter.notifyDataSetChanged();
							List<RecordVO> delete = mRecordAdapter.getList();
							// Blanking the title after the last row is deleted means the next
							// press on the item takes the branch that clears all check flags.
							if(delete.size()==0){
								menuItem.setTitle("");
							}
						}
						// With no records left, swap the list for the empty layout.
						if(rList.size()==0){
							mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
							mRefreshListView.setVisibility(View.GONE);
						}
						break;
					case Failed:
						Toast.makeText(getApplicationContext(), getString(com.jaldania.pregnant.R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
					// Returning false lets the Handler's own handleMessage run as well.
					return false;
				}
			});
		}		
	}
	
	// listview上拉加载更多事件内部类
	private final class MoreRecordInfosGetter extends AbstractCachedDataGetter{
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/mybase/"+EnvManager.getInstance(getApplicationContext()).getPatientId()+'/'+String.valueOf(startNo)+'/'+String.valueOf(itemCnt));
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);	
		}
		
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					mRefreshListView.setLoading(false);
					mRefreshListView.setRefreshing(false);
					mEmptyViewRefreshLayout.setRefreshing(false);
					waiting.dismiss();
					switch (Results.values()[msg.what]) {
					case OK:
						String result = msg.getData().getString("result");
						List<RecordVO> beans = JSONUtil.JSONToList(result, RecordVO.class);
						// A null or empty page appends nothing and leaves the rows as they were.
						if (beans != null && beans.size() > 0) {
							if (mRecordAdapter == null) {
								mRecordAdapter = new RecordAdapter(
										getApplicationContext());
							}
							// Load-more adds to the rows already shown instead of replacing them.
							mRecordAdapter.addallRecordInfo(beans);
							mRecordAdapter.notifyDataSetChanged();
						} else {
							startNo -= itemCnt;
						}
						break;
					case Failed:
						startNo -= itemCnt;
						Toast.makeText(getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
					return false;
				}
			});
		}	
	}
	
	// listview下拉刷新数据
	private final class RecordInfosGetter extends AbstractCachedDataGetter{
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/mybase/"+EnvManager.getInstance(getApplicationContext()).getPatientId()+'/'+String.valueOf(startNo)+'/'+String.valueOf(itemCnt));
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);	
		}
		
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				
				public boolean handleMessage(Message msg) {
					mRefreshListView.setLoading(false);
					mRefreshListView.setRefreshing(false);
					mEmptyViewRefreshLayout.setRefreshing(false);
					waiting.dismiss();
					switch (Results.values()[msg.what]) {
					case OK:
						String result = msg.getData().getString("result");
						List<RecordVO> beans = JSONUtil.JSONToList(result,RecordVO.class);
						// A non-empty first page replaces all rows and shows the list and the edit
						// item; otherwise the empty layout is shown and the item is hidden.
						if (beans != null && beans.size() > 0){	
							if (mRecordAdapter == null) {
								mRecordAdapter = new RecordAdapter(getApplicationContext());
							}
							menuItem.setVisible(true);
							mEmptyViewRefreshLayout.setVisibility(View.GONE);
							mRefreshListView.setVisibility(View.VISIBLE);
							mRecordAdapter.setRecordInfo(beans);
							mRecordAdapter.notifyDataSetChanged();
						} else {
							menuItem.setVisible(false);
							mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
							mRefreshListView.setVisibility(View.GONE);
						}
						break;
					case Failed:
						Toast.makeText(getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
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
