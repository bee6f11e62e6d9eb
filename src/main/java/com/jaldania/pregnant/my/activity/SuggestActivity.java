/*
 * Shows the suggestion list and lets the user post a new suggestion, using the same layout and
 * flow as the patient-scoped suggestion screen but with fixed endpoints. onCreate builds one
 * DataCache and loads the list through SuggestGetter. A submit click copies the field into the
 * static advice and runs SubmitSuggestGetter, which posts it and, on success, reloads the list
 * through a new SuggestGetter and hides the keyboard. Handlers decode msg.what as a Results
 * ordinal. A TextWatcher caps input at 250 characters.
 */
package com.jaldania.pregnant.my.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.my.adapter.SuggestAdapter;
import com.jaldania.pregnant.my.data.SuggestData;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SuggestActivity extends ActionBarActivity implements
		View.OnClickListener {
	private DataCache mCache;
	private SuggestAdapter suggestAdapter;
	private ListView suggestListView;
	private EditText suggestEditText;
	private List<SuggestData> suggestVOList = new ArrayList<SuggestData>();
	/**
	 * Static so SubmitSuggestGetter.getRequestInfo can read the text taken in onClick; it is
	 * overwritten on each submit click.
	 */
	public static String advice;
	private MenuItem menuItem ;
	private Button submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		ActionBarUtil.setActionBar(getSupportActionBar(), "建议专区", true, this);
		// Must run before the listeners are attached, since the button and field are null until
		// initView looks them up.
		initView();
		submitBtn.setOnClickListener(this);
		suggestAdapter = new SuggestAdapter(SuggestActivity.this);
		mCache = new DataCache(this.getApplicationContext());
		// Starts the first list fetch as soon as the screen is built; the adapter above is ready
		// for its result.
		mCache.viewData(new SuggestGetter());
		// TextWatcher监听器 里面重写了三个方法
		suggestEditText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 监听前的文本
			private int editStart;// 光标开始位置
			private int editEnd;// 光标结束位置
			private final int charMaxNum = 250;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Saves the pre-edit text so afterTextChanged can compare its length with
				// charMaxNum.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = suggestEditText.getSelectionStart();
				editEnd = suggestEditText.getSelectionEnd();// 拿到光标
				// Past 250 characters a warning dialog opens and the text from one before the
				// selection start to its end is deleted; a cursor at 251 gives delete(250, 251),
				// dropping the last typed character.
				if (temp.length() > charMaxNum) {
					final NormalDialog dialog = DialogUtil.setDialog(SuggestActivity.this, "你输入的字数已经超过了限制！",
							new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
					dialog.btnNum(1);
					dialog.setOnBtnClickL(new OnBtnClickL() {
						
						@Override
						public void onBtnClick() {
							dialog.dismiss();
						}
					}, new OnBtnClickL() {
						
						@Override
						public void onBtnClick() {
							dialog.dismiss();
						}
					});
					s.delete(editStart - 1, editEnd);// 删除一位
					int tempSelection = editStart;
					// Writes the cut text back and restores the cursor to the saved start
					// position.
					suggestEditText.setText(s);
					suggestEditText.setSelection(tempSelection);// 定位光标
				}
			}
		});
		// The field is registered too, but onClick only handles the submit button, so a tap on the
		// field does nothing here.
		suggestEditText.setOnClickListener(this);
	}

	private void initView() {
		suggestListView = (ListView) findViewById(R.id.suggest_list_view);
		suggestEditText = (EditText) findViewById(R.id.comment_edt);
		submitBtn = (Button)findViewById(R.id.submit_btn);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.post_subject) {

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
	if (v.getId() == R.id.submit_btn) {
			advice = suggestEditText.getText().toString();
			// Only spaces are removed before the check, so "  " counts as empty and prompts the
			// user, while tabs or line breaks alone are still sent.
			if(advice.replace(" ", "").equals("")){
				final NormalDialog dialog = DialogUtil.setDialog(SuggestActivity.this, "请输入您的建议",
						new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
				dialog.btnNum(1);
				dialog.setOnBtnClickL(new OnBtnClickL() {
					
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}
				}, new OnBtnClickL() {
					
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}
				});
				suggestEditText.setHint("单击此处输入意见");
			}else{
				new DataCache(this.getApplicationContext());
				// advice is set above before this call because the request body is built from it;
				// clearing the field afterwards leaves advice unchanged.
				mCache.viewData(new SubmitSuggestGetter());
				suggestEditText.setText("");
			}
		}
	}

	/**
	 * Posts advice as JSON to the fixed "api/advice/add" path, with no patient id in the URI.
	 */
	private final class SubmitSuggestGetter extends AbstractCachedDataGetter {
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is a Results ordinal; returning false lets the Handler's own
					// handleMessage run too.
					switch (Results.values()[msg.what]) {
					case OK:
						mCache.viewData(new SuggestGetter());
						// A null decor view means there is no window token, so the keyboard is
						// left as is.
						View view = getWindow().peekDecorView();
				        if (view != null) {
				            InputMethodManager inputmanger = (InputMethodManager) SuggestActivity.this.getSystemService(INPUT_METHOD_SERVICE);
				            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0); 
				        }
						break;

					case Failed:
						final NormalDialog dialog = DialogUtil.setDialog(SuggestActivity.this, "服务器通讯失败", 
								new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
						dialog.btnNum(1);
						dialog.setOnBtnClickL(new OnBtnClickL() {
							
							@Override
							public void onBtnClick() {
								dialog.dismiss();
							}
						}, new OnBtnClickL() {
							
							@Override
							public void onBtnClick() {
								dialog.dismiss();
							}
						});
						break;
					}
					return false;
				}
			});
		}

		@Override
		public RequestInfo getRequestInfo() {
			MediaType JSON = MediaType
					.parse("application/json; charset=utf-8");
			SuggestData suggestData = new SuggestData();
			suggestData.setAdciceContent(advice);
			RequestBody body = null;
			try {
				// A conversion exception is only printed; body then stays null and is still set on
				// the request.
				body = RequestBody.create(JSON, JSONUtil
						.objectToJson(suggestData).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setRequestBody(body);
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/advice/add");
			requestInfo.setHttpmethod(HttpMethod.POST);
			return mCache.setHeader(requestInfo);
		}
	}

	/**
	 * Fetches the list with GET from "Api/advice", with no patient id in the path.
	 */
	private final class SuggestGetter extends AbstractCachedDataGetter {
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:
						Bundle bundle = msg.getData();
						// The JSON array comes from the bundle's "result" key and is parsed into
						// SuggestData items.
						String data = bundle.getString("result");
						List<SuggestData> bean = JSONUtil.JSONToList(data,
								SuggestData.class);
						// Null or empty results change nothing on screen; only a non-empty list
						// replaces the adapter data and resets the hint.
						if (bean != null && bean.size() > 0) {
							suggestEditText.setHint("单击此处输入意见");
							suggestAdapter.setSuggestInfo(bean);
							suggestListView.setAdapter(suggestAdapter);
						}
						break;

					case Failed:
						final NormalDialog dialog = DialogUtil.setDialog(SuggestActivity.this, "服务器通讯失败",
								new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
						dialog.btnNum(1);
						dialog.setOnBtnClickL(new OnBtnClickL() {
							
							@Override
							public void onBtnClick() {
								dialog.dismiss();
							}
						}, new OnBtnClickL() {
							
							@Override
							public void onBtnClick() {
								dialog.dismiss();
							}
						});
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
			requestInfo.setUri("Api/advice");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}
}
