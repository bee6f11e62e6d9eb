/*
 * Runs a change-password screen that checks the form locally before any request is sent. A
 * verification-code image is fetched when the screen opens and again each time the image is
 * tapped. AuthCodeGetter stores a value cut from the image response's header in the shared
 * EnvManager attachment. ChangePasswordGetter later sends that value as the vcode beside the typed
 * code, so the code sent is tied to the last image that loaded. Both getters go through one
 * DataCache, and each installs a Handler whose message what is read as an ordinal of Results.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jaldania.pregnant.user.data.ChangePasswordPostVO;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangepasswordActivity extends ActionBarActivity {

	private EditText mEdtOldPassword,mEdtNewPassword,mEdtConfirmPassword,mEdtCode;
	private Button mBtnChange;
	/**
	 * Shared by both getters; it is created once in onCreate and carries every request this screen
	 * sends.
	 */
	private DataCache mCache;
	private ImageView mImgCode;

	private ActionBar actionBar;

	private String oldPassword;

	private String newPassword;

	private String conFirmPassword;

	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		mCache = new DataCache(getApplicationContext());
		// Starts loading the first code image right away, so the user has something to copy into
		// the code field.
		mCache.viewData(new AuthCodeGetter(), true);
		mEdtOldPassword = (EditText) findViewById(R.id.old_password);
		mEdtNewPassword = (EditText) findViewById(R.id.new_password);
		mEdtConfirmPassword = (EditText) findViewById(R.id.confirm_password);
		mEdtCode = (EditText) findViewById(R.id.code_edit);
		mImgCode = (ImageView) findViewById(R.id.code_img);
		mBtnChange = (Button) findViewById(R.id.changepassword);
        
		// The checks run in a fixed order and stop at the first failure, each showing a one-button
		// dialog: old password empty, new password empty, new password shorter than 6 characters,
		// confirmation empty, code empty, new and confirmation differ, new equals old. For
		// example, new "abc12" with an empty confirmation reports the length error, because length
		// is checked before the confirmation field.
		mBtnChange.setOnClickListener(new View.OnClickListener() {
          
			@Override
			public void onClick(View arg0) {
				if(TextUtils.isEmpty(mEdtOldPassword.getText().toString()))
				{
					NormalDialog dialog = DialogUtil.setDialog(
							ChangepasswordActivity.this, getResources().getString(R.string.mustInput)+getResources()
							.getString(R.string.oldpassword),
							new TextView(getApplicationContext()), false,
							false, new EditText(getApplicationContext()));
					dialog.btnNum(1);
				}
				else
				{
					// The length check counts raw characters, so six spaces pass both this and the
					// emptiness test.
					if(TextUtils.isEmpty(mEdtNewPassword.getText().toString()))
					{
						NormalDialog dialog = DialogUtil.setDialog(
								ChangepasswordActivity.this, getResources().getString(R.string.mustInput)+getResources()
								.getString(R.string.newpassword),
								new TextView(getApplicationContext()), false,
								false, new EditText(getApplicationContext()));
						dialog.btnNum(1);
					}
					else if(mEdtNewPassword.getText().length()<6)
					{
						NormalDialog dialog = DialogUtil.setDialog(
								ChangepasswordActivity.this, getResources().getString(R.string.passwordLengthError),
								new TextView(getApplicationContext()), false,
								false, new EditText(getApplicationContext()));
						dialog.btnNum(1);
					}
					else
					{
					  
						if(TextUtils.isEmpty(mEdtConfirmPassword.getText().toString()))
						{
							NormalDialog dialog = DialogUtil.setDialog(
									ChangepasswordActivity.this, getResources().getString(R.string.mustInput)+getResources()
									.getString(R.string.Confirmpassword),
									new TextView(getApplicationContext()), false,
									false, new EditText(getApplicationContext()));
							dialog.btnNum(1);
						}
						else
						{
							if(TextUtils.isEmpty(mEdtCode.getText().toString()))
							{
								NormalDialog dialog = DialogUtil.setDialog(
										ChangepasswordActivity.this, getResources().getString(R.string.mustInput)+getResources()
										.getString(R.string.confirmcode),
										new TextView(getApplicationContext()), false,
										false, new EditText(getApplicationContext()));
								dialog.btnNum(1);
							}
							else 
							{
								// The comparison is exact and case-sensitive, so "Abc123" and
								// "abc123 " count as different.
								if(!(mEdtNewPassword.getText().toString().equals(mEdtConfirmPassword.getText().toString())))
								{

									NormalDialog dialog = DialogUtil.setDialog(
											ChangepasswordActivity.this, getResources().getString(R.string.passwordDiff)
											,new TextView(getApplicationContext()), false,false, new EditText(getApplicationContext()));
									dialog.btnNum(1);
								}
								else
								{
									// Only when all seven checks pass is a fresh
									// ChangePasswordGetter handed to the cache; its getRequestInfo
									// reads the fields' current text.
									if((mEdtNewPassword.getText().toString().equals(mEdtOldPassword.getText().toString())))
									{

										NormalDialog dialog = DialogUtil.setDialog(
												ChangepasswordActivity.this, getResources().getString(R.string.passwordNewDiff)
												,new TextView(getApplicationContext()), false,false, new EditText(getApplicationContext()));
										dialog.btnNum(1);
									}
									else
									{
										//新密码和确认密码相同，可以执行修改密码操作
										mCache.viewData(new ChangePasswordGetter(), true);
									}
								
								}
							}
						}
					}
				}
			}
		});
		// Each tap fetches a new image, and its header value overwrites the stored attachment, so
		// the vcode sent afterwards belongs to the newest image.
		mImgCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mCache.viewData(new AuthCodeGetter(), true);
			}
		});

		actionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar, getResources().getString(R.string.changePassword), true, this);
	}

	/**
	 * Up in the action bar finishes with RESULT_CANCELED and the launching intent as it is; other
	 * items get the default handling.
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
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Sends the change-password POST and turns the reply into dialogs or toasts.
	 */
	private final class ChangePasswordGetter extends AbstractCachedDataGetter {

		@Override
		public void initHandler() {

			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is used as an index into Results.values(), so it must be a valid
					// ordinal of that enum.
					switch (Results.values()[msg.what]) {

					// A Failed reply is parsed as JSON with a ModelState object. Only the first
					// matching key is shown, checked in this order: old password, new password,
					// confirmation, then verifyerror. The first entry of that key's array becomes
					// the dialog text, and if none of the four keys is present, nothing is shown.
					case Failed: {
					 
						try {
							String result = msg.getData().getString("result");
							JSONObject json = new JSONObject(result);
							JSONObject model=json.getJSONObject("ModelState");
							
							if(model.has("model.OldPassword"))
							{
								String AlertDialogContext = model.getJSONArray("model.OldPassword").get(0).toString();
								NormalDialog dialog = DialogUtil.setDialog(
										ChangepasswordActivity.this, AlertDialogContext
										,new TextView(getApplicationContext()), false,false, new EditText(getApplicationContext()));
								dialog.btnNum(1);
							}
							else if(model.has("model.NewPassword")){
								
								String AlertDialogContext = model.getJSONArray("model.NewPassword").get(0).toString();
								NormalDialog dialog = DialogUtil.setDialog(
										ChangepasswordActivity.this, AlertDialogContext
										,new TextView(getApplicationContext()), false,false, new EditText(getApplicationContext()));
								dialog.btnNum(1);
								
							}
							else if(model.has("model.ConfirmPassword")){
								String AlertDialogContext = model.getJSONArray("model.ConfirmPassword").get(0).toString();
								NormalDialog dialog = DialogUtil.setDialog(
										ChangepasswordActivity.this, AlertDialogContext
										,new TextView(getApplicationContext()), false,false, new EditText(getApplicationContext()));
								dialog.btnNum(1);
								
							}
							else if(model.has("verifyerror")){
								String AlertDialogContext = model.getJSONArray("verifyerror").get(0).toString();
								NormalDialog dialog = DialogUtil.setDialog(
										ChangepasswordActivity.this, AlertDialogContext
										,new TextView(getApplicationContext()), false,false, new EditText(getApplicationContext()));
								dialog.btnNum(1);
							}
						
						} catch (Exception e) {
							// Any parse problem, such as a body that is not JSON or has no
							// ModelState, ends here, and the exception message appears as a short
							// toast.
							Toast.makeText(getApplicationContext(),
									e.getMessage(), Toast.LENGTH_SHORT).show();
						}
						break;
					}
					case OK: {
						//提示修改成功，点击按钮关闭此页面
	
				    	final NormalDialog dialog2 = DialogUtil.setDialog(
								ChangepasswordActivity.this, getResources().getString(R.string.changePasswordSuccess)
								,new TextView(getApplicationContext()), false,true, new EditText(getApplicationContext()));
						dialog2.btnNum(1);
						// The button finishes the activity and then dismisses the dialog; no
						// setResult call is made on this path.
						dialog2.setOnBtnClickL(new OnBtnClickL() {
							
							@Override
							public void onBtnClick() {
								ChangepasswordActivity.this.finish();
								dialog2.dismiss();
							}
						});
					
					}
						break;

					// BadRequest, NotModified, NotFound and InternalServerError all show the same
					// generic API error toast; any other Results value is ignored.
					case BadRequest:
 						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();
						break;

					case NotModified:
						 
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();break;

					case NotFound:
 						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();break;

					case InternalServerError:
						 
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();break;
					default:
						break;
					}
					return false;
				}
			});
		}

		@Override
		public RequestInfo getRequestInfo() {

			RequestInfo request = new RequestInfo();
			request.setHosts(Hosts.API);
			request.setHttpmethod(HttpMethod.POST);
			request.setUri("api/Accounts/ChangePassword");
			// The body is filled from the form fields at the moment this method runs, plus the
			// attachment stored by the most recent successful AuthCodeGetter reply.
			ChangePasswordPostVO body = new ChangePasswordPostVO();
			body.setOldPassword(mEdtOldPassword
					.getText().toString());
			body.setNewPassword(mEdtNewPassword.getText()
					.toString());
			body.setConFirmPassword(mEdtConfirmPassword.getText().toString());
			body.setCode(mEdtCode.getText().toString());
			body.setVcode(EnvManager.getInstance(getApplicationContext())
					.getAttachment());
 

			final MediaType JSON = MediaType
					.parse("application/json; charset=utf-8");
			// If serialization throws, the stack trace is printed and a null body is set on the
			// request.
			RequestBody bodys = null;
			try {
				bodys = RequestBody.create(JSON,
						JSONUtil.objectToJson(body).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			request.setRequestBody(bodys);

			// The request is passed through mCache.setHeader, and whatever that returns is what
			// gets sent.
			return mCache.setHeader(request);
		}

	}
	// 获取验证码
	private class AuthCodeGetter extends AbstractCachedDataGetter {

		/**
		 * A plain GET for a new code image, with no body.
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

						// The header text is expected to hold "name=", then one character, the
						// value, and one trailing character. For example, with text ending in
						// name="abc", substring from index + 6 gives abc" and dropping the last
						// character leaves abc, which becomes the attachment. If "name=" is
						// absent, indexOf returns -1 and the cut starts at position 5.
						String header = msg.getData().getString("header");
						int index = header.indexOf("name=");
						String atta = header.substring(index + 6);
						EnvManager.getInstance(getApplicationContext())
								.setAttachment(
										atta.substring(0, atta.length() - 1));
						// The response bytes are decoded as a bitmap and replace the image shown
						// before.
						byte[] bytes = msg.getData().getByteArray("bytes");
						Bitmap bitMap = BitmapFactory.decodeByteArray(bytes, 0,
								bytes.length);
						mImgCode.setImageBitmap(bitMap);

						break;
					// A failed fetch shows the returned code and result text joined in one toast.
					case Failed: {
						Toast.makeText(
								getApplicationContext(),
								msg.getData().getString("code")
										+ msg.getData().getString("result"),
								Toast.LENGTH_SHORT).show();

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
