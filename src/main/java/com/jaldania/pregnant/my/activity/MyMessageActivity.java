/*
 * Shows the user's messages in a pull-to-refresh list that pages by message cursor. onCreate hides
 * the list behind a loading label and runs MyMessageListGetter, which posts only a page size and
 * replaces the adapter contents. Pulling up runs MyMessageListUpGetter: it sends the last shown
 * message's id and time to the Up endpoint and appends results not already shown. Pulling down
 * runs MyMessageListDownGetter: it sends the first shown message's id and time to the Down
 * endpoint, drops shown duplicates and inserts the results. The edit menu opens
 * MyMessageEditActivity with all current items, and a result code of 1 reloads the first page.
 */
package com.jaldania.pregnant.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.my.Bean.MessageBean;
import com.jaldania.pregnant.my.Bean.MyMessageBean;
import com.jaldania.pregnant.my.adapter.MyMessageAdapter;
import com.jaldania.pregnant.school.data.NewsConditionBean;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

public class MyMessageActivity extends ActionBarActivity{

	private ActionBar mActionBar;
	private DataCache mCache;
	private TextView tv_loading;
	private PullToRefreshListView mList;
	private MyMessageAdapter myMessageAdapter;
	private MenuItem menuItem;
	private LinearLayout layout_listview;
	/**
	 * Cursor of the newest shown message, copied from the adapter's first item while the pull-down
	 * request is built.
	 */
	private Date newUpdateDate=null;
	private Integer newMessageId=null;
	/**
	 * Cursor of the oldest shown message, copied from the adapter's last item while the pull-up
	 * request is built.
	 */
	private Date oldUpdateDate=null;
	private Integer oldMessageId=null;
	/**
	 * Page size sent as cnt in every request, so each call asks the server for 10 messages.
	 */
	private int count=10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActionBarUtil.setActivityMenuColor(this);
		super.onCreate(savedInstanceState);
		mCache=new DataCache(getApplicationContext());		
		setContentView(R.layout.activity_my_message);
		mActionBar=getSupportActionBar();
		ActionBarUtil.setActionBar(mActionBar, getString(R.string.myMessageTitle), true, this);
		mList = (PullToRefreshListView) findViewById(R.id.listview);
		layout_listview=(LinearLayout) findViewById(R.id.layout_listview);
		// When the adapter holds no rows, this empty view is shown instead. That is what appears
		// after a reload returns no messages.
		mList.setEmptyView(findViewById(R.id.empty));
		tv_loading=(TextView) findViewById(R.id.tv_loading);
		myMessageAdapter=new MyMessageAdapter(getApplicationContext());
		mList.setAdapter(myMessageAdapter);
		// The list area stays hidden and the loading label visible until the first reply reaches
		// MyMessageListGetter's handler.
		layout_listview.setVisibility(View.GONE);
		tv_loading.setVisibility(View.VISIBLE);
		// Mode.BOTH enables both gestures: pulling down calls onPullDownToRefresh, and pulling up
		// calls onPullUpToRefresh.
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		setListener();
		mCache.viewData(new MyMessageListGetter(),true);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("zaj", "resultCode="+resultCode);
		// Any result code of 1 reloads the first page, while other codes leave the list as it is.
		// The edit screen is started with request code 1, but requestCode itself is not checked
		// here.
		if(resultCode==1){
			mCache.viewData(new MyMessageListGetter(),true);
		}
	}
	private void setListener() {
		ILoadingLayout startLabels = mList
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
		startLabels.setReleaseLabel("放开以刷新");// 下来达到一定距离时，显示的提示

		// The last-updated label is computed once, when the listeners are set, and is not renewed
		// by later refreshes.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		startLabels.setLastUpdatedLabel(label);

		// The (false, true) proxy configures only the pull-up footer, while the (true, false)
		// proxy above configures only the pull-down header.
		ILoadingLayout endLabels = mList.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("加载更多...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
		endLabels.setReleaseLabel("放开以刷新");// 上拉达到一定距离时，显示的提示

		mList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Each gesture builds a fresh getter, which reads its cursor from the
						// adapter when it builds the request, so the cursor reflects the list at
						// the moment of the pull.
						mCache.viewData(new MyMessageListDownGetter(),true);	
						
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mCache.viewData(new MyMessageListUpGetter(), true);
					}

				});
	}

	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_postsubject, menu);
		menuItem=menu.findItem(R.id.post_subject);
		menuItem.setTitle(getString(R.string.edit));
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRet = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		
		case R.id.post_subject:	// 编辑
			{
				// The adapter's current items are wrapped in a MyMessageBean and passed as the
				// serializable extra "selectedMessage". Request code 1 pairs with the result check
				// in onActivityResult.
				Intent intent = new Intent(this, MyMessageEditActivity.class);
				Bundle bundle = new Bundle();
				MyMessageBean selectedMessageBean=new MyMessageBean();
				selectedMessageBean.setMessages(myMessageAdapter.getItems());
				bundle.putSerializable("selectedMessage", selectedMessageBean);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
			break;
		
		default:
			bRet = super.onOptionsItemSelected(item);
			break;
		}
		
		return bRet;
	}
	private final class MyMessageListGetter extends AbstractCachedDataGetter{

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo=new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			requestInfo.setUri("api/mybase/message/Up");
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			// No start id or time is set, so this request asks for the first cnt messages rather
			// than a page relative to the messages already shown.
			NewsConditionBean newsConditionBean=new NewsConditionBean();
			newsConditionBean.setCnt(count);
			RequestBody body = null;
			try {
				// If the conversion throws, the stack trace is printed and body stays null when it
				// is set on the request.
				body = RequestBody.create(JSON, JSONUtil.objectToJson(newsConditionBean).toString());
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
			mHandler=new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					// The loading label is hidden for every outcome, but the list area becomes
					// visible only on OK. A failure therefore leaves just the toast.
					tv_loading.setVisibility(View.GONE);
					switch (Results.values()[msg.what]) {
					case OK:
						String result=msg.getData().getString("result");
						MyMessageBean myMessage=JSONUtil.JSONToObj(result, MyMessageBean.class);
						if(myMessageAdapter==null){
							myMessageAdapter=new MyMessageAdapter(getApplicationContext());
						}
						// Unlike the paging handlers, this replaces the adapter contents. A
						// non-empty reply becomes the whole list, and an empty or missing one sets
						// an empty list so the empty view appears.
						if(myMessage!=null&&myMessage.getMessages()!=null&&myMessage.getMessages().size()>0){
							layout_listview.setVisibility(View.VISIBLE);
							myMessageAdapter.setMessage(myMessage.getMessages());
							mList.onRefreshComplete();
						}else{
							layout_listview.setVisibility(View.VISIBLE);
							ArrayList<MessageBean> messageBeans=new ArrayList<MessageBean>();
							myMessageAdapter.setMessage(messageBeans);
							mList.onRefreshComplete();
						}
						break;

					default:
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
			
		}
		
	}
	private final class MyMessageListUpGetter extends AbstractCachedDataGetter{

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo=new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			requestInfo.setUri("api/mybase/message/Up");
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			NewsConditionBean newsConditionBean=new NewsConditionBean();
			// With no shown items no cursor is set, so this request is the same as
			// MyMessageListGetter's first-page request.
			if(myMessageAdapter.getItems()!=null&&myMessageAdapter.getItems().size()>0){
				MessageBean nbean=myMessageAdapter.getLastItem();
				// The cursor is also stored in the outer fields oldUpdateDate and oldMessageId.
				// The time is sent as a UTC string in yyyy-MM-dd HH:mm:ss form.
				MyMessageActivity.this.oldUpdateDate=nbean.getTime();
				MyMessageActivity.this.oldMessageId=nbean.getMessageId();
				newsConditionBean.setStartId(oldMessageId);
				String stringUTCTime=StringUtils.convertDateToStringUTC(oldUpdateDate, "yyyy-MM-dd HH:mm:ss");
				newsConditionBean.setStartTime(stringUTCTime);
			}
			newsConditionBean.setCnt(count);
			RequestBody body = null;
			try {
				body = RequestBody.create(JSON, JSONUtil.objectToJson(newsConditionBean).toString());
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
			mHandler=new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:
						String result=msg.getData().getString("result");
						MyMessageBean myMessage=JSONUtil.JSONToObj(result, MyMessageBean.class);
						if(myMessageAdapter==null){
							myMessageAdapter=new MyMessageAdapter(getApplicationContext());
						}
						if(myMessage!=null&&myMessage.getMessages()!=null&&myMessage.getMessages().size()>0){
							// drop loaded messages that the list already shows
							int msgLength=myMessage.getMessages().size();
							// Walking from the end keeps indices valid, because removing index i
							// shifts only later entries, which were already checked. Example:
							// shown ids 9,8,7 and reply 7,6,5. At i=2 (id 5) and i=1 (id 6)
							// nothing matches, and at i=0 id 7 is removed, leaving 6,5 to append.
							for(int i=msgLength-1;i>=0;i--){
								MessageBean nbean=myMessage.getMessages().get(i);
								Integer messageId1=nbean.getMessageId();
								for(MessageBean b:myMessageAdapter.getItems()){
									Integer messageId2=b.getMessageId();
									if(messageId2.equals(messageId1)){
										myMessage.getMessages().remove(i);
										break;
									}
								}
							}
							// A reply made only of already shown messages leaves an empty list
							// here, so nothing is appended.
							myMessageAdapter.addAllRecordInfo(myMessage.getMessages());
						}
						// onRefreshComplete runs on every path, so the pull indicator stops even
						// when nothing is added or the request fails.
						mList.onRefreshComplete();
						break;

					default:
						mList.onRefreshComplete();
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
			
		}
		
	}
	private final class MyMessageListDownGetter extends AbstractCachedDataGetter{

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo=new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			requestInfo.setUri("api/mybase/message/Down");
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			NewsConditionBean newsConditionBean=new NewsConditionBean();
			// With an empty list no cursor is set, and the Down endpoint receives only cnt.
			if(myMessageAdapter.getItems()!=null&&myMessageAdapter.getItems().size()>0){
				MessageBean nbean=myMessageAdapter.getFirstItem();
				MyMessageActivity.this.newUpdateDate=nbean.getTime();
				MyMessageActivity.this.newMessageId=nbean.getMessageId();
				newsConditionBean.setStartId(newMessageId);
				String stringUTCTime=StringUtils.convertDateToStringUTC(newUpdateDate, "yyyy-MM-dd HH:mm:ss");
				newsConditionBean.setStartTime(stringUTCTime);
			}
			newsConditionBean.setCnt(count);
			RequestBody body = null;
			try {
				body = RequestBody.create(JSON, JSONUtil.objectToJson(newsConditionBean).toString());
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
			mHandler=new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:
						String result=msg.getData().getString("result");
						MyMessageBean myMessage=JSONUtil.JSONToObj(result, MyMessageBean.class);
						if(myMessageAdapter==null){
							myMessageAdapter=new MyMessageAdapter(getApplicationContext());
						}
						if(myMessage!=null&&myMessage.getMessages()!=null&&myMessage.getMessages().size()>0){
							// remove shown messages that come again in the new data
							int l=myMessageAdapter.getCount();
							// Here the shown items are filtered, not the reply, and iterating
							// backwards lets removeRecordInfo(i) run without skipping entries.
							// Example: shown 9,8,7 and reply 11,10,9. At i=2 and i=1 nothing
							// matches, and at i=0 id 9 is removed, leaving 8,7 before the reply is
							// passed to insertAllRecordInfo.
							for(int i=l-1;i>=0;i--){
								MessageBean datachat=myMessageAdapter.getItem(i);
								Integer chatId1=datachat.getMessageId();
								for(MessageBean b:myMessage.getMessages()){
									Integer chatId2=b.getMessageId();
									if(chatId1.equals(chatId2)){
										myMessageAdapter.removeRecordInfo(i);
										break;
									}
								}
							}
							myMessageAdapter.insertAllRecordInfo(myMessage.getMessages());
						}
						// As in the pull-up handler, the refresh indicator is stopped on every
						// outcome, including failures, which also show the apiError toast.
						mList.onRefreshComplete();
						break;

					default:
						mList.onRefreshComplete();
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
			
		}
		
	}
}
