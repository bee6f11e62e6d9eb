/*
 * Shows one forum post with its replies and lets the user reply to the post, reply to a reply, or
 * delete their own post. Each network exchange is an inner AbstractCachedDataGetter handed to the
 * shared DataCache: getRequestInfo builds the request, and the Handler made in initHandler applies
 * the answer. The first page is requested from onCreateOptionsMenu and flattened into one list of
 * SelfDetailsVO rows: the post, then each reply followed by its sub-replies. That list goes to
 * DetailsAdapter. Later calls rely on state the loads leave behind: the adapter, the endid/endtime
 * paging cursor, and the last tapped row (returnId, typeFlag, bbsVO), which decides what a submit
 * reloads.
 */
package com.jaldania.pregnant.furama.Fragment.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.CommonFile.Enums.BBSReturnKinds;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.controls.EmptyViewRefreshLayout;
import com.jaldania.litesdk.android.controls.TwoWayRefreshLayout;
import com.jaldania.litesdk.android.controls.TwoWayRefreshLayout.OnLoadListener;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.SoftKeyboardState;
import com.jaldania.litesdk.android.utils.SoftKeyboardState.SoftKeyboardStateListener;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.ToastUtil;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.furama.Fragment.adapter.DetailsAdapter;
import com.jaldania.pregnant.furama.Fragment.data.BbsModelVO;
import com.jaldania.pregnant.furama.Fragment.data.BbsReturnReturnVO;
import com.jaldania.pregnant.furama.Fragment.data.BbsReturnVO;
import com.jaldania.pregnant.furama.Fragment.data.DetailsVO;
import com.jaldania.pregnant.furama.Fragment.data.DisscussDownVO;
import com.jaldania.pregnant.furama.Fragment.data.GagVO;
import com.jaldania.pregnant.furama.Fragment.data.ReturnReturnRefreshVO;
import com.jaldania.pregnant.furama.Fragment.data.SelfDetailsVO;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSink;

import org.json.JSONException;

/**
 * 帖子的详情页
 * 
 */
public class DetailsActivity extends ActionBarActivity implements
		OnClickListener {
	private Button button;
	private EmptyViewRefreshLayout mEmptyViewRefreshLayout;
	private TwoWayRefreshLayout mRefreshListView;

	/**
	 * Page size sent as cnt in every page request. The first load and a pull-down ask for this
	 * many replies from start id 0 and start time "0".
	 */
	private Integer itemCnt = 10;
	private DetailsAdapter detailsAdapter;
	private DetailsVO bean;
	/**
	 * The reply being composed. A tap on a row sets its target (return_id and kind), and the
	 * target stays until another row is tapped. SubmitSuggestGetter fills in content, author and
	 * post id right before sending.
	 */
	private BbsReturnVO bbsVO;
	private DataCache mCache;
	private String userName, bbsUserName;
	/**
	 * Set by the gag lookup when it answers OK. A value of 0 switches the input bar to its muted
	 * state. The field is static, so it belongs to the class, not to one activity instance.
	 */
	public static Integer gag;
	// 点击回复的回复数据
	private int typeFlag = 0;
	private List<SelfDetailsVO> tempBeans;
	/**
	 * Rows built by the last full load (first page or pull-down). The item-click listener looks up
	 * the tapped row here by its list position.
	 */
	private List<SelfDetailsVO> newVos;
	/**
	 * Paired with starttime: the id and formatted post time of the first top-level reply from the
	 * last full load that returned replies.
	 */
	private Integer startid;

	private String starttime;
	/**
	 * Post id from the "id" extra, or 0 when absent. It goes into every post request path, and the
	 * post row uses it as its returnid.
	 */
	private Integer bbsId;
	private MenuItem menuItem;
	/**
	 * Top-level reply whose sub-reply thread ReturenReturnGetter reloads. The item click sets it.
	 */
	private Integer returnId;
	/**
	 * Index of the anchor row found by ReturenReturnGetter; fresh sub-replies are inserted right
	 * after it. When no row matches, it keeps its previous value.
	 */
	private int lastPosotion;
	private RelativeLayout relativeLayout;

	private LinearLayout ontouch1;

	/**
	 * userID comes from the intent. myuserID is the signed-in user's id, sent as the author of
	 * each reply.
	 */
	private long userID, myuserID;
	// 上拉刷新时使用
	private String endtime;
	/**
	 * Paging cursor for the next pull-up: id of the last top-level reply loaded, with endtime
	 * holding its post time as formatted text. Both change only when a response holds at least one
	 * reply.
	 */
	private Integer endid;
	private EditText commenEditText;
	private Button submitButton;
	private LinearLayout layout, layout1;
	private TextView textView;
	/**
	 * Input text captured at submit time, before the input is cleared. SubmitSuggestGetter reads
	 * it when it builds the body.
	 */
	private String advice;
	private Button submitButton1;
	private Toast notNull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_item_comment);

		
		
		// Watches the root layout for the soft keyboard. Opening swaps the collapsed bar (layout1)
		// for the full input bar (layout) and moves focus into the input. Closing restores the
		// collapsed bar through blank().
		SoftKeyboardState softKeyboardStateHelper = new SoftKeyboardState(
				findViewById(R.id.onTouch));
		// add listener
		softKeyboardStateHelper
				.addSoftKeyboardStateListener(new SoftKeyboardStateListener() {
					@Override
					public void onSoftKeyboardOpened(int keyboardHeightInPx) {
						layout1.setVisibility(View.GONE);
						layout.setVisibility(View.VISIBLE);
						// Clearing focus, re-enabling focusability and then requesting focus pulls
						// focus into the input even if it already had it. The item click and the
						// commentbtn1 case repeat the same sequence.
						commenEditText.clearFocus();
						commenEditText.setFocusable(true);
						commenEditText.setFocusableInTouchMode(true);
						commenEditText.requestFocus();
					}

					@Override
					public void onSoftKeyboardClosed() {
						blank();
					}
				});

		initActionBar();
		// initView starts the gag lookup right away, before the post id is read from the intent;
		// that lookup needs only the signed-in user's id.
		initView();

		Intent intent = getIntent();
		// The post load runs later, from onCreateOptionsMenu, so bbsId is already set when its
		// request is built.
		bbsId = intent.getIntExtra("id", 0);
		// Callers put the user id as an Integer (FuramaActivity, the comment lists) or as a long
		// (MyReceiveFragment).
		Object extraUserId = intent.getSerializableExtra("userId");
		userID = extraUserId instanceof Number ? ((Number) extraUserId).longValue() : 0;
		bbsUserName = intent.getStringExtra("bbsUserName");
		

	}

	/**
	 * Builds the empty reply object, finds the views and starts the gag lookup. The empty view
	 * stays shown and the list hidden until a load succeeds with a reply list. Input is held to
	 * 250 characters by a LengthFilter and also by a TextWatcher that warns and trims.
	 */
	private void initView() {
		bbsVO = new BbsReturnVO();
		mRefreshListView = (TwoWayRefreshLayout) findViewById(R.id.swipe_layout);
		mEmptyViewRefreshLayout = (EmptyViewRefreshLayout) findViewById(R.id.emptyview);
		mCache = new DataCache(getApplicationContext());
		mCache.viewData(new NoTalkGetter());
		mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
		mRefreshListView.setVisibility(View.GONE);
		commenEditText = (EditText) findViewById(R.id.comment_edt);

		// The filter stops typing past 250 characters. The watcher below and the check in the
		// submit case guard the same limit.
		commenEditText.setFilters(new InputFilter[] { new LengthFilter(250) });

		submitButton1 = (Button) findViewById(R.id.commentbtn1);
		submitButton = (Button) findViewById(R.id.comment_btn);
		layout1 = (LinearLayout) findViewById(R.id.comment_layout1);
		layout = (LinearLayout) findViewById(R.id.comment_layout);
		submitButton1.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		layout1.setOnClickListener(this);
		// The signed-in user's id and name. onCreateOptionsMenu compares the name with the post
		// author to decide whether the delete item is shown.
		myuserID = EnvManager.getInstance(getApplicationContext())
				.getPatientId();
		userName = EnvManager.getInstance(getApplicationContext()).getUserName();
		relativeLayout=(RelativeLayout) findViewById(R.id.onTouch);
		relativeLayout.setOnClickListener(this);
		ontouch1=(LinearLayout) findViewById(R.id.ontouch1);
		
		commenEditText.addTextChangedListener(new TextWatcher() {
			private int editStart;
			private int editEnd;
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the text as it was before the change, so afterTextChanged can check its
				// length.
				temp = s;

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Once the text passes 250 characters, this shows the over-limit toast, deletes
				// from one character before the cursor up to the selection end, sets the text
				// again and moves the cursor back to the old start.
				editStart = commenEditText.getSelectionStart();
				editEnd = commenEditText.getSelectionEnd();
				if (temp.length() > 250) {
					Toast toast = Toast.makeText(DetailsActivity.this,
							getString(R.string.overLimitSize),
							Toast.LENGTH_SHORT);
					toast.show();
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;

					commenEditText.setText(s);
					commenEditText.setSelection(tempSelection);
				}

			}
		});

	}

	private void initActionBar() {
		// Sets the forum-detail title and enables the home button; onOptionsItemSelected handles
		// that button.
		final ActionBar actionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar,
				getString(R.string.forumDetailTitle), true, this);
	}

	/**
	 * Makes the empty view pullable. A pull shows its spinner and, one second later, repeats the
	 * first-page load, whose handler turns the spinner off whatever the answer is.
	 */
	private void setEmptyViewRefreshLayout() {
		final OnRefreshListener mEmptyViewListener = new OnRefreshListener() {
			@Override
			public void onRefresh() {
				mEmptyViewRefreshLayout.setRefreshing(true);
				mEmptyViewRefreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {

						mCache.viewData(new BbsDetailInfosGetter(), true);

					}
				}, 1000);
			}
		};

		// The empty view can be pulled to reload.
		mEmptyViewRefreshLayout.setEnabled(true);
		mEmptyViewRefreshLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		mEmptyViewRefreshLayout.setOnRefreshListener(mEmptyViewListener);
	}

	/*
	 * 上拉加载的监听器 以及下拉刷新的监听器和item的点击事件
	 */
	private void setTwoWayRefreshLayout() {
		// A pull-down waits one second and then reloads the first page through
		// DownMoreBbsDetailInfosGetter, which replaces all rows. Every successful load calls this
		// method again, installing new listeners in place of the old ones.
		final OnRefreshListener mRefreshListener = new OnRefreshListener() {
			@Override
			public void onRefresh() {
				mRefreshListView.setRefreshing(true);
				mRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCache.viewData(new DownMoreBbsDetailInfosGetter(),
								true);
					}
				}, 1000);
			}
		};
		mRefreshListView.setOnRefreshListener(mRefreshListener);
		// 上拉刷新的监听器
		mRefreshListView.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				// A pull-up appends the page after the endid/endtime cursor through
				// UpMoreBbsDetailInfosGetter. The request is posted with no delay.
				mRefreshListView.post(new Runnable() {
					@Override
					public void run() {
						mCache.viewData(new UpMoreBbsDetailInfosGetter(), true);
					}
				});
			}
		});
		// 点击的监听器
		mRefreshListView.setFocusable(false);

		// A tap on a row picks what the next submit answers. closeKeyBoard resets the hint, so the
		// hint has to be set after it: a reply row shows the author's name, the post row the
		// default hint.
		mRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Enums.BBSReturnKinds kind = newVos.get(position)
						.getBbsreturnkinds();
				closeKeyBoard(commenEditText);
				commenEditText.clearFocus();
				commenEditText.setFocusable(true);
				commenEditText.setFocusableInTouchMode(true);
				commenEditText.requestFocus();
				if (kind == Enums.BBSReturnKinds.回复) {
					commenEditText.setHint("回复"
							+ newVos.get(position).getPostUser());
				} else {
					commenEditText.setHint("回复内容最多为250个字...");
				}
				// bbsVO takes the tapped row's kind and id. A tap on the post row therefore
				// targets the post with kind 帖子 and return id bbsId.
				bbsVO.setBbsreturnkinds(newVos.get(position)
						.getBbsreturnkinds());
				bbsVO.setReturn_id(newVos.get(position).getReturnid());
				// Prefer the id of the top-level reply the row belongs to. Only the post has none,
				// and then its own id is used. This way, replying to a sub-reply still reloads the
				// whole thread of its parent.
				returnId = newVos.get(position).getLevel();
				if (returnId == null) {
					returnId = newVos.get(position).getReturnid();
				}
				// Marks the next submit as a reply to a reply when a reply row was tapped (a tap on
				// the post marks a reply to the post). The success handler of the submit uses this
				// to choose what to reload.
				typeFlag = kind == Enums.BBSReturnKinds.回复 ? 1 : 0;
			}
		});
	}

	/*
	 * 回复的点击事件 
	 */
	@Override
	public void onClick(View v) {
		// Only comment_btn sends anything. comment_edt aims the reply at the post itself.
		// comment_layout1 only closes the keyboard; commentbtn1 also moves focus into the input.
		switch (v.getId()) {
		case R.id.comment_edt:
			bbsVO.setReturn_id(bbsId);
			bbsVO.setBbsreturnkinds(BBSReturnKinds.帖子);
			closeKeyBoard(commenEditText);

			break;
		case R.id.comment_layout1:

			closeKeyBoard(commenEditText);

			break;
		case R.id.commentbtn1:
			
			closeKeyBoard(commenEditText);
			commenEditText.clearFocus();
			commenEditText.setFocusable(true);
			commenEditText.setFocusableInTouchMode(true);
			commenEditText.requestFocus();

			break;
		// 对回复的提交事件所触发的操作。。
		case R.id.comment_btn:
			// Empty text brings up a centered custom toast. Text over 250 characters shows a
			// warning and sends nothing. Otherwise the text goes into advice, the submit request
			// starts and the input is cleared. The target and kind come from bbsVO as the last tap
			// left them.
			if (!TextUtils.isEmpty(commenEditText.getText().toString())) {
				if (commenEditText.getText().toString().length() > 250) {
					Toast.makeText(DetailsActivity.this,
							getString(R.string.overLimitSize), Toast.LENGTH_SHORT)
							.show();
					break;
				}
				advice = commenEditText.getText().toString();
				mCache.viewData(new SubmitSuggestGetter(), true);
				commenEditText.setText("");
			} else {
				 View layout = getLayoutInflater().inflate(
				 R.layout.layout_notnull, null);
				 notNull = new Toast(getApplicationContext());
				 notNull.setGravity(Gravity.CENTER, 0, 0);
				 notNull.setDuration(Toast.LENGTH_SHORT);
				 notNull.setView(layout);
				 ToastUtil.showToast(notNull);
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 点击之后返回原来的布局
	 */
	public void blank() {
		// Returns to the short bar. Called when the keyboard closes and after a successful submit.
		layout1.setVisibility(View.VISIBLE);
		layout.setVisibility(View.GONE);
	}

	/*
	 * 关闭软键盘
	 */
	public void closeKeyBoard(EditText v) {
		// 关闭软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's visibility instead of only hiding it, so it acts as
		// a close only while the keyboard is shown. The hint is reset on every call, which is why
		// the item click sets its own hint after calling this.
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// 将回复的hint还原为默认的hint
		v.setHint("回复内容最多为250个字...");
	}

	/*
	 * 菜单的点击事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// Home finishes the activity and then still reaches the else branch below, which passes
		// the item to super.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		if (item.getItemId() == R.id.delete_key) {
			// Delete asks for confirmation first. Only OK sends DeleteBbsGetter, and its handler
			// closes the activity on success.
			AlertDialog.Builder builder = new Builder(DetailsActivity.this);
			builder.setMessage(getString(R.string.isForumDelete));
			builder.setTitle(getString(R.string.softtip));
			builder.setPositiveButton(getString(R.string.btn_ok),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mCache.viewData(new DeleteBbsGetter(), true);
						}
					});

			builder.setNegativeButton(getString(R.string.btn_cancel),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create();
			builder.show();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.delete, menu);
		menuItem = menu.findItem(R.id.delete_key);
		// The delete item shows only when the author name from the intent matches the signed-in
		// user's name. A missing bbsUserName hides it.
		if (bbsUserName != null && userName.equals(bbsUserName)) {
			menuItem.setVisible(true);
		} else {
			menuItem.setVisible(false);
		}

		// The first page is requested here, so it is sent again each time the options menu is
		// created.
		mCache.viewData(new BbsDetailInfosGetter(), true);
		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * 获取帖子的详细信息
	 */
	private final class BbsDetailInfosGetter extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			// First page: a POST to api/discuss/Down/{bbsId} whose JSON body asks for itemCnt
			// replies from start id 0 and start time "0". If conversion to JSON throws, the trace
			// is printed and requestBody stays null. mCache.setHeader finishes the request.
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			requestInfo.setUri("api/discuss/Down/" + String.valueOf(bbsId));
			MediaType JSON = MediaType
					.parse("application/json; charset=utf-8");
			DisscussDownVO disscussDownVO = new DisscussDownVO();
			disscussDownVO.setStartid(0);
			disscussDownVO.setCnt(itemCnt);
			disscussDownVO.setStarttime("0");

			RequestBody requestBody = null;
			try {
				requestBody = RequestBody.create(JSON,
						JSONUtil.objectToJson(disscussDownVO).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestInfo.setRequestBody(requestBody);

			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// a pull of the empty view ends with any answer
					mEmptyViewRefreshLayout.setRefreshing(false);
					// msg.what holds the ordinal of a Results constant, so every handler here
					// depends on the order of that enum.
					switch (Results.values()[msg.what]) {
					case Failed:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					case OK:
						String result = msg.getData().getString("result");
						bean = (DetailsVO) JSONUtil.JSONToObj(result,
								DetailsVO.class);
						// A null author marks a missing post. Otherwise rows are flattened in
						// display order. The post comes first (kind 帖子, returnid bbsId, no level).
						// Each top-level reply follows (kind 回复, level set to its own returnid),
						// then its sub-replies (level set to the parent's returnid,
						// returnreturnFlg true). An equal level groups a reply with its
						// sub-replies, and later reloads and dedupe rely on that.
						if (bean.getPostUser() != null) {
							bbsUserName = bean.getPostUser();
							newVos = new ArrayList<SelfDetailsVO>();
							SelfDetailsVO newVo = new SelfDetailsVO();
							newVo.setContent(bean.getContent());
							newVo.setPostUser(bean.getPostUser());
							newVo.setUsermgUrl(bean.getUsermgUrl());
							newVo.setImgGrpUrl(bean.getImgGrpUrl());
							newVo.setPostDate(bean.getModDate());
							newVo.setUserVIPImgUrl(bean
									.getUserivipimageurl());
							newVo.setReturnid(bbsId);
							newVo.setReturnCnt(bean.getReturn_nt());
							newVo.setBbsreturnkinds(BBSReturnKinds.帖子);
							newVos.add(newVo);

							// Only a non-null reply list makes the list visible. With a null list,
							// the empty view stays up.
							if (bean.getReturn_users() != null) {
								if (detailsAdapter == null) {
									detailsAdapter = new DetailsAdapter(
											DetailsActivity.this);
								}
							
								for (BbsModelVO vo1 : bean.getReturn_users()) {
									SelfDetailsVO newVo1 = new SelfDetailsVO();
									newVo1.setContent(vo1.getContent());
									newVo1.setPostDate(vo1.getPostdate());
									newVo1.setUsermgUrl(vo1.getUserimgurl());
									newVo1.setPostUser(vo1.getPostuser());
									newVo1.setReturnid(vo1.getReturnid());
									newVo1.setBbsreturnkinds(BBSReturnKinds.回复);
									newVo1.setReturnpostuser(vo1
											.getReturnpostuser());
									newVo1.setUserVIPImgUrl(vo1
											.getUserivipimageurl());
									newVo1.setLevel(vo1.getReturnid());
									newVo1.setReturnreturnFlg(false);
									newVos.add(newVo1);
									for (BbsReturnReturnVO returnReturnVo : vo1
											.getReturnreturns()) {
										SelfDetailsVO newVo2 = new SelfDetailsVO();
										newVo2.setContent(returnReturnVo
												.getContent());
										newVo2.setPostUser(returnReturnVo
												.getPostuser());
										newVo2.setReturnid(returnReturnVo
												.getReturnid());
										newVo2.setBbsreturnkinds(BBSReturnKinds.回复);
										newVo2.setReturnpostuser(returnReturnVo
												.getReturnpostuser());
										newVo2.setReturnreturnFlg(true);
										newVo2.setReturnPostid(returnReturnVo
												.getReturnPostId());
										
										newVo2.setUserVIPImgUrl(returnReturnVo
												.getUserivipimageurl());
										newVo2.setLevel(vo1.getReturnid());
										// A sub-reply that answers the top-level reply itself
										// hides the reply-to name; one that answers another
										// sub-reply shows it. Under reply 5, a sub-reply with
										// returnPostId 5 hides the name and one with returnPostId
										// 7 shows it.
										if (returnReturnVo.getReturnPostId()
												.equals(vo1.getReturnid())) {
											newVo2.setReplyNameDisplayFlg(false);
										} else {
											newVo2.setReplyNameDisplayFlg(true);
										}
										newVos.add(newVo2);
									}
								}
								mRefreshListView.setFocusable(false);
								mRefreshListView.setVisibility(View.VISIBLE);
								// The cursor comes from the last top-level reply of the page:
								// endid is its returnid and endtime its postdate in the
								// yyyy年MM月dd日 HH:mm:ss pattern. startid/starttime take the same
								// from the first reply. An empty reply list leaves all four as
								// they were.
								if (bean.getReturn_users().size() != 0) {
									endid = bean
											.getReturn_users()
											.get(bean.getReturn_users().size() - 1)
											.getReturnid();
									endtime = StringUtils.convertDateToStringUTC(bean.getReturn_users()
											.get(bean.getReturn_users().size() - 1).getPostdate(),"yyyy年MM月dd日 HH:mm:ss");
									startid = bean.getReturn_users().get(0)
											.getReturnid();
									starttime = StringUtils.convertDateToStringUTC(bean.getReturn_users().get(0).getPostdate(),"yyyy年MM月dd日 HH:mm:ss");
								}
								// The built rows go to the adapter, and the adapter is set on the
								// list again.
								detailsAdapter.setSomePicturesInfoVO(newVos);
								mRefreshListView.setListViewAdapter(detailsAdapter);
								mEmptyViewRefreshLayout.getEmptyView();
								
								// Listeners are installed only after the adapter exists, so the
								// pull handlers can use detailsAdapter without creating it.
								setTwoWayRefreshLayout();
								mRefreshListView.setLoading(false);
							}
						}else{
							// Missing post: this shows the pullable empty view and a one-button
							// dialog. The button closes the dialog and sets result code 2 on the
							// original intent, while the activity stays open.
							mRefreshListView.setRefreshing(false);
							mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
							mRefreshListView.setVisibility(View.GONE);
							setEmptyViewRefreshLayout();
							 final NormalDialog dialog = DialogUtil.setDialog(DetailsActivity.this, getString(R.string.refresh), new TextView(DetailsActivity.this), false, true, new EditText(DetailsActivity.this));
							dialog.btnNum(1);
							dialog.title(getString(R.string.sure));
							dialog.setOnBtnClickL(new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dialog.dismiss();
									Intent intent = getIntent();
									setResult(2, intent);
								}
							});
						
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

	/*
	 * 获取帖子的详细信息 下拉刷新
	 */
	private final class DownMoreBbsDetailInfosGetter extends
			AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			// Same request as the first load: the first page from start id 0.
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			StringBuilder sb = new StringBuilder();
			sb.append("api/discuss/Down/").append(bbsId);
			requestInfo.setUri(String.valueOf(sb));
			MediaType JSON = MediaType
					.parse("application/json; charset=utf-8");
			DisscussDownVO disscussDownVO = new DisscussDownVO();
			disscussDownVO.setStartid(0);
			disscussDownVO.setCnt(itemCnt);
			disscussDownVO.setStarttime("0");
			RequestBody requestBody = null;
			try {
				requestBody = RequestBody.create(JSON,
						JSONUtil.objectToJson(disscussDownVO).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestInfo.setRequestBody(requestBody);

			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Both spinners stop on any answer, before the result is looked at.
					mRefreshListView.setLoading(false);
					mRefreshListView.setRefreshing(false);
					switch (Results.values()[msg.what]) {
					case Failed:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					case OK:
						String result = msg.getData().getString("result");
						bean = (DetailsVO) JSONUtil.JSONToObj(result,
								DetailsVO.class);
						// All rows are removed before the post is checked, so a missing post
						// leaves the list empty behind the empty view. detailsAdapter is set here
						// because this getter is only created by the pull-down listener, which is
						// installed after a load has made the adapter.
						detailsAdapter.removeAllDetailListVO();
						if (bean.getPostUser()!=null) {
						newVos = new ArrayList<SelfDetailsVO>();
						SelfDetailsVO newVo = new SelfDetailsVO();
						newVo.setContent(bean.getContent());
						newVo.setPostUser(bean.getPostUser());
						newVo.setUsermgUrl(bean.getUsermgUrl());
						newVo.setImgGrpUrl(bean.getImgGrpUrl());
						newVo.setPostDate(bean.getModDate());
						newVo.setUserVIPImgUrl(bean.getUserivipimageurl());
						newVo.setReturnid(bbsId);
						newVo.setReturnCnt(bean.getReturn_nt());
						newVo.setBbsreturnkinds(BBSReturnKinds.帖子);
						newVos.add(newVo);
						if (bean.getReturn_users() != null) {
							if (detailsAdapter == null) {
								detailsAdapter = new DetailsAdapter(
										DetailsActivity.this);
							}
							for (BbsModelVO vo1 : bean.getReturn_users()) {
								SelfDetailsVO newVo1 = new SelfDetailsVO();
								newVo1.setContent(vo1.getContent());
								newVo1.setPostDate(vo1.getPostdate());
								newVo1.setUsermgUrl(vo1.getUserimgurl());
								newVo1.setPostUser(vo1.getPostuser());
								newVo1.setReturnid(vo1.getReturnid());
								newVo1.setBbsreturnkinds(BBSReturnKinds.回复);
								newVo1.setReturnpostuser(vo1.getReturnpostuser());
								newVo1.setUserVIPImgUrl(vo1.getUserivipimageurl());
								newVo1.setReturnreturnFlg(false);
								newVo1.setLevel(vo1.getReturnid());
								newVos.add(newVo1);
								for (BbsReturnReturnVO returnReturnVo : vo1.getReturnreturns()) {
									SelfDetailsVO newVo2 = new SelfDetailsVO();
									newVo2.setContent(returnReturnVo.getContent());
									newVo2.setPostUser(returnReturnVo.getPostuser());
									newVo2.setReturnid(returnReturnVo.getReturnid());
									newVo2.setBbsreturnkinds(BBSReturnKinds.回复);
									newVo2.setReturnpostuser(returnReturnVo.getReturnpostuser());
									newVo2.setReturnreturnFlg(true);
									newVo2.setReturnPostid(returnReturnVo.getReturnPostId());
									newVo2.setUserVIPImgUrl(returnReturnVo.getUserivipimageurl());
									newVo2.setLevel(vo1.getReturnid());
									if (returnReturnVo.getReturnPostId().equals(
											vo1.getReturnid())) {
										newVo2.setReplyNameDisplayFlg(false);
									} else {
										newVo2.setReplyNameDisplayFlg(true);
									}
									newVos.add(newVo2);
								}
							}
							
							mRefreshListView.setFocusable(false);
							mRefreshListView.setVisibility(View.VISIBLE);
							if (bean.getReturn_users().size() != 0) {
								endid = bean
										.getReturn_users()
										.get(bean.getReturn_users().size() - 1)
										.getReturnid();
								endtime = StringUtils.convertDateToStringUTC(bean.getReturn_users()
										.get(bean.getReturn_users().size() - 1).getPostdate(),"yyyy年MM月dd日 HH:mm:ss");
								startid = bean.getReturn_users().get(0)
										.getReturnid();
								starttime =  StringUtils.convertDateToStringUTC(bean.getReturn_users().get(0).getPostdate(),"yyyy年MM月dd日 HH:mm:ss");
							}
							detailsAdapter.setSomePicturesInfoVO(newVos);
							mRefreshListView.setListViewAdapter(detailsAdapter);
							mEmptyViewRefreshLayout.getEmptyView();
							
							setTwoWayRefreshLayout();
							mRefreshListView.setLoading(false);
						}}else {
							mRefreshListView.setRefreshing(false);
							mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
							mRefreshListView.setVisibility(View.GONE);
							setEmptyViewRefreshLayout();
							final NormalDialog dialog = DialogUtil.setDialog(DetailsActivity.this, getString(R.string.refresh), new TextView(DetailsActivity.this), false, true, new EditText(DetailsActivity.this));
							
							dialog.btnNum(1);
							dialog.title(getString(R.string.sure));
							dialog.setOnBtnClickL(new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dialog.dismiss();
									Intent intent = getIntent();
									setResult(2, intent);
								}
							});
						
						}
						break;
					// NotModified keeps the current rows as they are.
					case NotModified:
						break;
					case OnFailure:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
		}
	}

	/*
	 * 回复的回复的点击事件
	 */
	private final class ReturenReturnGetter extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			// GET api/Bbs/GetReturnList/{returnId}: the sub-replies of one top-level reply,
			// requested after a reply to a reply succeeds.
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/Bbs/GetReturnList"
					+ "/" + String.valueOf(returnId));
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
						List<ReturnReturnRefreshVO> beans = (List<ReturnReturnRefreshVO>) JSONUtil
								.JSONToList(result, ReturnReturnRefreshVO.class);
						List<SelfDetailsVO> tempBeans = (List<SelfDetailsVO>) detailsAdapter
								.getItem();
						// Splices fresh sub-replies into the list. The anchor is the first row
						// whose level equals the first result's returnPostId: the top-level row of
						// that group, since it comes before its sub-replies. Later rows with that
						// level are removed and the new rows inserted after the anchor. Levels
						// [null,5,5,5,6] with returnPostId 5 give anchor 1; rows 3 and 2 are
						// removed and the new rows go in at 2. An empty result changes nothing.
						if (beans != null && beans.size() > 0) {
							Integer compareLevel = beans.get(0)
									.getReturnPostId();
							//指出当指定回复回复或者子回复时的列表位置。
							for (int i = 0; i < tempBeans.size(); i++) {
								if (compareLevel.equals(tempBeans.get(i)
										.getLevel())) {
									lastPosotion = i;
									break;
								}
							}
							// 将列表的这个位置开始将属于此回复以及子回复的信息删除 遍历时要按照反序遍历 否则会出现遍历越界的情况
							for (int i = tempBeans.size() - 1; i > lastPosotion; i--) {
								if (compareLevel.equals(tempBeans.get(i)
										.getLevel())) {
									detailsAdapter.removeDetailListVO(i);
								}
							}
								List<SelfDetailsVO> newVos = new ArrayList<SelfDetailsVO>();
							for (int i = 0; i < beans.size(); i++) {
								SelfDetailsVO newVo = new SelfDetailsVO();
								newVo.setReturnid(beans.get(i).getReturnid());
								newVo.setReturnPostid(beans.get(i)
										.getReturnPostId());
								newVo.setContent(beans.get(i).getContent());
								newVo.setPostUser(beans.get(i).getPostuser());
								newVo.setBbsreturnkinds(BBSReturnKinds.回复);
								newVo.setReturnpostuser(beans.get(i)
										.getReturnpostuser());
								newVo.setReturnreturnFlg(true);
								newVo.setLevel(compareLevel);
								// The reply-to name is hidden when the sub-reply answers the
								// anchor row directly, and shown otherwise.
								if (beans
										.get(i)
										.getReturnPostId()
										.equals(tempBeans
												.get(lastPosotion)
												.getReturnid())) {

									newVo.setReplyNameDisplayFlg(false);
								} else {
									newVo.setReplyNameDisplayFlg(true);
								}
								newVos.add(newVo);
							}
							detailsAdapter
									.setNewVO(lastPosotion + 1, newVos);
						
							detailsAdapter.notifyDataSetChanged();
						}
						break;
					case Failed:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					case OnFailure:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					case NotModified:
						break;
					case BadRequest:
						// BadRequest brings up the one-button noTalk dialog, the same response the
						// submit handler gives.
						final NormalDialog dialog = DialogUtil.setDialog(DetailsActivity.this, getString(R.string.noTalk), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
						dialog.btnNum(1);
						
						break;
					default:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
		}
	}

	/*
	 * 上滑 获取上页的信息
	 */
	private final class UpMoreBbsDetailInfosGetter extends
			AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			// Next page: a POST to api/discuss/Up/{bbsId} that starts after the endid/endtime
			// cursor left by earlier loads.
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			requestInfo.setUri("api/discuss/Up/" + String.valueOf(bbsId));
			MediaType JSON = MediaType
					.parse("application/json; charset=utf-8");
			DisscussDownVO disscussDownVO = new DisscussDownVO();
			disscussDownVO.setStartid(endid);
			disscussDownVO.setCnt(itemCnt);
			disscussDownVO.setStarttime(endtime);
			
			RequestBody requestBody = null;
			try {
				requestBody = RequestBody.create(JSON,
						JSONUtil.objectToJson(disscussDownVO).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestInfo.setRequestBody(requestBody);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					mRefreshListView.setLoading(false);
					mRefreshListView.setRefreshing(false);
					switch (Results.values()[msg.what]) {
					case OK:
						String result = msg.getData().getString("result");
						bean = (DetailsVO) JSONUtil.JSONToObj(result,
								DetailsVO.class);
						List<SelfDetailsVO> tempBeans = (List<SelfDetailsVO>) detailsAdapter
								.getItem();
						if (bean != null) {
							List<SelfDetailsVO> newVos = new ArrayList<SelfDetailsVO>();
							SelfDetailsVO newVo = new SelfDetailsVO();
							// When there are replies, the post row at index 0 takes the new reply
							// count and the post date of the page's last top-level reply.
							if (bean.getReturn_users() != null && bean.getReturn_users().size() > 0) {
								newVo.setReturnCnt(bean.getReturn_nt());
								tempBeans.get(0).setReturnCnt(bean.getReturn_nt());
								tempBeans.get(0).setPostDate(bean.getReturn_users().get(bean.getReturn_users().size()-1).getPostdate());
								for (BbsModelVO vo1 : bean.getReturn_users()) {
									SelfDetailsVO newVo1 = new SelfDetailsVO();
									newVo1.setContent(vo1.getContent());
									newVo1.setPostDate(vo1.getPostdate());
									newVo1.setUsermgUrl(vo1.getUserimgurl());
									newVo1.setPostUser(vo1.getPostuser());
									newVo1.setReturnid(vo1.getReturnid());
									newVo1.setBbsreturnkinds(BBSReturnKinds.回复);
									newVo1.setReturnpostuser(vo1.getReturnpostuser());
									newVo1.setUserVIPImgUrl(vo1.getUserivipimageurl());
									newVo1.setReturnreturnFlg(false);
									newVo1.setLevel(vo1.getReturnid());
									newVos.add(newVo1);
									for (BbsReturnReturnVO returnReturnVo : vo1.getReturnreturns()) {
										SelfDetailsVO newVo2 = new SelfDetailsVO();
										newVo2.setContent(returnReturnVo.getContent());
										newVo2.setPostUser(returnReturnVo.getPostuser());
										newVo2.setReturnid(returnReturnVo.getReturnid());
										newVo2.setBbsreturnkinds(BBSReturnKinds.回复);
										newVo2.setReturnreturnFlg(true);
										newVo2.setReturnpostuser(returnReturnVo.getReturnpostuser());
										// Here returnPostid is set to the parent reply's id. The
										// name flag still compares the sub-reply's own
										// returnPostId with the parent.
										newVo2.setReturnPostid(vo1.getReturnid());
										newVo2.setUserVIPImgUrl(returnReturnVo.getUserivipimageurl());
										newVo2.setLevel(vo1.getReturnid());
										if (returnReturnVo.getReturnPostId().equals(vo1.getReturnid())) {
											newVo2.setReplyNameDisplayFlg(false);
										} else {
											newVo2.setReplyNameDisplayFlg(true);
										}
										newVos.add(newVo2);
									}
								}
							}

							// A null reply list counts as zero replies.
							int size = bean.getReturn_users() == null ? 0 : bean.getReturn_users().size();
							// When the page holds exactly one top-level reply and the list's
							// current last row has the same level as the last new row, the
							// adapter's last-one flag is set. This check runs before duplicates
							// are removed.
							int lastone = detailsAdapter.getCount()-1;
							int newwVosSize =newVos.size()-1;
							SelfDetailsVO temp = (SelfDetailsVO) detailsAdapter.getItem(lastone);
							if (size == 1&&temp.getLevel()!=null) {
								if (temp.getLevel().equals(newVos.get(newwVosSize).getLevel())) {
								detailsAdapter.setLastoneFlag(true);
								}
							}
							// This block runs only when the page produced rows, so the reply list
							// is non-empty in it, and the cursor below moves even if every row
							// turns out to be a duplicate.
							if (newVos != null && newVos.size() > 0) {
								mRefreshListView.setVisibility(View.VISIBLE);
								
								if (detailsAdapter == null) {
									detailsAdapter = new DetailsAdapter(
											DetailsActivity.this);
								}
								// Drops each new row whose level already appears in the list, so a
								// top-level reply already shown is not added again with its
								// sub-replies. Existing levels {null,5,6} and new levels [6,6,9]
								// leave only the level-9 row. Removal runs backwards so no row is
								// skipped.
								if (tempBeans != null && tempBeans.size() > 0) {
									for (int j = tempBeans.size() - 1; j > -1; j--) {
										for (int i = newVos.size() - 1; i > -1; i--) {
											boolean a = newVos
													.get(i)
													.getLevel()
													.equals(tempBeans
															.get(j)
															.getLevel());
											if (a) {
												newVos.remove(i);
											}
										}
									}
								}
								detailsAdapter.addSomePicturesInfoVO(newVos);
								detailsAdapter.notifyDataSetChanged();
								if (bean.getReturn_users().size() != 0) {
									endid = bean
											.getReturn_users()
											.get(bean.getReturn_users().size() - 1)
											.getReturnid();
									endtime = StringUtils.convertDateToStringUTC(bean.getReturn_users()
											.get(bean.getReturn_users().size() - 1).getPostdate(),"yyyy年MM月dd日 HH:mm:ss");
								}
							}

						}
						break;
					case Failed:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					case OnFailure:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
		}
	}

	/*
	 * 网络请求提交回复的信息
	 */
	private final class SubmitSuggestGetter extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			final MediaType JSON = MediaType
					.parse("application/json; charset=utf-8");
			// Completes bbsVO right before sending: text, author, post id, and kind 帖子 when no row
			// has been tapped yet. The long author id goes through its decimal text into an
			// Integer, so it must fit the int range.
			bbsVO.setContent(advice);
			bbsVO.setUserd(Integer.valueOf(String.valueOf(myuserID)));
			bbsVO.setBbsId(bbsId);
			if (bbsVO.getBbsreturnkinds() == null) {
				bbsVO.setBbsreturnkinds(Enums.BBSReturnKinds.帖子);
			}
			RequestBody reRequestBody = null;
			try {
				// The body is the JSON form of bbsVO, sent as a POST to api/discuss/bbsReturn. A
				// conversion error prints a trace and leaves the body null.
				reRequestBody = RequestBody
						.create(JSON, JSONUtil.objectToJson(bbsVO).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setRequestBody(reRequestBody);
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/discuss/bbsReturn");
			requestInfo.setHttpmethod(HttpMethod.POST);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:
						closeKeyBoard(commenEditText);
						blank();
						// typeFlag picks the refresh. 0 fetches the page after the cursor, where a
						// new reply to the post appears. 1 reloads the sub-replies of returnId and
						// resets the flag to 0.
						switch (typeFlag) {
						case 0:
							mCache.viewData(new UpMoreBbsDetailInfosGetter(),
									true);
							detailsAdapter.notifyDataSetChanged();
							break;
						case 1:
							mCache.viewData(new ReturenReturnGetter(), true);
							typeFlag = 0;
							detailsAdapter.notifyDataSetChanged();
							break;
						default:
							break;

						}
						break;
					case Failed:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					case OnFailure:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					case NotModified:
						break;
					// BadRequest brings up the one-button noTalk dialog.
					case BadRequest:
						NormalDialog dialog = DialogUtil.setDialog(DetailsActivity.this, getString(R.string.noTalk), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
						dialog.btnNum(1);
						break;
					default:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
		}
	}

	/**
	 * Deletes the post with a POST to api/mybase/delete/{bbsId}. On success it shows a toast, sets
	 * result code 1 on the original intent and finishes.
	 */
	private final class DeleteBbsGetter extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			final MediaType JSON = MediaType
					.parse("application/json; charset=utf-8");
			// The body writes no bytes and reports no content type; the post id travels only in
			// the path.
			RequestBody reRequestBody = new RequestBody() {
				@Override
				public void writeTo(BufferedSink sink) throws IOException {
				}
				@Override
				public MediaType contentType() {
					return null;
				}
			};
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setRequestBody(reRequestBody);
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/mybase/delete/" + String.valueOf(bbsId));
			requestInfo.setHttpmethod(HttpMethod.POST);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:
						Toast.makeText(getApplicationContext(),
								getString(R.string.deleteForumFinish), Toast.LENGTH_SHORT)
								.show();
						Intent intent = getIntent();
						setResult(1, intent);
						finish();
						break;
					case Failed:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					case OnFailure:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
					return false;
				}
			});
		}
	}

	/*
	 * 获取用户是否被禁言
	 */
	private final class NoTalkGetter extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			// GET api/Bbs/Gag/{patient id}: whether the signed-in user may reply. initView starts
			// it.
			requestInfo.setUri("api/Bbs/Gag"
					+ "/"
					+ EnvManager.getInstance(getApplicationContext()).getPatientId());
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
						GagVO beans = (GagVO) JSONUtil.JSONToObj(result,
								GagVO.class);
						// gag is stored whenever the body parses. A value of 0 opens the full bar,
						// hides both buttons and turns the input into a centered, gray,
						// non-focusable line showing the noTalk text. Other values leave the bar
						// as it is.
						if (beans != null) {
							gag = beans.getGag();
						}
						if (beans != null && beans.getGag() == 0) {
							layout.setVisibility(View.VISIBLE);
							layout1.setVisibility(View.GONE);
							// 将输入框的内容变为禁言的文字说明
							submitButton.setVisibility(View.GONE);
							submitButton1.setVisibility(View.GONE);
							commenEditText.setText(getString(R.string.noTalk));
							commenEditText.setGravity(Gravity.CENTER);
							commenEditText.setTextColor(getResources().getColor(R.color.gray));
							commenEditText.setFocusable(false);
						}
						break;
					case Failed:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT).show();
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
