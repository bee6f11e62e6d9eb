/*
 * Runs a forgot-password screen where the user enters an account email and the code shown in a
 * verification image. AuthCodeGetter loads that image on open and on each tap, and stores a value
 * from its response header in the EnvManager attachment. ForgetPassword posts the email, the typed
 * code and that stored value. On success, once the user confirms a dialog, the screen hands the
 * entered account back to its caller with result code 3.
 */
package com.jaldania.pregnant.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.user.data.GetPasswordPostVO;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPasswordActivity extends ActionBarActivity {
	private ActionBar actionBar;
	private EditText getPasswordAccount;
	private EditText getPasswordCode;
	private Button getPasswordBtn;
	private ImageView getPasswordCodeIV;
	/**
	 * One cache serves both getters; it is created in onCreate before the views are looked up.
	 */
	private DataCache mCache;
	private String result;//返回的字符串
	private String account;//填的邮件地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_password);
		mCache = new DataCache(getApplicationContext());
		initView();
		// initView has already run, so getPasswordCodeIV is assigned by the time the image handler
		// uses it.
		mCache.viewData(new AuthCodeGetter(), true);
		getPasswordCodeIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mCache.viewData(new AuthCodeGetter(), true);
			}
		});
		getPasswordBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// checkFlg starts true and is cleared by either failed check, so the request goes
				// out only when both the account and code fields are non-empty. The account is
				// checked first: with both empty, only the email hint appears. Both hint dialogs
				// clear the account field when their button is pressed, so after a missing-code
				// hint the email must be typed again.
				Boolean checkFlg = true;
				final NormalDialog dialog;
				if(!TextUtils.isEmpty(getPasswordAccount.getText().toString()))
				{
					if (TextUtils.isEmpty(getPasswordCode.getText().toString())) {
						checkFlg = false;
						dialog = DialogUtil.setDialog(GetPasswordActivity.this,
								getString(R.string.hintRecaptcha),
								new TextView(getApplicationContext()), false,
								true, new EditText(getApplicationContext()));
						dialog.btnNum(1);
						dialog.title(getString(R.string.sure));
						dialog.setOnBtnClickL(new OnBtnClickL() {
							@Override
							public void onBtnClick() {
								dialog.dismiss();
								getPasswordAccount.setText("");
							}
						});
					} 
				}else
				{
					checkFlg = false;
					dialog = DialogUtil.setDialog(GetPasswordActivity.this, getString(R.string.hintEmail),
							new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
					dialog.btnNum(1);
					dialog.title(getString(R.string.sure));
					dialog.setOnBtnClickL(new OnBtnClickL() {
						@Override
						public void onBtnClick() {
							dialog.dismiss();
							getPasswordAccount.setText("");
						}
					});
				}
				
				if (checkFlg) {
					mCache.viewData(new ForgetPassword(), true);
				}
			}
		});
		actionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar, getResources().getString(R.string.getPassword), true, this);
	}

	/**
	 * Up finishes with RESULT_CANCELED and the launching intent as it is; other items get the
	 * default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent localIntent = getIntent();
			setResult(RESULT_CANCELED, localIntent);
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	// 初始化控件
	private void initView() {
		getPasswordAccount = (EditText) findViewById(R.id.getPasswordAccount);
		getPasswordCode = (EditText) findViewById(R.id.getPasswordET);
		getPasswordCodeIV = (ImageView) findViewById(R.id.getPasswordIV);
		getPasswordBtn = (Button) findViewById(R.id.getPasswordBtn);
	}

	// 忘记密码
	private final class ForgetPassword extends AbstractCachedDataGetter {

		/**
		 * Handles the forgot-password reply; only Failed and OK are acted on, and every other
		 * Results value is dropped.
		 */
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@SuppressWarnings("null")
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is used as an index into Results.values(), so it must be a valid
					// ordinal of that enum.
					switch (Results.values()[msg.what]) {
					case Failed:
						try {
							String apiresponse = msg.getData().getString("result");
							JSONObject json = new JSONObject(apiresponse);
							// The error dialog shows a "verifyerror" string from ModelState;
							// any other failure body shows the generic API error.
							JSONObject model = json.getJSONObject("ModelState");
							// If verifyerror is missing, getString throws, and the catch below
							// shows the generic API error instead.
							DialogUtil.setDialog(GetPasswordActivity.this, model.getString("verifyerror"),
									new TextView(getApplicationContext()), false, false,
									new EditText(getApplicationContext())).btnNum(1);

						} catch (Exception e) {
							DialogUtil.setDialog(GetPasswordActivity.this, getString(R.string.apiError),
									new TextView(getApplicationContext()), false, false,
									new EditText(getApplicationContext())).btnNum(1);
						}
						break;
					// The account is copied from the field when the reply arrives, so edits made
					// after that, before the dialog button is pressed, are not returned.
					case OK:

						if(getPasswordAccount.getText().toString()!=null)
						{
							account = getPasswordAccount.getText().toString();
						
						}
						// The dialog stays up until its button is pressed, and only then is the
						// result set and the screen closed.
						final NormalDialog dialog1 = DialogUtil.setDialog(GetPasswordActivity.this,
								getString(R.string.resetPassword), new TextView(getApplicationContext()), false, true,
								new EditText(getApplicationContext()));
						dialog1.btnNum(1);
						dialog1.setOnBtnClickL(new OnBtnClickL() {
							@Override
							public void onBtnClick() {
								Intent localIntent = getIntent();
								// The account typed here goes back to the calling screen under
								// "account" with result code 3 once the user confirms the dialog.
								localIntent.putExtra("account",account);
								setResult(3, localIntent);								
								GetPasswordActivity.this.finish();
								dialog1.dismiss();
							}
						});
						break;
					default:
						break;
					}
					return false;
				}

			});

		}

		/**
		 * Posts the email, typed code and stored attachment as a JSON body; if serialization
		 * throws, the trace is printed and a null body is set.
		 */
		@Override
		public RequestInfo getRequestInfo() {

			RequestInfo request = new RequestInfo();
			request.setHosts(Hosts.API);
			request.setHttpmethod(HttpMethod.POST);
			request.setUri("api/Accounts/ForgotPassword");
			GetPasswordPostVO body = new GetPasswordPostVO();
			body.setEmail(getPasswordAccount.getText().toString());
			body.setCode(getPasswordCode.getText().toString());
			body.setVcode(EnvManager.getInstance(getApplicationContext()).getAttachment());
			final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			RequestBody bodys = null;
			try {
				bodys = RequestBody.create(JSON, JSONUtil.objectToJson(body).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			request.setRequestBody(bodys);

			return mCache.setHeader(request);
		}
	}

	// 获取验证码
	private class AuthCodeGetter extends AbstractCachedDataGetter {

		/**
		 * A GET for a fresh code image, passed through mCache.setHeader before it is returned.
		 */
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo request = new RequestInfo();
			request.setHosts(Hosts.API);
			request.setHttpmethod(HttpMethod.GET);
			request.setUri("api/AuthCode/0");
			return mCache.setHeader(request);
		}
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:

						// For header text ending in name="k9", index + 6 skips past name=" and the
						// last substring drops the closing quote, leaving k9 as the stored
						// attachment. Without "name=", the cut starts at position 5.
						String header = msg.getData().getString("header");
						int index = header.indexOf("name=");
						String atta = header.substring(index + 6);
						EnvManager.getInstance(getApplicationContext()).setAttachment(atta.substring(0, atta.length() - 1));
						byte[] bytes = msg.getData().getByteArray("bytes");
						Bitmap bitMap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						// Only OK is handled here: a failed image fetch keeps the old image and
						// shows no message.
						getPasswordCodeIV.setImageBitmap(bitMap);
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
