/*
 * Shows a pregnant user's estimated fetal weight and birth-method advice fetched from an API, and
 * lets her open or retake two questionnaires. On creation it turns the stored first day of the
 * last period into a value `week`; below 30 it shows a blocking tip whose only button closes the
 * screen. Each resume loads the summary through `DataCache` with `HomepageinfoGetter`, whose
 * handler fills or hides the result views. The two tappable rows share a one-second debounce and
 * each fire a check request. Depending on whether a questionnaire was already submitted, the
 * check's handler offers "view report / test again" or goes straight to a questionnaire.
 */
package com.jaldania.pregnant.home.birthkind;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.birthkind.VO.BirthVO;
import com.jaldania.pregnant.home.birthkind.VO.ChildbirthAssessModelForApi;
import com.jaldania.pregnant.home.birthkind.VO.ChildbirthEasyEFWModelForApi;
import com.jaldania.pregnant.home.birthkind.VO.ChildbirthModelForApi;
import com.jaldania.pregnant.home.birthkind.VO.DialogItemVO;
import com.jaldania.pregnant.home.birthkind.adapter.ListViewAdapter;
import com.jaldania.pregnant.home.birthkind.adapter.ListViewBeforeThirtyAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BirthKindActivity extends ActionBarActivity implements View.OnClickListener {

	private ActionBar actionBar;
	private Intent intent;
	/**
	 * Set in `onCreate` and cleared in `onDestroy` only while it still points at this object, so
	 * an older instance being destroyed does not wipe a newer one.
	 */
	public static BirthKindActivity instance = null;
	private TextView txtnowBabyWeight, txtFuBabyWeight, txtBirthRatio,
			tv_result_hint;
	private LinearLayout birthbabyweight, nowbabyweight,layout_result_value,layout_result_hint;
	private List<DialogItemVO> listdialogitem;
	private BirthVO birthvo;
	private ChildbirthModelForApi childbirth;
	private SoundPool sp;
	/**
	 * `pingguflg` holds the row index picked in the choice dialog. `Classification` is the 0 or 1
	 * derived from it and sent to `QuestionBirthActivity` as the "Classification" extra.
	 */
	private int pingguflg = 0, Classification;
	private DataCache mCache;
	private String lasttime = "";
	/**
	 * Only the first element of `StringUtils.getWeekDay(lasttime)` is kept. It is compared against
	 * 30 in `onCreate`.
	 */
	long week=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_birthkind);
		instance = this;
		lasttime = EnvManager.getInstance(getApplicationContext())
				.getLastMcFirstDay();
		week=StringUtils.getWeekDay(lasttime)[0];
		
		// For example, a first element of 28 shows the tip. `initView` still runs afterwards, so
		// the views exist behind the dialog.
		if(week<30){
		     List<DialogItemVO> listdialogitem=new ArrayList<DialogItemVO>();	
		     DialogItemVO dialogItemVO=new DialogItemVO();
		     dialogItemVO.setItemname(getApplicationContext().getString(R.string.birthkind_sug_30));
		     dialogItemVO.setContent("");
		     listdialogitem.add(dialogItemVO);
		     // The tip list has one item with empty content, so only the item name is shown under
		     // the "softtip" title.
		     diaglogtishi(listdialogitem,getApplicationContext().getString(R.string.softtip));
		}
		initView();
	}
    
	/**
	 * Also called from `onRestart`, so the result panels are hidden again and the option list is
	 * rebuilt each time the screen returns. The `onResume` fetch that follows re-shows them if the
	 * data allows.
	 */
	private void initView() {
		ActionBar actionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar,
				getApplicationContext().getString(R.string.birthkind), true,
				this);

	    txtnowBabyWeight = (TextView) findViewById(R.id.txtnowbabyweight);
		txtFuBabyWeight = (TextView) findViewById(R.id.txtfubabyweight);
		txtBirthRatio = (TextView) findViewById(R.id.birthratio);

		nowbabyweight = (LinearLayout) findViewById(R.id.now_babyweight);
		birthbabyweight = (LinearLayout) findViewById(R.id.birth_babyweight);
		nowbabyweight.setOnClickListener(this);
		birthbabyweight.setOnClickListener(this);
        
		layout_result_value=(LinearLayout)findViewById(R.id.layout_result_value);
		// Stays invisible until `HomepageinfoGetter` receives two strictly positive weights.
		layout_result_value.setVisibility(View.INVISIBLE);
		layout_result_hint=(LinearLayout)findViewById(R.id.layout_result_hint);
		layout_result_hint.setVisibility(View.INVISIBLE);
		tv_result_hint=(TextView)findViewById(R.id.tv_result_hint);
		tv_result_hint.setVisibility(View.GONE);
		
		// The option order matters: the choice dialog maps position 0 to Classification 0 and any
		// other position to 1.
		listdialogitem = new ArrayList<DialogItemVO>();
		DialogItemVO dialogItemVO = new DialogItemVO();
		dialogItemVO.setItemname(getApplicationContext().getString(
				R.string.simpleping));
		dialogItemVO.setContent(getApplicationContext().getString(
				R.string.simplecoment));
		listdialogitem.add(dialogItemVO);
		DialogItemVO dialogItemVO1 = new DialogItemVO();
		dialogItemVO1.setItemname(getApplicationContext().getString(
				R.string.doctorping));
		dialogItemVO1.setContent(getApplicationContext().getString(
				R.string.doctorcomment));
		listdialogitem.add(dialogItemVO1);

	}

	@Override
	public void onResume() {

		super.onResume();
		// Created once and reused. Both click handlers call `mCache.viewData`, and they are
		// reached only after `onResume` has run.
		if (mCache == null) {
			mCache = new DataCache(getApplicationContext());
		}
		mCache.viewData(new HomepageinfoGetter(), true);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Blocking notice: back and outside touches are disabled. OK both dismisses and finishes the
	 * activity, so the user cannot stay on this screen after reading it.
	 */
	private void diaglogtishi(List<DialogItemVO> dialogItemVOs, String title) {
		final AlertDialog alertDialog = new AlertDialog.Builder(BirthKindActivity.this).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		// On an `AlertDialog` the custom layout is set on the window after `show()`, because
		// showing the dialog installs its default content, which would replace a layout set
		// earlier.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_pic);
	
 
		TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
		tv_title.setText(title);
		ListView listview = (ListView) window.findViewById(R.id.tv_dialog_message);
		ListViewBeforeThirtyAdapter listviewadapter = new ListViewBeforeThirtyAdapter(BirthKindActivity.this, dialogItemVOs);
	       listview.setAdapter(listviewadapter);
	       listview.setClickable(false);

		Button btnOK = (Button) window.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				finish();
			}
		});
	}
	
	/**
	 * Single-choice dialog listing `listdialogitem`. Resetting `pingguflg` first makes the first
	 * option the default when OK is pressed without a tap. Only outside touches are blocked here;
	 * back can still cancel it.
	 */
	private void diaglog(List<DialogItemVO> dialogItemVOs, String title) {
		pingguflg = 0;
		final AlertDialog alertDialog = new AlertDialog.Builder(
				BirthKindActivity.this).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_selector);
		LayoutInflater inflater = this.getLayoutInflater();
		View msgView = inflater.inflate(R.layout.dialog_selector, null);

		TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
		tv_title.setText(title);
		ListView listview = (ListView) window.findViewById(R.id.tv_dialog_message);
		final ListViewAdapter listviewadapter = new ListViewAdapter(BirthKindActivity.this, dialogItemVOs);
		listview.setAdapter(listviewadapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter tracks the check mark itself. `pingguflg` mirrors the tapped
				// position for the OK handler.
				listviewadapter.setChecked(position);
				pingguflg = position;
			}
		});
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		Button btnOK = (Button) window.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: tapping the second row sets `pingguflg` to 1, so Classification 1 is
				// sent. A user who taps nothing sends 0.
				if (pingguflg == 0) {
					Classification = 0;
					intent = new Intent(BirthKindActivity.this,
							QuestionBirthActivity.class);
					intent.putExtra("Classification", Classification);
					startActivity(intent);
				} else {
					Classification = 1;
					intent = new Intent(BirthKindActivity.this,
							QuestionBirthActivity.class);
					intent.putExtra("Classification", Classification);
					startActivity(intent);
				}
				// Cleared again so the field does not carry the last choice into another dialog.
				pingguflg = 0;
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * One timestamp for both rows, so the debounce is shared. A tap at 5000 ms followed by a tap
	 * on the other row at 5800 ms gives 800, which is not over 1000, so the second tap is ignored.
	 */
	private long lastClickTime = 0;
	public static final int MIN_CLICK_DELAY_TIME = 1000;

	@Override
	public void onClick(View v) {
		long currentTime = Calendar.getInstance().getTimeInMillis();

		switch (v.getId()) {
		case R.id.birth_babyweight:

			// The comparison is strict, so a tap exactly 1000 ms after the last accepted one is
			// also ignored.
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				mCache.viewData(new CheckBirthKindExists(), true);
			}
			break;
		case R.id.now_babyweight:
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				mCache.viewData(new CheckSubmitGetter(), true);
			}
			break;

		default:
			break;

		}

	}

	/**
	 * The action-bar up arrow closes the screen; other items fall through to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flg = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			flg = super.onOptionsItemSelected(item);
		}
		return flg;
	}

	/**
	 * Loads the assessment summary with a GET to Api/Childbirth/Index, using headers added by
	 * `mCache.setHeader`. The handler decides which result views are visible and what advice text
	 * is shown.
	 */
	private final class HomepageinfoGetter extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {

			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("Api/Childbirth/Index");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// `msg.what` is used as an ordinal of `Results`, so it must lie inside that
					// enum's range.
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");

						childbirth = JSONUtil.JSONToObj(data,
								ChildbirthModelForApi.class);
						
						if (childbirth != null) {
                            
							// Both weights must be above zero. `compareTo` is used because
							// `BigDecimal.equals` also compares scale, while `compareTo` treats
							// 0.00 and 0 as equal. Example: 6.5 and 0 hides both panels.
							if(childbirth.getChildWeight().compareTo(new BigDecimal(0))>0&&childbirth.getChildbirthWeight().compareTo(new BigDecimal(0))>0){
							    layout_result_value.setVisibility(View.VISIBLE);
							    layout_result_hint.setVisibility(View.VISIBLE);
							    // The displayed text is the "yue" string, then the decimal value,
							    // then the "jin" string, joined directly.
							    txtnowBabyWeight.setText(getApplicationContext().getString(
										R.string.birthkind_yue)
										+ childbirth.getChildWeight().toString() 
										+ getApplicationContext().getString(
												R.string.birthkind_jin));
								txtFuBabyWeight.setText(getApplicationContext().getString(
										R.string.birthkind_yue)
										+ childbirth.getChildbirthWeight().toString()
										+ getApplicationContext().getString(
												R.string.birthkind_jin));
							}else{
								layout_result_value.setVisibility(View.INVISIBLE);
								layout_result_hint.setVisibility(View.INVISIBLE);
							}
							
							// Null, empty or whitespace-only advice counts as no assessment: the
							// hint is hidden and a placeholder is shown.
							if (childbirth.getAdvice() == null||childbirth.getAdvice().trim().equals("")) {
								tv_result_hint.setVisibility(View.GONE);
								txtBirthRatio.setText(getApplicationContext()
										.getString(R.string.birthkind_nopinggu));
							}else{
								tv_result_hint.setVisibility(View.VISIBLE);
								txtBirthRatio.setText(childbirth.getAdvice());
							}
						} else {
							
							// Reached when the result cannot be turned into a
							// `ChildbirthModelForApi`, for example when the data is null or
							// malformed.
							layout_result_value.setVisibility(View.INVISIBLE);
							layout_result_hint.setVisibility(View.INVISIBLE);
							tv_result_hint.setVisibility(View.GONE);
							txtBirthRatio.setText(getApplicationContext()
									.getString(R.string.birthkind_nopinggu));
						}
						break;
					// Any result other than OK shows an API-error toast and clears all result
					// views, including the advice text.
					default:
						Toast.makeText(
								getApplicationContext(),
								getApplicationContext().getString(
										R.string.apiError), Toast.LENGTH_SHORT)
								.show();
						
						layout_result_value.setVisibility(View.INVISIBLE);
						layout_result_hint.setVisibility(View.INVISIBLE);
						tv_result_hint.setVisibility(View.GONE);
						txtBirthRatio.setText("");
						break;
					}
					return false;
				}
			});
		}
	}

	/**
	 * Started from the `now_babyweight` row with a GET to Api/Childbirth/CheckEFW. A submitted
	 * result offers the weight report or a retest; the retest opens the choice dialog. Otherwise
	 * the choice dialog opens directly.
	 */
	private final class CheckSubmitGetter extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {

			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("Api/Childbirth/CheckEFW");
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
						String data = msg.getData().getString("result");
						
						// This local variable shadows the `childbirth` field, so the summary
						// loaded by `HomepageinfoGetter` is left untouched.
						ChildbirthEasyEFWModelForApi childbirth = JSONUtil
								.JSONToObj(data,
										ChildbirthEasyEFWModelForApi.class);
                       if (childbirth != null && childbirth.isSubmit()) {
							
							final NormalDialog dialog = DialogUtil.setDialog(
									BirthKindActivity.this, getString(R.string.viewOrAgain), new TextView(
											getApplicationContext()),
									false, true, new EditText(
											getApplicationContext()));
							
							dialog.setCanceledOnTouchOutside(false);
							// Two buttons. The first listener passed below belongs to "viewReport"
							// and the second to "testAgain", matching the order in `btnText`.
							dialog.btnNum(2);
						    dialog.btnText(getString(R.string.viewReport),getString(R.string.testAgain));
							dialog.setOnBtnClickL(
					                new OnBtnClickL() {
					                    @Override
					                    public void onBtnClick() {
											dialog.dismiss();
											intent = new Intent(BirthKindActivity.this,BabyWeightBasicReportActivity.class);
											startActivity(intent);
					                    }
					                },
					                new OnBtnClickL() {
					                    @Override
					                    public void onBtnClick() {
											dialog.dismiss();
											diaglog(listdialogitem,
													getString(R.string.dialogselector));
					                    }
					                }
					        );
						} else {
							diaglog(listdialogitem,getString(R.string.dialogselector));
						}
						break;
					default:
						// On failure only a toast is shown; no dialog opens.
						Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.apiError),Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
		}
	}

	/**
	 * Started from the `birth_babyweight` row with a GET to Api/Childbirth/checkbirth. A submitted
	 * assessment offers `BabyBirthResultsActivity` or a retake in `QuestionActivity`. Otherwise
	 * `QuestionActivity` opens directly.
	 */
	private final class CheckBirthKindExists extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("Api/Childbirth/checkbirth");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// Only OK is handled. Any other result falls out of the switch without a toast
					// or navigation, unlike the other two handlers.
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						ChildbirthAssessModelForApi childbirth = JSONUtil
								.JSONToObj(data,
										ChildbirthAssessModelForApi.class);
						// A null parse result is treated the same as "not submitted" and leads
						// straight to the questionnaire.
						if (childbirth != null && childbirth.isSubmit()) {

							final NormalDialog dialog = DialogUtil.setDialog(
									BirthKindActivity.this, getString(R.string.viewOrAgain), new TextView(
											getApplicationContext()),
									false, true, new EditText(
											getApplicationContext()));
							dialog.setCanceledOnTouchOutside(false);
							dialog.btnNum(2);
						    dialog.btnText(getString(R.string.viewReport),getString(R.string.testAgain));
							dialog.setOnBtnClickL(
					                new OnBtnClickL() {
					                    @Override
					                    public void onBtnClick() {
											dialog.dismiss();
											intent = new Intent(BirthKindActivity.this,BabyBirthResultsActivity.class);
											startActivity(intent);
					                    }
					                },
					                new OnBtnClickL() {
					                    @Override
					                    public void onBtnClick() {
											dialog.dismiss();
											intent = new Intent(
													BirthKindActivity.this,
													QuestionActivity.class);
											startActivity(intent);
					                    }
					                }
					        );
						} else {
							intent = new Intent(BirthKindActivity.this,
									QuestionActivity.class);
							startActivity(intent);
						}
						break;
					}
					return false;
				}
			});
		}
	}
	
	/**
	 * Runs when the user comes back from another screen such as a questionnaire or report. It
	 * re-hides the results so the fetch in the following `onResume` redraws them from fresh server
	 * data.
	 */
	@Override
	protected void onRestart() {
		initView();
	    super.onRestart();
	

		
	}
	

}
