/*
 * Shows a seven-day meal plan one day at a time, split into breakfast, lunch and supper, each
 * followed by an extra entry. onCreate reads state, week and day from the Intent, builds six
 * adapters and calls request. request opens a waiting dialog and hands one of two cache getters to
 * DataCache, choosing by whether state is 1. The chosen getter's handler parses the JSON reply
 * into the shared bean list and calls check, which selects Monday and renders index 0 through
 * addData; later radio-button changes re-render the matching day, and the change menu item repeats
 * the request.
 */
package com.jaldania.pregnant.home.yymz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.litesdk.android.utils.progressbar.WaitingProgress;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.common.View.ScrollListView;
import com.jaldania.pregnant.home.yymz.Bean.FoodEveryData;
import com.jaldania.pregnant.home.yymz.Bean.FoodEveryDay;
import com.jaldania.pregnant.home.yymz.Bean.FoodWeekData;
import com.jaldania.pregnant.home.yymz.adapter.CookBookAdapter;

import java.util.ArrayList;
import java.util.List;

public class CookBookActivity extends ActionBarActivity {

	
	private ScrollView mScrollView;
	private RadioGroup mRadioGroup;
	private ScrollListView  breakfastListview;
	private ScrollListView  breakfastAddListview;
	private ScrollListView 	lunchListView;
	private ScrollListView 	lunchAddListView;
	private ScrollListView 	supperListView;
	private ScrollListView 	supperAddListView;
	private CookBookAdapter breakfastAdapter;
	private CookBookAdapter lunchAdapter;
	private CookBookAdapter supperAdapter;
	private CookBookAdapter breakfastAddAdapter;
	private CookBookAdapter lunchAddAdapter;
	private CookBookAdapter supperAddAdapter;
	private WaitingProgress waitDialog;
	private DataCache       mCache;
	/**
	 * Week list from the last successful reply, indexed 0 for Monday to 6 for Sunday; it stays
	 * null until a reply sets it, so addData must not run earlier.
	 */
	private List<FoodEveryDay>	bean;
	private RadioButton mondayBtn;
	private LinearLayout breakfastLL;
	private LinearLayout lunchLL ;
	private LinearLayout supperLL;
	private LinearLayout lunchAddLL;
	private LinearLayout superaddLL;
	private View lineBottom;
    /**
     * Scratch list rebuilt by every returnList call; addData reads it right after each call,
     * before the next meal slot overwrites the field.
     */
    private List<String> 	listFood;
	private Integer 		day;
	private Integer 		week;
	private MenuItem 		menuItem;
	private List<String> listWeigth;
	/**
	 * A value of 1 selects the api/mybase/food getter and hides the change menu; any other value,
	 * including the default 0, uses the cookbook getter.
	 */
	private int				state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cook_book);
		initView();
		Intent intent = getIntent();
		// Missing extras default to 0 for all three values, and week and day go straight into the
		// request path.
		state = intent.getIntExtra("state", 0);
		week = intent.getIntExtra("week", 0);
		day = intent.getIntExtra("day", 0);
		Log.v("week", week + "");
		Log.v("day", day + "");
		ActionBarUtil.setActionBar(getSupportActionBar(), "一周食谱", true, this);

		// One adapter per meal slot, so switching days refills these same six objects instead of
		// creating new ones.
		breakfastAdapter = new CookBookAdapter(this);
		lunchAdapter = new CookBookAdapter(this);
		supperAdapter = new CookBookAdapter(this);
		breakfastAddAdapter = new CookBookAdapter(this);
		lunchAddAdapter = new CookBookAdapter(this);
		supperAddAdapter = new CookBookAdapter(this);

		request();
		
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获取当前被选中的RadioButton的id
				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) CookBookActivity.this
						.findViewById(radioButtonId);
				// 根据选中项的文字显示对应那一天的食谱
				String tv = rb.getText().toString();
				// Days are chosen by the button's label text, so the labels must match these
				// strings exactly; a label outside this set leaves the current day on screen.
				if(tv.equals("周一")){
					addData(0);
				}else if(tv.equals("周二")){
					addData(1);
				}else if(tv.equals("周三")){
					addData(2);
				}else if(tv.equals("周四")){
					addData(3);
				}else if(tv.equals("周五")){
					addData(4);
				}else if(tv.equals("周六")){
					addData(5);
				}else if(tv.equals("周日")){
					addData(6);
				}
			}
		});

	}



	private void initView() {
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);
		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		breakfastListview = (ScrollListView) findViewById(R.id.breakfast);
		breakfastAddListview = (ScrollListView) findViewById(R.id.breakfast_add);
		lunchListView = (ScrollListView) findViewById(R.id.lunch);
		lunchAddListView = (ScrollListView) findViewById(R.id.lunch_add);
		supperListView = (ScrollListView) findViewById(R.id.supper);
		supperAddListView = (ScrollListView) findViewById(R.id.supper_add);
		mondayBtn = (RadioButton) findViewById(R.id.monday_btn);
		breakfastLL = (LinearLayout) findViewById(R.id.breakfast_add_view);
		lunchLL = (LinearLayout) findViewById(R.id.lunch_add_view);
		supperLL = (LinearLayout) findViewById(R.id.supper_add_view);
		lunchAddLL = (LinearLayout) findViewById(R.id.lunch_ll);
		superaddLL = (LinearLayout) findViewById(R.id.supper_ll);
		lineBottom =  findViewById(R.id.line);
	
	}
	
	/**
	 * If Monday was not already checked, setChecked fires the listener registered in onCreate,
	 * which also calls addData(0), so that day is rendered by both paths.
	 */
	private void check() {
		mondayBtn.setChecked(true);
		addData(0);

	}


	/**
	 * Each call builds a new waiting dialog and DataCache and overwrites both fields, so a repeat
	 * from the change menu leaves the handler dismissing only the newest dialog.
	 */
	public void request() {
		waitDialog = new WaitingProgress(CookBookActivity.this, "正在加载中...");
		waitDialog.show();
    	mCache = new DataCache(getApplicationContext());
    	if(state == 1){
    		mCache.viewData(new LookFoodWeekGetter());
    	}else{
    		mCache.viewData(new foodWeekGetter());
    	}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow closes the screen; the change item asks the server again with the same
		// week and day.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.post_change) {
			request();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The change item exists only when state is not 1, so only in that mode can
		// onOptionsItemSelected reach the repeat request.
		if(state != 1 ){
			getMenuInflater().inflate(R.menu.menu_change, menu);
			menuItem = menu.findItem(R.id.post_change);
			menuItem.setTitle("换一换");
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Renders day i of bean from six meal slots in fixed order: 0 breakfast, 1 breakfast extra, 2
	 * lunch, 3 lunch extra, 4 supper, 5 supper extra, so each day must hold at least six entries.
	 * A slot equal to "-" hides its list and the layouts tied to it. Any other value is split into
	 * items and bound to that slot's adapter under its meal label.
	 */
	private void addData(int i){
		if(!bean.get(i).getFoodEveryDay().get(0).getFoodEvery().equals("-")){
			breakfastListview.setVisibility(View.VISIBLE);
	    	String 		  breakfastStr = bean.get(i).getFoodEveryDay().get(0).getFoodEvery();
	    	returnList(breakfastStr);
	    	   // A string of only commas splits into nothing; the list is then shown but keeps
	    	   // whatever adapter contents it already had.
	    	   if(listFood.size() > 0){
	    		   breakfastAdapter.setRecordInfo(listFood, "早餐");
	    		   breakfastListview.setAdapter(breakfastAdapter);
	    	   }
		}else{
			breakfastListview.setVisibility(View.GONE);
		}
		if(!bean.get(i).getFoodEveryDay().get(1).getFoodEvery().equals("-")){
			breakfastAddListview.setVisibility(View.VISIBLE);
			breakfastLL.setVisibility(View.VISIBLE);
			String 		  breakfastAddStr = bean.get(i).getFoodEveryDay().get(1).getFoodEvery();
	    	returnList(breakfastAddStr);
				if(listFood.size() > 0){
					breakfastAddAdapter.setRecordInfo(listFood, "早加");
					breakfastAddListview.setAdapter(breakfastAddAdapter);
				}
		}else{
			breakfastLL.setVisibility(View.GONE);
			breakfastAddListview.setVisibility(View.GONE);
		}
		// Lunch visibility is paired with the lunch_ll layout, while the lunch extra below is
		// paired with lunch_add_view; keep these pairs matched to the layout ids when editing.
		if(!bean.get(i).getFoodEveryDay().get(2).getFoodEvery().equals("-")){
			lunchListView.setVisibility(View.VISIBLE);
			lunchAddLL.setVisibility(View.VISIBLE);
			String 			lunchStr = bean.get(i).getFoodEveryDay().get(2).getFoodEvery();
		   	returnList(lunchStr);
		   		if(listFood.size() > 0){
		   			lunchAdapter.setRecordInfo(listFood, "午餐");
		   			lunchListView.setAdapter(lunchAdapter);
		   		}
		}else{
			lunchListView.setVisibility(View.GONE);
			lunchAddLL.setVisibility(View.GONE);
		}
		if(!bean.get(i).getFoodEveryDay().get(3).getFoodEvery().equals("-")){
			lunchAddListView.setVisibility(View.VISIBLE);
			lunchLL.setVisibility(View.VISIBLE);
			String 		  lunchAddStr = bean.get(i).getFoodEveryDay().get(3).getFoodEvery();
	    	returnList(lunchAddStr);
	    	if(listFood.size() > 0){
	    		lunchAddAdapter.setRecordInfo(listFood, "午加");
	    		lunchAddListView.setAdapter(lunchAddAdapter);
	    	}
		}else{
			lunchLL.setVisibility(View.GONE);
			lunchAddListView.setVisibility(View.GONE);
		}
		// Only the supper slot controls the bottom divider line.
		if(!bean.get(i).getFoodEveryDay().get(4).getFoodEvery().equals("-")){
			supperListView.setVisibility(View.VISIBLE);
			lineBottom.setVisibility(View.VISIBLE);
			superaddLL.setVisibility(View.VISIBLE);
			String 			supperStr = bean.get(i).getFoodEveryDay().get(4).getFoodEvery();
		    returnList(supperStr);
		    	if(listFood.size() > 0){
		    		supperAdapter.setRecordInfo(listFood, "晚餐");
		    		supperListView.setAdapter(supperAdapter);
		    	}
		}else{
			superaddLL.setVisibility(View.GONE);
			lineBottom.setVisibility(View.GONE);
			supperListView.setVisibility(View.GONE);
		}
		if(!bean.get(i).getFoodEveryDay().get(5).getFoodEvery().equals("-")){
			supperAddListView.setVisibility(View.VISIBLE);
			supperLL.setVisibility(View.VISIBLE);
			String 			supperAddStr = bean.get(i).getFoodEveryDay().get(5).getFoodEvery();
		    returnList(supperAddStr);
		    	if(listFood.size() > 0){
		    		supperAddAdapter.setRecordInfo(listFood, "晚加");
		    		supperAddListView.setAdapter(supperAddAdapter);
		    	}
		}else{
			supperLL.setVisibility(View.GONE);
			supperAddListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Splits a comma-separated meal string into a fresh listFood. For example, "rice,egg,milk"
	 * gives three items, and String.split drops trailing empty parts, so "rice,egg," gives two,
	 * while an empty string gives one empty item.
	 */
	public void returnList(String foodEvery){
		 String []ss = foodEvery.split(",");
		    listFood = new ArrayList<String>();
		    for(int i = 0;i < ss.length;i++){
		    	listFood.add(ss[i]);
		    }
	}
	
	/**
	 * Getter used when state is 1. It fetches api/mybase/food/{patientId}/{week}/{day}, and on
	 * failure shows a one-button dialog whose button closes the screen.
	 */
	private final class LookFoodWeekGetter extends AbstractCachedDataGetter {

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {

				@SuppressWarnings("deprecation")
				@Override
				public boolean handleMessage(Message msg) {

					// msg.what carries a Results ordinal and indexes values() directly; a value
					// outside the enum's range would throw.
					switch (Results.values()[msg.what]) {
					case OK:
						mScrollView.setVisibility(View.VISIBLE);
						 // With a null result, the scroll view is shown but the waiting dialog
						 // stays up and nothing is rendered.
						 String data = msg.getData().getString("result");
				        	if(data != null){
				        		FoodWeekData mFoodWeekData = JSONUtil.JSONToObj(data,FoodWeekData.class);
				        		bean = mFoodWeekData.getFoodWeek();
				        		// bean must be assigned before check runs, because check reads it
				        		// through addData.
				        		waitDialog.dismiss();
				        		check();
					     }
						break;
					case Failed:
						waitDialog.dismiss();
						EditText  editText = new EditText(getApplicationContext());
						final NormalDialog dialog = DialogUtil.setDialog(CookBookActivity.this, "本周无营养食谱。", new TextView(getApplicationContext()),false, true,editText);
						dialog.btnNum(1);
						dialog.setOnBtnClickL(new OnBtnClickL() {
							
							@Override
							public void onBtnClick() {
								dialog.dismiss();
								finish();
							}
						});
						break;
					default:
						break;
					}
					// Returning false lets the Handler also pass the message to its own
					// handleMessage.
					return false;
				}
			});

		}

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			Log.v("get",EnvManager.getInstance(getApplicationContext()).getPatientId() +"/" + String.valueOf(week) +"/" +String.valueOf(day) );
			requestInfo.setUri("api/mybase/food/" + EnvManager.getInstance(getApplicationContext()).getPatientId() +"/" + String.valueOf(week) +"/" +String.valueOf(day) );
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

	}
		
		/**
		 * Getter for every state other than 1. It fetches
		 * api/foodratio/cookbook/{patientId}/{week}/{day}, and its OK branch matches the other
		 * getter's.
		 */
		private final class foodWeekGetter extends AbstractCachedDataGetter {

			@Override
			public void initHandler() {
				mHandler = new Handler(new Handler.Callback() {

					@SuppressWarnings("deprecation")
					@Override
					public boolean handleMessage(Message msg) {

						switch (Results.values()[msg.what]) {
						case OK:
							mScrollView.setVisibility(View.VISIBLE);
							 String data = msg.getData().getString("result");
					        	if(data != null){
					        		FoodWeekData mFoodWeekData = JSONUtil.JSONToObj(data,FoodWeekData.class);
					        		bean = mFoodWeekData.getFoodWeek();
					        		waitDialog.dismiss();
					        		check();
						     }
							break;
						// Unlike the read-only getter, this branch sets no button listener.
						case Failed:
							waitDialog.dismiss();
							EditText  editText = new EditText(getApplicationContext());
							final NormalDialog dialog = DialogUtil.setDialog(CookBookActivity.this, "服务器通讯失败", new TextView(getApplicationContext()),false, false,editText);
							dialog.btnNum(1);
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
				Log.v("get",EnvManager.getInstance(getApplicationContext()).getPatientId() +"/" + String.valueOf(week) +"/" +String.valueOf(day) );
				// Only this path segment differs from the other getter's request; the patient id,
				// week and day are appended in the same order.
				requestInfo.setUri("api/foodratio/cookbook/" + EnvManager.getInstance(getApplicationContext()).getPatientId() +"/" + String.valueOf(week) +"/" +String.valueOf(day) );
				requestInfo.setHttpmethod(HttpMethod.GET);
				return mCache.setHeader(requestInfo);
			}

		}


}
