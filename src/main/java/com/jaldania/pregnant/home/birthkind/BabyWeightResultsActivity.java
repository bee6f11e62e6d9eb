/*
 * Shows a detailed estimated-fetal-weight report on one screen. On creation it builds a DataCache
 * and binds the text views. It then asks the cache to run a GET request through the inner getter.
 * The getter's handler parses the JSON reply into a ChildbirthEasyEFWModelForApi and writes its
 * fields into the views on the main thread. The only other behaviour is that the action-bar home
 * button closes the screen.
 */
package com.jaldania.pregnant.home.birthkind;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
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
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.birthkind.VO.ChildbirthEasyEFWModelForApi;

public class BabyWeightResultsActivity extends ActionBarActivity implements
		View.OnClickListener {
	private TextView txtnowBabyWeight, txtWeekDay, txtfood_sc, txtfood_normal,
			txtfood_free, txtSimpleReport;
	private MenuItem menuItem;
	private DataCache mCache;

	/**
	 * Replaced by the parsed reply each time an OK message arrives.
	 */
	private ChildbirthEasyEFWModelForApi result = new ChildbirthEasyEFWModelForApi();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActionBarUtil.setActivityMenuColor(this);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_babyweight_results);

		// Must be created before initView, because initView starts the request through this cache.
		mCache = new DataCache(getApplicationContext());

		initView();
	}

	private void initView() {
		ActionBar actionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar, getApplicationContext()
				.getString(R.string.babyweight_result), true, this);

		txtnowBabyWeight = (TextView) findViewById(R.id.birth_babyweight_txt);
		txtWeekDay = (TextView) findViewById(R.id.birthweek_txt);
		txtfood_sc = (TextView) findViewById(R.id.food_se);
		txtfood_normal = (TextView) findViewById(R.id.food_normal);
		txtfood_free = (TextView) findViewById(R.id.food_free);
		txtSimpleReport = (TextView) findViewById(R.id.birth_babyweightAlert);

		// Returns at once; the views are filled later from the handler that initHandler installs.
		mCache.viewData(new getEfwDetailReport());
	}

	/**
	 * 获取预估体重详情
	 */
	private final class getEfwDetailReport extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();

			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("Api/Childbirth/EFWDetail");
			requestInfo.setHttpmethod(HttpMethod.GET);

			// The cache adds its headers to the API-host GET request for Api/Childbirth/EFWDetail
			// before it is sent.
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what holds a Results ordinal; any value other than OK only shows the
					// apiError toast.
					switch (Results.values()[msg.what]) {
					case OK:
						String strResult = msg.getData().getString("result");
						result = JSONUtil.JSONToObj(strResult,
								ChildbirthEasyEFWModelForApi.class);
						// When parsing yields null, the views keep whatever text the layout gave
						// them.
						if (result != null) {
							// Each weight is framed by the birthkind_yue prefix and the
							// birthkind_jin suffix. For example, a value of 6.5 becomes prefix +
							// "6.5" + suffix.
							txtnowBabyWeight.setText(getString(R.string.birthkind_yue)
									+ result.getBabyWeightNow().toString()+ getString(R.string.birthkind_jin));
							// Week 38 and day 2 become "38" + birthkind_gesweek + "2" +
							// birthkind_gesday.
							txtWeekDay.setText(result.getWeekNow().toString()
									+ getString(R.string.birthkind_gesweek)
									+ result.getDayNow().toString() + getString(R.string.birthkind_gesday));
							txtfood_sc.setText(getString(R.string.birthkind_yue)+result
									.getScientificEFW().toString() + getString(R.string.birthkind_jin));
							txtfood_normal.setText(getString(R.string.birthkind_yue)+result.getRegularEFW()
									.toString() + getString(R.string.birthkind_jin));
							txtfood_free.setText(getString(R.string.birthkind_yue)+result.getIncontinenceEFW()
									.toString() + getString(R.string.birthkind_jin));
							txtSimpleReport.setText(result.getReportEFW());
						}

						break;
					default:
						Toast.makeText(getApplicationContext(),
								getApplicationContext().getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();
						break;
					}
					// Returning false lets the Handler also run its own handleMessage after this
					// callback.
					return false;
				}
			});
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The action-bar up/home item closes this screen.
			finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
	}
}
