/*
 * Shows the VIP purchase screen. It has a transparent overlay action bar, a list of paid plans
 * loaded from "api/pay", and a title line that describes the user's membership state, fetched from
 * "api/mybase/front". initView starts the plan request once, while onResume repeats the status
 * request every time the screen comes back, so the title is fetched again after returning from
 * PayActivity. Tapping a plan stores its title, price and id in the EnvManager singleton and opens
 * PayActivity. The "isFromMy" extra only decides whether a non-member sees an empty title or the
 * buy prompt.
 */
package com.jaldania.pregnant.my.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.my.Bean.BuyVipVO;
import com.jaldania.pregnant.my.adapter.BuyVipAdapter;
import com.jaldania.pregnant.wxapi.PayActivity;
import com.jaldania.pregnant.wxapi.ShareFlagVO;

import java.util.Date;
import java.util.List;

public class BuyVIPActivity extends ActionBarActivity implements View.OnClickListener{

	private ActionBar actionBar;
	private LinearLayout oneLL; 
	private LinearLayout threeLL;
	private LinearLayout finnalLL;
	private ListView listView;
	private List<BuyVipVO> list;
	private DataCache mCache;
	private BuyVipAdapter adapter;
	private TextView title;
	private Intent intent;
	private Dialog waitDialog;
	/**
	 * Read from the launching Intent's "isFromMy" extra and defaults to false. When false,
	 * non-members are shown the needBuyVip prompt instead of an empty title.
	 */
	private boolean isFromMy=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before super.onCreate and setContentView, because
		// requesting it after content is set throws. With the overlay, content is laid out beneath
		// the action bar, which initView makes transparent.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_vip);
		intent=getIntent();
		isFromMy=intent.getBooleanExtra("isFromMy", false);
		initView();
	}

	@Override
	protected void onResume() {
		// onCreate always runs before onResume and initView already creates mCache, so this branch
		// only guards against a null cache. The status request itself runs on every resume.
		if(mCache==null){
			mCache = new DataCache(getApplicationContext());
		}
		mCache.viewData(new CheckVIPGetter());
		super.onResume();
	}
	private void initView() {
		actionBar=getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar, getString(R.string.buyVipTitle), true, this);
		// Colour #00000000 has alpha zero, so both the main and split bars become fully
		// transparent.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		title=(TextView)findViewById(R.id.title);
		listView=(ListView) findViewById(R.id.VIPlist);
		mCache=new DataCache(getApplicationContext());
		mCache.viewData(new VIPInfoGetter(),true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click is only possible once an adapter is set, and VIPInfoGetter sets one only
				// for a non-empty list, so position always indexes into list. The Intent below
				// carries no extras; the chosen plan's title, price and id are left in EnvManager.
				EnvManager.getInstance(getApplicationContext()).setClientType(list.get(position).getPaytitle());
				EnvManager.getInstance(getApplicationContext()).setPayment(list.get(position).getMoneynow());
				Integer payid=list.get(position).getPayid();
				Intent intent=new Intent(BuyVIPActivity.this,PayActivity.class);
				EnvManager.getInstance(getApplicationContext()).setPayid(payid);
				startActivity(intent);
			}
		});
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
	
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}
	private final class VIPInfoGetter extends AbstractCachedDataGetter {
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what holds a Results ordinal. A value outside the enum's range would
					// throw ArrayIndexOutOfBoundsException.
					switch (Results.values()[msg.what]) {
					case Failed:
						Toast.makeText(getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					case OK:
						String result=msg.getData().getString("result");
						list=JSONUtil.JSONToList(result, BuyVipVO.class);
						// On an empty or unparsable reply no adapter is set, so the list stays
						// empty and no item can be clicked.
						if(list!=null&&list.size()>0){
							adapter=new BuyVipAdapter(getApplicationContext());
							adapter.setVO(list);
							listView.setAdapter(adapter);
						}						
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
			requestInfo.setUri("api/pay");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
		
	}
	private final class CheckVIPGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/mybase/front");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
						case OK:
							String result = msg.getData().getString("result");
							ShareFlagVO vo=JSONUtil.JSONToObj(result, ShareFlagVO.class);
							// A null payDialog leaves the title unchanged. 会员已过期 shows
							// vipOverDeadLine. 有挂号单非会员 shows vipOverDeadLine only when a deadline
							// exists. That value without a deadline, or any other value, shows an
							// empty title when opened with isFromMy and needBuyVip otherwise.
							if(vo.getPayDialog()!=null){
								if(vo.getPayDialog()==Enums.PayDialog.会员已过期){
									title.setText(getString(R.string.vipOverDeadLine));
								}else if(vo.getPayDialog()==Enums.PayDialog.会员未过期){								
									Date date=vo.getDeadLine();	
									// The deadline is formatted in UTC with the yyyy年MM月dd日
									// pattern string. It is then passed as the only argument to
									// String.format on the vipDeadLine string.
									String sDate=StringUtils.convertDateToStringUTC(date, getString(R.string.yyyy年MM月dd日));
									String sInfoFormat=getString(R.string.vipDeadLine);	
									title.setText(String.format(sInfoFormat,sDate));				
								}else if(vo.getPayDialog()==Enums.PayDialog.有挂号单非会员){
									Date date=vo.getDeadLine();	
									if(date!=null){
										title.setText(getString(R.string.vipOverDeadLine));
									}else{	
										if(isFromMy){
											title.setText("");
										}else{
											title.setText(getString(R.string.needBuyVip));
										}										
									}
								}else{
									if(isFromMy){
										title.setText("");
									}else{
										title.setText(getString(R.string.needBuyVip));
									}
								}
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
