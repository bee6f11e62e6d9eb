/*
 * Shows the result of a payment from the boolean "success" extra, which defaults to false, along
 * with the amount and business name from EnvManager. On creation it also sends a GET to
 * api/mybase/front/ through CheckVIPGetter. Return simply closes the screen, while pay again opens
 * a new PayActivity and closes this one.
 */
package com.jaldania.pregnant.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.pregnant.R;

public class PayResultActivity extends ActionBarActivity implements
		View.OnClickListener {

	private ImageView paySuccessIv, payFailIv;
	private TextView payResultTv, orderTitle, orderMoney, orderMoneyType;
	private Button returnBtn, payAgainBtn;
	private Boolean success;
	private DataCache mCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		// A missing extra counts as failure.
		success = getIntent().getBooleanExtra("success", false);
		initView();
		initData();
		// The cache must exist before viewData runs, and initView must already have run so the
		// views are ready.
		mCache = new DataCache(getApplicationContext());
		mCache.viewData(new CheckVIPGetter());
		returnBtn.setOnClickListener(this);
		payAgainBtn.setOnClickListener(this);
		if (success) {
			// INVISIBLE hides the pay again button but keeps its space, so the layout does not
			// shift between the two outcomes.
			payAgainBtn.setVisibility(View.INVISIBLE);
			paySuccessIv.setVisibility(View.VISIBLE);
			payResultTv.setText("您已经支付成功");
		} else {
			payFailIv.setVisibility(View.VISIBLE);
			payResultTv.setText("支付失败");
		}
	}

	private void initView() {
		paySuccessIv = (ImageView) findViewById(R.id.pay_success_iv);
		payFailIv = (ImageView) findViewById(R.id.pay_fail_iv);
		payResultTv = (TextView) findViewById(R.id.pay_result_tv);
		orderTitle = (TextView) findViewById(R.id.order_title);
		orderMoney = (TextView) findViewById(R.id.order_money);
		orderMoneyType = (TextView) findViewById(R.id.order_money_type);
		returnBtn = (Button) findViewById(R.id.return_btn);
		payAgainBtn = (Button) findViewById(R.id.pay_again_btn);
		orderMoney.setText("支付金额："+EnvManager.getInstance(getApplicationContext()).getPayment());
		orderTitle.setText("业务名称："+EnvManager.getInstance(getApplicationContext()).getClientType());
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_btn) {
			PayResultActivity.this.finish();
		} else if (v.getId() == R.id.pay_again_btn) {
			Intent intent = new Intent(PayResultActivity.this,
					PayActivity.class);
			// The displayed amount text, including its label, goes along as the "money" extra.
			intent.putExtra("money", orderMoney.getText().toString());
			startActivity(intent);
			finish();
		}
	}

	private final class CheckVIPGetter extends AbstractCachedDataGetter {

		/*
		 * Sets the handler which will be called when data is available from the
		 * remote.(non-Javadoc)
		 * 
		 * @see com.jaldania.litesdk.android.cache.AbstractCachedDataGetter#
		 * initHandler()
		 */
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is the ordinal of a Results constant; only Failed and OK are
					// handled.
					switch (Results.values()[msg.what]) {
					case Failed:
						Toast.makeText(getApplicationContext(), "服务器通讯失败",
								Toast.LENGTH_SHORT).show();
						break;
					case OK:
						Bundle data = msg.getData();
						String result = data.getString("result");
						ShareFlagVO rvo = JSONUtil.JSONToObj(result,
								ShareFlagVO.class);
					
						break;

					}
					return false;
				}

			});
		}

		/*
		 * Returns the request information for the remote server(non-Javadoc)
		 * 
		 * @see
		 * com.jaldania.litesdk.android.cache.AbstractCachedDataGetter#getRequestInfo
		 * ()
		 */
		@Override
		public RequestInfo getRequestInfo() {
			// A plain GET with no body; only the headers from mCache.setHeader are added.
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/mybase/front/");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}

}
