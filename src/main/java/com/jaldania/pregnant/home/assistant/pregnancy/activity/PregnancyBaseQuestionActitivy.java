/*
 * Runs a one-question-per-page multiple-choice questionnaire. Questions come from a JSON snapshot
 * stored per user and classification through QuestionDaoImpl; when no snapshot exists, they come
 * from a GET request through DataCache, whose handler saves the fresh list. Each option tap runs
 * changePage, which marks the choice, writes the whole list back to local storage and flips
 * forward, while the back button runs prePage. The shared fields page, maxPage, bean and mProgress
 * tie the views together, and a background thread walks the arrow progress bar one step at a time
 * toward page+1. After the last answer, the counter text and submit image post all answers; on
 * success the stored snapshot is deleted and the report screen opens.
 */
package com.jaldania.pregnant.home.assistant.pregnancy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.Listener.NoDoubleClickListener;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.litesdk.android.utils.progressbar.WaitingProgress;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.gwpg.summarize.Dao.QuestionDaoImpl;
import com.jaldania.pregnant.home.gwpg.summarize.VO.OptionVO;
import com.jaldania.pregnant.home.gwpg.summarize.VO.OptionsUploadVO;
import com.jaldania.pregnant.home.gwpg.summarize.VO.QuestionObjectVO;
import com.jaldania.pregnant.home.gwpg.summarize.VO.QuestionUploadVO;
import com.jaldania.pregnant.home.gwpg.summarize.VO.QuestionVO;
import com.jaldania.pregnant.home.gwpg.summarize.VO.UploadVO;
import com.jaldania.pregnant.home.gwpg.summarize.View.ArrowProgressBar;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public  class PregnancyBaseQuestionActitivy extends ActionBarActivity {
	/**
	 * Its ordinal keys the local snapshot and is sent as the upload stage, while its string form
	 * becomes the last segment of the question request path.
	 */
	private final Enums.Classification classification = Enums.Classification.孕检助手;
	private ImageView imageViewSubmit;
	private TextView textviewTitle;
	private TextView textviewPercent;
	private Button btnBack;
	private RadioGroup radioGroup;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	private RadioButton radioButton5;
	private RadioButton radioButton6;
	private RadioButton radioButtonDefault;
	private RelativeLayout layout;
	private DataCache mCache;
	private WaitingProgress waiting;
	/**
	 * JSON read from local storage at startup; null means nothing is stored yet for this user and
	 * classification, which triggers a server fetch.
	 */
	private String localQuestion;
	/**
	 * Question list shared by every handler; it stays null until loaded, and changePage returns
	 * early in that case.
	 */
	private List<QuestionVO> bean;
	/**
	 * Zero-based index of the question on screen; every label shows it as page+1.
	 */
	private int page = 0;
	/**
	 * Number of questions, always taken from bean.size() when the list is loaded.
	 */
	private int maxPage;
	/**
	 * Value last pushed to the arrow bar; stepProgress moves it by one toward page+1.
	 */
	private  int mProgress = 0;
	/**
	 * Holds the six option buttons in display order, so index i always shows option i of the
	 * current question.
	 */
	private RadioButton[] radioButtons;
	private static int MAX_OPTION = 6;

	/**
	 * Current background music player; it is stopped and released before another is created.
	 */
	private MediaPlayer mp1;
	private ArrowProgressBar mArrowProgressBar = null;
	private ViewFlipper flipper;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this precedes
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		ActionBarUtil.setActivityMenuColor(this);
		super.onCreate(savedInstanceState);
		// Created before initView because initView may start the question request through this
		// cache.
		mCache = new DataCache(getApplicationContext());
		// The user name is part of every local storage key used below.
		userName = EnvManager.getInstance(getApplicationContext()).getUserName();
		setContentView(R.layout.activity_pregnancytest_question);
		initView();
	}

	private void initView() {
		ActionBar actionBar = getSupportActionBar();
		// A fully transparent background lets the overlay action bar show the layout beneath it.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		ActionBarUtil.setActionBar(actionBar, getResources().getString(R.string.pregnancyTestQuestion), true, this);
		ActionBarUtil.forceShowOverflowMenu(this);

		textviewTitle = (TextView) findViewById(R.id.textview_title);
		textviewPercent = (TextView) findViewById(R.id.percent);
		imageViewSubmit = (ImageView) findViewById(R.id.submit);
		// Both the counter text and the submit image start the same upload, which builds its body
		// from bean when the request is created.
		textviewPercent.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {

				waiting = new WaitingProgress(PregnancyBaseQuestionActitivy.this, "正在上传中...");
				waiting.show();

				mCache.viewData(new UploadQuestionGetter());

			}
		});
		imageViewSubmit.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {

				waiting = new WaitingProgress(PregnancyBaseQuestionActitivy.this, "正在上传中...");
				waiting.show();

				mCache.viewData(new UploadQuestionGetter());

			}
		});

		// Attaching a click listener makes a view clickable, so clickability is switched off
		// afterwards; only the last-question branch of changePage turns it back on.
		textviewPercent.setClickable(false);
		imageViewSubmit.setClickable(false);

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Options are disabled before the page changes so fast taps cannot queue; prePage
				// re-enables them on the UI thread when it finishes.
				setRadioButtonEnable(false);
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								prePage();
							}
						}
				).start();

			}
		});

		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioButton1 = (RadioButton) findViewById(R.id.radio_button_1);
		// Each option button follows the same pattern, passing its own id so changePage can map it
		// to an option index.
		radioButton1.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				setRadioButtonEnable(false);
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								changePage(R.id.radio_button_1);
							}
						}
				).start();
			}
		});

		radioButton2 = (RadioButton) findViewById(R.id.radio_button_2);
		radioButton2.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				setRadioButtonEnable(false);
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								changePage(R.id.radio_button_2);
							}
						}
				).start();
			}
		});
		radioButton3 = (RadioButton) findViewById(R.id.radio_button_3);
		radioButton3.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				setRadioButtonEnable(false);
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								changePage(R.id.radio_button_3);
							}
						}
				).start();
			}
		});




		radioButton4 = (RadioButton) findViewById(R.id.radio_button_4);
		radioButton4.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				setRadioButtonEnable(false);
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								changePage(R.id.radio_button_4);
							}
						}
				).start();
			}
		});

		radioButton5 = (RadioButton) findViewById(R.id.radio_button_5);
		radioButton5.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				setRadioButtonEnable(false);
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								changePage(R.id.radio_button_5);
							}
						}
				).start();
			}
		});
		radioButton6 = (RadioButton) findViewById(R.id.radio_button_6);
		radioButton6.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				setRadioButtonEnable(false);
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								changePage(R.id.radio_button_6);
							}
						}
				).start();
			}
		});

		// The array order must match option order, because setOptions fills button i from option
		// i.
		radioButtons = new RadioButton[MAX_OPTION];

		radioButtons[0] = radioButton1;
		radioButtons[1] = radioButton2;
		radioButtons[2] = radioButton3;
		radioButtons[3] = radioButton4;
		radioButtons[4] = radioButton5;
		radioButtons[5] = radioButton6;


		mArrowProgressBar = (ArrowProgressBar) findViewById(R.id.ArrowProgressBar);

		// Checking this button first in setOptions moves the group's selection off the six option
		// buttons before their states are restored.
		radioButtonDefault = (RadioButton) findViewById(R.id.radio_button_default);
		layout = (RelativeLayout) findViewById(R.id.layout);
		flipper = (ViewFlipper) findViewById(R.id.ViewFlipper01);
		
		setBackground();

		// The stored snapshot, if any, decides whether the questionnaire resumes locally or is
		// fetched.
		QuestionDaoImpl questionDaoImpl = new QuestionDaoImpl(getApplicationContext());
		localQuestion = questionDaoImpl.findAll(userName, classification.ordinal());

		// With no snapshot, the rest of the setup (title, options, counters) happens in
		// questionGetter's handler when the response arrives.
		if (localQuestion == null)
		{
			page = 0;
			mCache.viewData(new questionGetter(),true);
		}

		if (localQuestion != null) {

			// Resume example: with 5 questions and the first three answered, the loop stops at
			// i=3, so the screen shows question 4 and "4/5"; with all five answered, page stays at
			// 4.
			QuestionObjectVO  questionObjectVO= JSONUtil.JSONToObj(localQuestion,
					QuestionObjectVO.class);

			bean = questionObjectVO.getQuestionVOs();
			if (bean != null)
			{

				// Resume at the first unanswered question, or the last one if all are answered
                page = bean.size()-1;
				maxPage = bean.size();
				int i;
				for (i = 0; i < bean.size(); i++)
				{
					if (!(bean.get(i).isSelect()))
					{
						page = i;
						break;
					}
				}

				textviewTitle.setText(String.valueOf(page+1)+","+(bean.get(page)
						.getTitlename()));
				List<OptionVO> options = bean.get(page).getSelects();
				setOptions(options);
				textviewPercent.setText((page+1) + "/" + maxPage);
				// Even on resume the submit controls stay inactive until an answer is given on the
				// last page.
				imageViewSubmit.setImageResource(R.drawable.test_current_icn_n2x);
				textviewPercent.setClickable(false);
				imageViewSubmit.setClickable(false);
				// mProgress is still 0 here, so the bar animates from the start up to page+1.
				showConent();
			}
		}
	}

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
			// Leaving via the home button stops and releases the player so music does not outlive
			// the screen.
			if (item.getItemId() == android.R.id.home) {
				   if(mp1!=null){
				    mp1.stop();
				    mp1.release();
				   }
				   finish();
			}else if (item.getItemId() == R.id.melodiousmsc) {
				   
				   // Each music choice stops and releases the old player before creating a new
				   // looping one, so only one track plays at a time.
				   if(mp1!=null)
				    mp1.stop(); 
				    if(mp1!=null) mp1.release();
				    mp1 =MediaPlayer.create(this, R.raw.y);
				    mp1.setLooping(true);
				    mp1.start();
				    Toast.makeText(this, getString(R.string.music_youyan),Toast.LENGTH_LONG).show();
			} else if (item.getItemId() == R.id.livelymsc) {
				   
				   if(mp1!=null)
				    mp1.stop();
				   
				    if(mp1!=null) mp1.release();
				    mp1 =MediaPlayer.create(this, R.raw.h);
				    mp1.setLooping(true);
				    mp1.start();
				    Toast.makeText(this, getString(R.string.music_huankuai),Toast.LENGTH_LONG).show();
			} else if (item.getItemId() == R.id.classicmsc) {

				   if(mp1!=null)
				    mp1.stop();

				    if(mp1!=null) mp1.release();
				    mp1 =MediaPlayer.create(this, R.raw.g);
				    mp1.setLooping(true);
				    mp1.start();
				    Toast.makeText(this,  getString(R.string.music_gufeng),Toast.LENGTH_LONG).show();
			} else if (item.getItemId() == R.id.peacefulmsc) {
				   
				   if(mp1!=null)
				    mp1.stop();
				   
				    if(mp1!=null) mp1.release();
				    mp1 =MediaPlayer.create(this, R.raw.n);
				    mp1.setLooping(true);
				    mp1.start();
				    Toast.makeText(this, getString(R.string.music_ningjing),Toast.LENGTH_LONG).show();
			} else if (item.getItemId() == R.id.mutemsc) {
				   
				   if(mp1!=null)
				    mp1.stop();
			}
				// Every menu item is reported as handled, including unknown ids.
				return true;
		}

		@Override 
		public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Only the first back press, not auto-repeats, stops the music and closes the
				// screen without passing the key to super.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					   
					   if(mp1!=null)
					    mp1.stop(); 
					   if(mp1!=null)
					    mp1.release();
					   finish();
					   return false;
					    
				}
				return super.onKeyDown(keyCode, event);
		}
		
		@Override 
		public boolean onCreateOptionsMenu(Menu menu) {
				getMenuInflater().inflate(R.menu.menu_music, menu);
				return super.onCreateOptionsMenu(menu);
		}
	
		/**
		 * Runs its work on the UI thread because it is called from a worker thread; on page 0 it
		 * only re-enables the options.
		 */
		private void prePage() {
			runOnUiThread(new Runnable() {
				public void run() {
					if (page > 0) {
						flipper.setInAnimation(AnimationUtils.loadAnimation(
								PregnancyBaseQuestionActitivy.this, R.anim.push_right_in));
						flipper.setOutAnimation(AnimationUtils.loadAnimation(
								PregnancyBaseQuestionActitivy.this, R.anim.push_right_out));
						// Right-push animations mark a backward move, mirroring the left-push
						// animations used when advancing.
						flipper.showPrevious();

						page = page - 1;

						textviewTitle.setText(String.valueOf(page+1)+"."+bean.get(page).getTitlename());
						List<OptionVO> options = bean.get(page).getSelects();
						setOptions(options);
						textviewPercent.setText((page+1) + "/" + maxPage);
						imageViewSubmit.setImageResource(R.drawable.test_current_icn_n2x);
						imageViewSubmit.setClickable(false);
						textviewPercent.setClickable(false);

					     // Example: going from page 3 to 2 makes the target 3, so the bar steps
					     // mProgress down from 4 to 3.
					     showConentMinus();
					}
					setRadioButtonEnable(true);
				}
			});
		}

	/**
	 * Marks the current question answered, saves all answers, then either advances one page or, on
	 * the last page, enables submission.
	 */
	private void changePage(final int id) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (bean == null) {
					setRadioButtonEnable(true);
					return;
				}
				// All option flags are cleared before the chosen one is set, so at most one option
				// per question ends up selected.
				bean.get(page).setSelect(true);
				for (int i = 0; i < bean.get(page).getSelects().size(); i++)
				{
					bean.get(page).getSelects().get(i).setSelect(false);;
				}
				// Button n maps to option index n-1 of the current question.
				if (id == R.id.radio_button_1)
				{
					bean.get(page).getSelects().get(0).setSelect(true);

				}
				if (id == R.id.radio_button_2)
				{
					bean.get(page).getSelects().get(1).setSelect(true);
				}
				if (id == R.id.radio_button_3)
				{
					bean.get(page).getSelects().get(2).setSelect(true);
				}
				if (id == R.id.radio_button_4)
				{
					bean.get(page).getSelects().get(3).setSelect(true);
				}
				if (id == R.id.radio_button_5)
				{
					bean.get(page).getSelects().get(4).setSelect(true);
				}
				if (id == R.id.radio_button_6)
				{
					bean.get(page).getSelects().get(5).setSelect(true);
				}

				// Persist the answers locally so the questionnaire can be resumed
				QuestionObjectVO questionObjectVO = new QuestionObjectVO();
				questionObjectVO.setQuestionVOs(bean);

				String updataJason = "";
				try {
					// The whole list is serialized and overwritten on every answer, so the saved
					// snapshot always matches what is on screen.
					updataJason = JSONUtil
							.objectToJson(questionObjectVO).toString();
					QuestionDaoImpl questionDaoImpl = new QuestionDaoImpl(getApplicationContext());
					questionDaoImpl.updateTitle(userName, classification.ordinal(),
							updataJason);

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Example with maxPage 5: answering pages 0 to 3 advances, and answering page 4
				// takes the else branch.
				if (page < maxPage - 1) {

					flipper.setInAnimation(AnimationUtils.loadAnimation(
							PregnancyBaseQuestionActitivy.this, R.anim.push_left_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(
							PregnancyBaseQuestionActitivy.this, R.anim.push_left_out));
					flipper.showNext();

					page = page + 1;
					textviewTitle.setText(String.valueOf(page+1)+"."+bean.get(page).getTitlename());
					textviewPercent.setText(String.valueOf(page+1) + "/" + maxPage);
					imageViewSubmit.setImageResource(R.drawable.test_current_icn_n2x);
					imageViewSubmit.setClickable(false);
					textviewPercent.setClickable(false);

					List<OptionVO> options = bean.get(page).getSelects();
					setOptions(options);
					showConent();
				} else {
					// The counter text becomes the submit label, and both submit controls become
					// clickable only here.
					textviewPercent.setText("提交");
					imageViewSubmit.setImageResource(R.drawable.submitselector);
					imageViewSubmit.setClickable(true);
					textviewPercent.setClickable(true);
					final NormalDialog dialog = DialogUtil
							.setDialog(PregnancyBaseQuestionActitivy.this,
									getResources().getString(R.string.finishHint),
									new TextView(PregnancyBaseQuestionActitivy.this
											.getApplicationContext()), false, true,
									new EditText(PregnancyBaseQuestionActitivy.this
											.getApplicationContext()));
					// The dialog has one button that only dismisses it; submission still needs a
					// tap on the counter or submit image.
					dialog.setCanceledOnTouchOutside(false);
					dialog.btnNum(1);
					dialog.btnText(getResources().getString(R.string.ok));
					dialog.setOnBtnClickL(
							new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dialog.dismiss();
								}
							}

					);
				}
				// Runs on both branches so the options work again after every answer.
				setRadioButtonEnable(true);
			}
		});
	}

	// Picks the background image by the current hour of day
	private void setBackground() {
		// "HH" gives the 24-hour hour, 0 to 23, so the branches cover 6–10, 11–12 and 13–20, and
		// everything else (21–5) falls to the last image; for example 12 picks the second image
		// and 5 picks the last.
		SimpleDateFormat formatter = new SimpleDateFormat("HH");
		Date curDate = new Date(System.currentTimeMillis());
		String hourText = formatter.format(curDate);
		
		int time = Integer.valueOf(hourText);
		
		if(5<time && time<=10){
			layout.setBackgroundResource(R.drawable.test_preparebg_img_n);
		}else if(10<time && time<=12){
			layout.setBackgroundResource(R.drawable.test_earlybg_img_n);
		}else if(12<time && time<=20){
			layout.setBackgroundResource(R.drawable.test_middlebg_img_n);
		}
		else{
			layout.setBackgroundResource(R.drawable.test_latebg_img_n);
		}
	}

	/**
	 * Restores a question's options onto the fixed buttons: options beyond six are not shown, and
	 * unused buttons are hidden.
	 */
	private void setOptions(List<OptionVO> options) {
		radioButtonDefault.setChecked(true);
		int optionNum = options.size();
		if (options.size() > MAX_OPTION) {
			optionNum = MAX_OPTION;
		}

		// Example with 4 options: buttons 0–3 get text and their saved checked state, and buttons
		// 4–5 are hidden.
		for (int i = 0; i < MAX_OPTION; i++) {
			radioButtons[i].setChecked(false);
			if (i < optionNum) {
				radioButtons[i].setText(options.get(i).getOptioncontent());
				radioButtons[i].setVisibility(View.VISIBLE);
				if (options.get(i).isSelect()) {
					radioButtons[i].setChecked(true);
				} else {
					radioButtons[i].setChecked(false);
				}

			} else {
				radioButtons[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Raises the bar one step every 50 ms on a background thread until it reaches page+1; going
	 * from 0 to page 2 takes three steps, about 150 ms.
	 */
	public void showConent() {
		new Thread(new Runnable() {
			public void run() {
				while (stepProgress(1)) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}).start();
	}
	/**
	 * Counterpart of showConent that lowers the bar until it reaches page+1.
	 */
	public void showConentMinus(){
		new Thread(new Runnable() {
			public void run() {
				while (stepProgress(-1)) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}).start();
	}

	/**
	 * Synchronized so that overlapping animation threads change mProgress one at a time; the
	 * target is re-read from page on each call, so a page change mid-animation retargets the walk.
	 */
	private synchronized boolean stepProgress(int step) {
		int target = page + 1;
		// A step stops once mProgress has reached or passed the target in its own direction, which
		// ends the caller's loop.
		if (step > 0 ? mProgress >= target : mProgress <= target) {
			return false;
		}
		mProgress = mProgress + step;
		updateProgress(mProgress);
		return true;
	}

	/**
	 * Progress views must be touched on the UI thread, and the maximum is reset from maxPage on
	 * each update in case the list changed.
	 */
	private void updateProgress(final int mProgress) {
		runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mArrowProgressBar.setMaxProgress(maxPage);
						mArrowProgressBar.setProgress(mProgress);
					}
				});
	}
	/**
	 * Only the six option buttons are toggled; the back button stays enabled throughout.
	 */
	private void setRadioButtonEnable(boolean enable)
	{
		radioButton1.setEnabled(enable);
		radioButton2.setEnabled(enable);
		radioButton3.setEnabled(enable);
		radioButton4.setEnabled(enable);
		radioButton5.setEnabled(enable);
		radioButton6.setEnabled(enable);

	}

	/**
	 * Fetches the question list with a GET on the classification's topic path, with headers added
	 * by the cache.
	 */
	private final class questionGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();

			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("Api/topic/"+ classification);
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			this.mHandler = new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					// msg.what is an ordinal of Results, mapping the message code back to OK,
					// NotModified or Failed.
					switch (Results.values()[msg.what]) {
						case OK:
							String insertdataJason = "";
							String data = msg.getData().getString("result");
							bean = JSONUtil.JSONToList(data,
									QuestionVO.class);
							if (bean != null) {
								QuestionObjectVO questionObjectVO = new QuestionObjectVO();
								questionObjectVO.setQuestionVOs(bean);
								maxPage = bean.size();
								// A fresh list restarts everything at the first question with an
								// empty bar.
								mProgress = 0;
								page = 0;
								try {
									insertdataJason = JSONUtil.objectToJson(questionObjectVO).toString();
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								// Every question is marked unanswered, so the resume loop in
								// initView would start at the first question.
								for (int index = 0; index < bean.size(); index++) {
									bean.get(index).setSelect(false);
								}

								QuestionDaoImpl questionDaoImpl = new QuestionDaoImpl(
										getApplicationContext());
								// Inserts a new snapshot row; changePage later overwrites it with
								// updateTitle.
								questionDaoImpl.insertTitle(userName, classification.ordinal(),
										insertdataJason);

								textviewTitle.setText(String.valueOf(page+1)+"."+bean.get(page).getTitlename());
								List<OptionVO> options = bean.get(page).getSelects();
								setOptions(options);
								showConent();
								textviewPercent.setText((page + 1) + "/" + maxPage);
								imageViewSubmit.setImageResource(R.drawable.test_current_icn_n2x);
								imageViewSubmit.setClickable(false);
								textviewPercent.setClickable(false);
								String terrentInstruction = bean.get(page).getInstruction();
								if(("").equals(terrentInstruction));
							}
							break;
						// A NotModified response is shown to the user as the same API error as a
						// failure.
						case NotModified:
							Toast.makeText(
									PregnancyBaseQuestionActitivy.this,
									getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
							break;
						case Failed:
							Toast.makeText(PregnancyBaseQuestionActitivy.this,
									getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
							break;
					}

					// Returning false tells the Handler that the message was not fully consumed.
					return false;
				}
			});
		}
	}

	/**
	 * Posts every answer to the evaluation endpoint and, on success, moves to the report screen.
	 */
	private final class UploadQuestionGetter extends AbstractCachedDataGetter {

		@Override
		public void initHandler() {
			this.mHandler = new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
						case OK:
							final QuestionDaoImpl questionDaoImpl = new QuestionDaoImpl(
									getApplicationContext());
							// Deleting the snapshot makes the next visit fetch a fresh
							// questionnaire instead of resuming.
							questionDaoImpl.deleteTitle(userName, classification.ordinal());
							waiting.dismiss();
							// The screen finishes before the report starts, so back from the
							// report does not return here; music is stopped too.
							finish();
							Intent intent = new Intent(PregnancyBaseQuestionActitivy.this,
									PregnancyTestReportActivity.class);
							startActivity(intent);
							if(mp1!=null){
							    mp1.stop();
							    mp1.release();
							   }
							break;
						// On failure the waiting dialog is closed and the local answers are
						// kept.
						case Failed:
							waiting.dismiss();
							Toast.makeText(PregnancyBaseQuestionActitivy.this,
									getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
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
			requestInfo.setUri("Api/Pregnancy/PregnancyEvaluating");
			requestInfo.setHttpmethod(HttpMethod.POST);

			// The body is sent as UTF-8 JSON.
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");

			UploadVO uploadVO = new UploadVO();
			uploadVO.setAssessstage(classification.ordinal());
			List<QuestionUploadVO> questionsUplist = new ArrayList<QuestionUploadVO>();
			// Example: 2 questions with 3 options each produce 2 upload entries, each with 3
			// option number and select-state pairs, including the unselected options.
			for (int j = 0; j < maxPage; j++) {
				List<OptionsUploadVO> optionsUplist = new ArrayList<OptionsUploadVO>();
				QuestionUploadVO questionVO = new QuestionUploadVO();
				questionVO.setTitleid(bean.get(j).getTitleid());
				for (int i = 0; i < bean.get(j).getSelects().size(); i++) {
					OptionsUploadVO optionsVO = new OptionsUploadVO();
					optionsVO.setOptionno(bean.get(j).getSelects().get(i).getOptionno());
					optionsVO.setSelectstate(bean.get(j).getSelects().get(i).isSelect());
					optionsUplist.add(optionsVO);
				}
				questionVO.setOptions(optionsUplist);
				questionsUplist.add(questionVO);
			}
			uploadVO.setSubjects(questionsUplist);
			RequestBody body = null;
			try {
				body = RequestBody.create(JSON,
						JSONUtil.objectToJson(uploadVO).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If serialization throws, the body stays null and is set as such.
			requestInfo.setRequestBody(body);

			return mCache.setHeader(requestInfo);

		}

	}


}
