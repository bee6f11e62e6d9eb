/*
 * Shows a list of suggestions fetched from the server for the current patient and lets the user
 * submit a new one. onCreate wires the views, builds one DataCache and asks it to load the list
 * through ServiceActivityGetter. A submit click stores the text in the static advice field and
 * runs SubmitSuggestGetter; on success that getter reloads the list and hides the keyboard. Each
 * getter supplies a RequestInfo and a Handler whose messages carry a Results ordinal in what. A
 * TextWatcher keeps the comment field within 250 characters.
 */
package com.jaldania.pregnant.my.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.my.Bean.SuggestVO;
import com.jaldania.pregnant.my.adapter.SuggestAdapter;
import com.jaldania.pregnant.my.data.SuggestData;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The activity is the click listener for both the submit button and the comment field; onClick
 * tells them apart by view id.
 */
public class ServiceActivity extends ActionBarActivity implements
		View.OnClickListener {
	/**
	 * One DataCache runs every request here: the first load, each submit and each reload after a
	 * successful submit.
	 */
	private DataCache mCache;
	private SuggestAdapter suggestAdapter;
	private ListView suggestListView;
	private EditText suggestEditText;
	private List<SuggestVO> suggestVOList = new ArrayList<SuggestVO>();
	/**
	 * Static so SubmitSuggestGetter.getRequestInfo can read the text captured in onClick; it keeps
	 * the last attempted text until the next submit click overwrites it.
	 */
	public static String advice;
	private MenuItem menuItem ;
	private Button submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		ActionBarUtil.setActionBar(getSupportActionBar(), "建议专区", true, this);
		// Must run before the listener setup below, because submitBtn and suggestEditText stay
		// null until initView assigns them.
		initView();
		submitBtn.setOnClickListener(this);
		// The adapter is created before the first load so the list handler has something to fill
		// when the result arrives.
		suggestAdapter = new SuggestAdapter(ServiceActivity.this);
		mCache = new DataCache(this.getApplicationContext());
		mCache.viewData(new ServiceActivityGetter());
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
				// Keeps the text as it was before the edit so afterTextChanged can test its length
				// against charMaxNum.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = suggestEditText.getSelectionStart();
				editEnd = suggestEditText.getSelectionEnd();// 拿到光标
				// Over 250 characters a one-button warning is shown and the text is cut from one
				// character before the selection start to its end; with the cursor after the 251st
				// character, start and end are both 251, so delete(250, 251) removes just that
				// character.
				if (temp.length() > charMaxNum) {
					final NormalDialog dialog = DialogUtil.setDialog(ServiceActivity.this, "你输入的字数已经超过了限制！", new TextView(getApplicationContext()), 
							false, true, new EditText(getApplicationContext()));
					// Single button; both listeners only dismiss, so whichever one the dialog
					// fires, it closes.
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
					// Writes the cut text back and puts the cursor at its saved start, since
					// setText otherwise resets the cursor position.
					suggestEditText.setText(s);
					suggestEditText.setSelection(tempSelection);// 定位光标
				}
			}
		});
		suggestEditText.setOnClickListener(this);
	}

	private void initView() {
		suggestListView = (ListView) findViewById(R.id.suggest_list_view);
		suggestEditText = (EditText) findViewById(R.id.comment_edt);
		submitBtn = (Button)findViewById(R.id.submit_btn);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar home button closes the screen; the superclass result is returned for
		// every item.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.post_subject) {

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.comment_edt) {
			// Tapping the field only swaps its hint to the 250-character rule.
			suggestEditText.setHint("回复内容不能超过250个字");
		} else if (v.getId() == R.id.submit_btn) {
			advice = suggestEditText.getText().toString();
			// Only spaces are stripped before the emptiness check, so "   " becomes "" and gets
			// the prompt dialog, while text of only tabs or line breaks is sent as a suggestion.
			if(advice.replace(" ", "").equals("")){
				final NormalDialog dialog = DialogUtil.setDialog(ServiceActivity.this, "请输入您的建议", new TextView(getApplicationContext()), 
						false, true, new EditText(getApplicationContext()));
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
				Log.v("advice", "我的建议");
				// advice is assigned above before this call because the submit getter builds its
				// request body from it; clearing the field afterwards does not change advice,
				// which already holds its own string.
				mCache.viewData(new SubmitSuggestGetter());
				suggestEditText.setText("");
			}
		}
	}

	/**
	 * Posts the current advice as JSON to the patient's advice path and reacts to the outcome
	 * through its Handler.
	 */
	private final class SubmitSuggestGetter extends AbstractCachedDataGetter {
		@Override
		public void initHandler() {
			Log.v("refresh","5");
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					Log.v("refresh","6");
					// msg.what holds the ordinal of a Results constant, mapped back through
					// values(); returning false lets the Handler's own handleMessage run as well.
					switch (Results.values()[msg.what]) {
					case OK:
						Log.v("refresh", "在这里刷新");
						// A fresh list getter is built for the reload so the list shows the new
						// entry.
						mCache.viewData(new ServiceActivityGetter());
						View view = getWindow().peekDecorView();
				        // peekDecorView returns null while the window has no decor view, and then
				        // there is no window token to hide the keyboard from.
				        if (view != null) {
				            InputMethodManager inputmanger = (InputMethodManager) ServiceActivity.this.getSystemService(INPUT_METHOD_SERVICE);
				            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0); 
				        }
						break;

					case Failed:
						final NormalDialog dialog = DialogUtil.setDialog(ServiceActivity.this, "服务器通讯失败", 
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
			Log.v("refresh","1");
			MediaType JSON = MediaType
					.parse("application/json; charset=utf-8");
			SuggestVO suggestVO = new SuggestVO();
			suggestVO.setAdciceContent(advice);
			Log.v("refresh","2");
			RequestBody body = null;
			try {
				// If JSON conversion throws, the exception is only printed and body stays null,
				// and the request is still built with that null body.
				body = RequestBody.create(JSON, JSONUtil
						.objectToJson(suggestVO).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.v("refresh","3");
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setRequestBody(body);
			requestInfo.setHosts(Hosts.API);
			// Same path as the list request, with POST here and GET in ServiceActivityGetter; both
			// end in the patient id from EnvManager.
			requestInfo
					.setUri("api/mybase/advice/"
							+ EnvManager.getInstance(
									ServiceActivity.this
											.getApplicationContext())
									.getPatientId());
			requestInfo.setHttpmethod(HttpMethod.POST);
			Log.v("refresh","4");
			return mCache.setHeader(requestInfo);
		}
	}

	/**
	 * Fetches the current patient's suggestion list with GET and binds it to the list view.
	 */
	private final class ServiceActivityGetter extends AbstractCachedDataGetter {
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:
						Bundle bundle = msg.getData();
						// The response JSON is read from the "result" key of the message bundle
						// and parsed into SuggestData items.
						String data = bundle.getString("result");
						List<SuggestData> bean = JSONUtil.JSONToList(data,
								SuggestData.class);
						// A null or empty list leaves the list view and hint as they were; only a
						// non-empty result replaces the adapter data and resets the hint.
						if (bean != null && bean.size() > 0) {
							suggestEditText.setHint("单击此处输入意见");
							suggestAdapter.setSuggestInfo(bean);
							suggestListView.setAdapter(suggestAdapter);
						}
						break;

					case Failed:
						final NormalDialog dialog = DialogUtil.setDialog(ServiceActivity.this, "服务器通讯失败", 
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
			requestInfo
					.setUri("api/mybase/advice/"
							+ EnvManager.getInstance(
									ServiceActivity.this
											.getApplicationContext())
									.getPatientId());
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}
}
