/*
 * Runs the birth-method questionnaire, showing one single-choice question at a time and keeping
 * the answers in a local store keyed by user name and CLASSIFY. On start it resumes saved answers,
 * or it fetches the questions from Api/Childbirth/Topic through DataCache and questionGetter. Each
 * option click runs changePage, which marks the choice, writes the whole list back as JSON and
 * moves forward; the back button runs prePage. The UI thread and short worker threads share bean,
 * page, maxPage and mProgress, and the worker threads step the arrow progress bar. Once the last
 * question is answered, the percent label and submit image post every answer to
 * Api/Childbirth/Assess; on success the local copy is deleted and the result screen opens.
 */
package com.jaldania.pregnant.home.birthkind;

import android.app.AlertDialog;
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
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.Listener.NoDoubleClickFiveListener;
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
import com.jaldania.pregnant.home.birthkind.Dao.QuestionDaoImpl;
import com.jaldania.pregnant.home.gwpg.summarize.VO.DialogBean;
import com.jaldania.pregnant.home.birthkind.VO.OptionVO;
import com.jaldania.pregnant.home.birthkind.VO.OptionsUploadVO;
import com.jaldania.pregnant.home.birthkind.VO.QuestionObjectVO;
import com.jaldania.pregnant.home.birthkind.VO.QuestionUploadVO;
import com.jaldania.pregnant.home.birthkind.VO.QuestionVO;
import com.jaldania.pregnant.home.birthkind.VO.RequestModelForApi;
import com.jaldania.pregnant.home.gwpg.summarize.View.ArrowProgressBar;
import com.jaldania.pregnant.home.gwpg.summarize.adapter.SaveReportAdapter;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

// 分娩方式评估问题界面
public class QuestionActivity extends ActionBarActivity implements
		View.OnClickListener {
	/**
	 * Number of option radio buttons; setOptions shows at most this many options, and radioButtons
	 * is sized from it.
	 */
	private static int MAX_OPTION = 6;
	/**
	 * Every request on this screen goes through this cache, and each getter adds its headers with
	 * mCache.setHeader.
	 */
	private DataCache mCache;
	// 本地题库的类别键：分娩方式问卷没有 Enums.Classification 值，取其序号(0-8)之后的 9
	private static final int CLASSIFY = 9;
	private RadioButton radioButtonDefault, radioButton1, radioButton2,
			radioButton3, radioButton4, radioButton5, radioButton6;
	private RadioButton[] radioButtons;
	private TextView textviewTitle, textviewPercent;
	private ImageView imageViewSubmit;
	private RadioGroup radioGroup;
	private List<QuestionVO> bean;
	/**
	 * page is the zero-based index of the shown question and maxPage the question count; the UI
	 * thread writes page while the progress threads read it.
	 */
	private volatile int page = 0, maxPage = 0;
	/**
	 * Steps currently drawn on the arrow bar; showConent and showConentMinus move it one step at a
	 * time toward page + 1.
	 */
	private int mProgress = 0;
	private ArrowProgressBar mArrowProgressBar = null;
	private RelativeLayout layout;
	private ViewFlipper flipper;
	private WaitingProgress waiting;
	private Button btnBack;
	private CheckBox checkBox;
	/**
	 * Mirrors the notes-dialog checkbox; it starts false on each creation, and onClick flips it
	 * and stores it in EnvManager.
	 */
	private boolean checkBoxflag = false;
	/**
	 * localQuestion is the saved questionnaire JSON for userName, or null when none is stored.
	 */
	private String localQuestion, userName;
	/**
	 * Chooses the dialog content in diaglog: 1 is the tip layout, 2 the disclaimer layout with a
	 * checkbox, 0 a toast; dialogNotesGetter sets it to 2.
	 */
	private int layout1;
	private SaveReportAdapter dialogadapter;
	/**
	 * Notes returned by Api/usernotes, shown in the disclaimer dialog.
	 */
	private List<DialogBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ActionBar 悬浮于内容之上
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		ActionBarUtil.setActivityMenuColor(this);
		super.onCreate(savedInstanceState);
		mCache = new DataCache(getApplicationContext());
		// The user name keys the local question store, so each user resumes only their own
		// answers.
		userName = EnvManager.getInstance(getApplicationContext())
				.getUserName();
		setContentView(R.layout.activity_pregnancytest_question);
		initView();
	}

	// 设置actionbar大标题字体大小/颜色,返回键样式
	private void initView() {
		// Both bars are made transparent so the time-of-day background in layout shows under the
		// overlaid action bar.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#00000000")));
		// 设置 spilt bar的背景
		actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#00000000")));
		ActionBarUtil.setActionBar(actionBar,
				getResources().getString(R.string.birthkind), true, this);
		ActionBarUtil.forceShowOverflowMenu(this);
		// textView表题
		textviewTitle = (TextView) findViewById(R.id.textview_title);
		textviewPercent = (TextView) findViewById(R.id.percent);
		imageViewSubmit = (ImageView) findViewById(R.id.submit);
		// The label and the image both start the upload; they stay unclickable until changePage
		// reaches its last-question branch, and any page change disables them again.
		textviewPercent.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				waiting = new WaitingProgress(QuestionActivity.this,
						getString(R.string.uploading));
				waiting.show();
				mCache.viewData(new UploadQuestionGetter());
			}
		});
		imageViewSubmit.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				waiting = new WaitingProgress(QuestionActivity.this,
						getString(R.string.uploading));
				waiting.show();
				mCache.viewData(new UploadQuestionGetter());
			}
		});
		// 按钮返回上一页
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// Options are disabled before the thread starts and re-enabled by prePage on the
				// UI thread, so quick taps cannot move pages twice or act on a half-updated page.
				setRadioButtonEnable(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						prePage();
					}
				}).start();
			}
		});
		// 单选按钮组
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		// 选项按钮1
		radioButton1 = (RadioButton) findViewById(R.id.radio_button_1);
		radioButton1.setOnClickListener(new NoDoubleClickFiveListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// Same pattern as the back button: disable, then let changePage record the choice
				// and re-enable on the UI thread.
				setRadioButtonEnable(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						changePage(R.id.radio_button_1);
					}
				}).start();
			}
		});
		// 选项按钮2
		radioButton2 = (RadioButton) findViewById(R.id.radio_button_2);
		radioButton2.setOnClickListener(new NoDoubleClickFiveListener() {
			@Override
			public void onNoDoubleClick(View v) {
				setRadioButtonEnable(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						changePage(R.id.radio_button_2);
					}
				}).start();

			}
		});
		// 选项按钮3
		radioButton3 = (RadioButton) findViewById(R.id.radio_button_3);
		radioButton3.setOnClickListener(new NoDoubleClickFiveListener() {

			@Override
			public void onNoDoubleClick(View v) {
				setRadioButtonEnable(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						changePage(R.id.radio_button_3);
					}
				}).start();
			}
		});
		// 选项按钮4
		radioButton4 = (RadioButton) findViewById(R.id.radio_button_4);
		radioButton4.setOnClickListener(new NoDoubleClickFiveListener() {

			@Override
			public void onNoDoubleClick(View v) {
				setRadioButtonEnable(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						changePage(R.id.radio_button_4);
					}
				}).start();
			}
		});
		// 选项按钮5
		radioButton5 = (RadioButton) findViewById(R.id.radio_button_5);
		radioButton5.setOnClickListener(new NoDoubleClickFiveListener() {

			@Override
			public void onNoDoubleClick(View v) {
				setRadioButtonEnable(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						changePage(R.id.radio_button_5);
					}
				}).start();
			}
		});
		// 选项按钮6
		radioButton6 = (RadioButton) findViewById(R.id.radio_button_6);
		radioButton6.setOnClickListener(new NoDoubleClickFiveListener() {

			@Override
			public void onNoDoubleClick(View v) {
				setRadioButtonEnable(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						changePage(R.id.radio_button_6);
					}
				}).start();
			}
		});
		// Index i here matches option i in setOptions, and changePage maps radio_button_k to
		// option k - 1 in the same way.
		radioButtons = new RadioButton[MAX_OPTION];
		radioButtons[0] = radioButton1;
		radioButtons[1] = radioButton2;
		radioButtons[2] = radioButton3;
		radioButtons[3] = radioButton4;
		radioButtons[4] = radioButton5;
		radioButtons[5] = radioButton6;
		mArrowProgressBar = (ArrowProgressBar) findViewById(R.id.ArrowProgressBar);
		// setOptions checks this button first so the group starts with none of the six visible
		// options checked.
		radioButtonDefault = (RadioButton) findViewById(R.id.radio_button_default);
		layout = (RelativeLayout) findViewById(R.id.layout);
		flipper = (ViewFlipper) findViewById(R.id.ViewFlipper01);
		// setBackground needs layout, so it runs after the view lookups.
		setBackground();
		QuestionDaoImpl questionDaoImpl = new QuestionDaoImpl(
				getApplicationContext());
		// Returns the stored questionnaire JSON for this user and category, or null when nothing
		// is saved.
		localQuestion = questionDaoImpl.findAll(userName, CLASSIFY);
		// 从网络读取测评标题
		if (localQuestion == null) {
			page = 0;
			mCache.viewData(new questionGetter(), true);
			mCache.viewData(new dialogNotesGetter(), true);
		}
		// Saved copy found: resume at the first unanswered question. Example: with 5 questions and
		// the first three answered, page becomes 3, so the title starts with 4 and the label reads
		// 4/5.
		if (localQuestion != null) {
			QuestionObjectVO questionObjectVO = JSONUtil.JSONToObj(
					localQuestion, QuestionObjectVO.class);
			bean = questionObjectVO.getQuestionVOs();
			if (bean != null) {
				// If every question is already answered, the loop finds no gap and page stays on
				// the last question.
				page = bean.size() - 1;
				maxPage = bean.size();
				for (int i = 0; i < bean.size(); i++) {
					if (bean.get(i).isSelect() == false) {
						page = i;
						break;
					}
				}
				textviewTitle.setText(String.valueOf(page + 1) + ","
						+ bean.get(page).getTitlename());
				List<OptionVO> options = bean.get(page).getSelects();
				setOptions(options);
				mCache.viewData(new dialogNotesGetter(), true);
				textviewPercent.setText((page + 1) + "/" + maxPage);
				imageViewSubmit
						.setImageResource(R.drawable.test_current_icn_n2x);
				// Submit stays off even when all answers exist; answering the shown last question
				// reaches changePage's final branch, which enables it.
				textviewPercent.setClickable(false);
				imageViewSubmit.setClickable(false);
				// mProgress starts at 0 here, so the bar fills step by step up to page + 1.
				showConent();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the notes dialog on the UI thread, so it can be called from a handler. The custom
	 * layout is put into the window after show(), then the title and the notes list are filled and
	 * OK only dismisses.
	 */
	private void diaglog(List<DialogBean> usernotesVO, final String titleText) {
		final List<DialogBean> usernotes = usernotesVO;
		final String title = titleText;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final AlertDialog alertDialog = new AlertDialog.Builder(
						QuestionActivity.this).create();
				alertDialog.setCanceledOnTouchOutside(false);

				alertDialog.show();
				Window window = alertDialog.getWindow();
				switch (layout1) {
				case 0:
					Toast.makeText(QuestionActivity.this,
							getResources().getString(R.string.nodata),
							Toast.LENGTH_LONG).show();
					break;
				case 1:
					window.setContentView(R.layout.dialog_tishi);
					break;
				case 2:
					window.setContentView(R.layout.dialog_mianze);
					checkBox = (CheckBox) window.findViewById(R.id.checkBox);
					// Clicks land in onClick, which saves the flag; when it is true,
					// dialogNotesGetter skips this dialog on later visits.
					checkBox.setOnClickListener(QuestionActivity.this);
					break;
				}
				// 设置标题和提示列表,确认按钮关闭对话框
				TextView tv_title = (TextView) window
						.findViewById(R.id.tv_dialog_title);
				tv_title.setText(title);
				dialogadapter = new SaveReportAdapter(
						QuestionActivity.this
								.getApplicationContext());
				ListView listview = (ListView) window
						.findViewById(R.id.tv_dialog_message);
				listview.setAdapter(dialogadapter);
				dialogadapter.setContents(usernotes);
				Button btnOK = (Button) window.findViewById(R.id.btnOK);
				btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Moves back one question on the UI thread; on the first question it only re-enables the
	 * options. The earlier choice is restored by setOptions from bean, and the bar shrinks to the
	 * new page.
	 */
	private void prePage() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (page > 0) {
					flipper.setInAnimation(AnimationUtils.loadAnimation(
							QuestionActivity.this, R.anim.push_right_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(
							QuestionActivity.this, R.anim.push_right_out));
					flipper.showPrevious();
					page = page - 1;
					textviewTitle.setText(String.valueOf(page + 1)
							+ "."
							+ bean.get(page).getTitlename());
					List<OptionVO> options = bean.get(page).getSelects();
					setOptions(options);
					textviewPercent.setText((page + 1) + "/" + maxPage);
					imageViewSubmit
							.setImageResource(R.drawable.test_current_icn_n2x);
					imageViewSubmit.setClickable(false);
					textviewPercent.setClickable(false);
					// 进度条减少
					showConentMinus();
				}
				setRadioButtonEnable(true);
			}
		});
	}

	/**
	 * Records the clicked option for the current question, saves the whole list and then either
	 * advances or, on the last question, switches to submit mode. Hidden buttons are GONE, so the
	 * clicked id always has a matching option index.
	 */
	private void changePage(final int id) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Marks the question answered; onCreate resumes at the first question where this
				// is still false.
				bean.get(page).setSelect(true);
				int optionCount = bean.get(page).getSelects().size();
				// Every option is cleared before one is set, so each question keeps a single
				// choice.
				for (int i = 0; i < optionCount; i++) {
					bean.get(page).getSelects().get(i).setSelect(false);
				}
				if (id == R.id.radio_button_1) {
					bean.get(page).getSelects().get(0).setSelect(true);
				}
				if (id == R.id.radio_button_2) {
					bean.get(page).getSelects().get(1).setSelect(true);
				}
				if (id == R.id.radio_button_3) {
					bean.get(page).getSelects().get(2).setSelect(true);
				}
				if (id == R.id.radio_button_4) {
					bean.get(page).getSelects().get(3).setSelect(true);
				}
				if (id == R.id.radio_button_5) {
					bean.get(page).getSelects().get(4).setSelect(true);
				}
				if (id == R.id.radio_button_6) {
					bean.get(page).getSelects().get(5).setSelect(true);
				}
				// The full list is rewritten after every answer, so leaving the screen keeps
				// progress; a serialization error is only printed and the page still advances.
				QuestionObjectVO questionObjectVO = new QuestionObjectVO();
				questionObjectVO.setQuestionVOs(bean);
				try {
					String updataJason = JSONUtil
							.objectToJson(questionObjectVO).toString();
					QuestionDaoImpl questionDaoImpl = new QuestionDaoImpl(
							getApplicationContext());
					questionDaoImpl.updateTitle(userName, CLASSIFY,
							updataJason);
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Not yet on the last question: slide left and show the next one.
				if (page < maxPage - 1) {
					flipper.setInAnimation(AnimationUtils.loadAnimation(
							QuestionActivity.this, R.anim.push_left_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(
							QuestionActivity.this, R.anim.push_left_out));
					flipper.showNext();
					page = page + 1;
					textviewTitle.setText(String.valueOf(page + 1)
							+ "."
							+ bean.get(page).getTitlename());
					textviewPercent.setText(String.valueOf(page + 1) + "/"
							+ maxPage);
					imageViewSubmit
							.setImageResource(R.drawable.test_current_icn_n2x);
					imageViewSubmit.setClickable(false);
					textviewPercent.setClickable(false);
					List<OptionVO> options = bean.get(page).getSelects();
					setOptions(options);
					showConent();
				} else {
					// Last question answered: the label turns into the commit text, both submit
					// controls become clickable, and a one-button dialog says the questionnaire is
					// done.
					textviewPercent.setText(getString(R.string.btn_commit));
					imageViewSubmit
							.setImageResource(R.drawable.submitselector);
					imageViewSubmit.setClickable(true);
					textviewPercent.setClickable(true);
					// 问卷作答完毕提示
					final NormalDialog dialog = DialogUtil
							.setDialog(
									QuestionActivity.this,
									getResources().getString(
											R.string.finishHint), new TextView(
											getApplicationContext()), false,
											true, new EditText(
													getApplicationContext()));
					dialog.setCanceledOnTouchOutside(false);
					dialog.btnNum(1);
					dialog.btnText(getResources().getString(R.string.ok));
					dialog.setOnBtnClickL(new OnBtnClickL() {
						@Override
						public void onBtnClick() {
							dialog.dismiss();
						}
					});
				}
				// Runs in both branches, so options become usable again after every choice.
				setRadioButtonEnable(true);
			}
		});
	}

	/**
	 * Picks the background by the current hour (0 to 23): 6 to 10, 11 to 12, 13 to 20, and the
	 * rest (21 to 5) each get their own image. Example: at 12 the 前期 image is used, at 3 the late
	 * one.
	 */
	private void setBackground() {
		// "HH" gives a 24-hour, two-digit hour; Integer.valueOf turns "09" into 9.
		SimpleDateFormat formatter = new SimpleDateFormat("HH");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		int time = Integer.valueOf(str);
		if (5 < time && time <= 10) {
			// 准备期
			layout.setBackgroundResource(R.drawable.test_preparebg_img_n);
		} else if (10 < time && time <= 12) {
			// 前期
			layout.setBackgroundResource(R.drawable.test_earlybg_img_n);
		} else if (12 < time && time <= 20) {
			// 中期
			layout.setBackgroundResource(R.drawable.test_middlebg_img_n);
		} else {
			layout.setBackgroundResource(R.drawable.test_latebg_img_n);
		}
	}

	/**
	 * Loads the notes with a GET to Api/usernotes and opens the disclaimer dialog when the list is
	 * not empty and the user has not ticked the checkbox before; on failure it shows a toast.
	 */
	private final class dialogNotesGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("Api/usernotes");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is read as an index into Results.values(); results other than OK
					// and Failed do nothing.
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						list = JSONUtil.JSONToList(data, DialogBean.class);
						for (int i = 0; list != null && i < list.size(); i++) {
							list.get(i).setColor(1);
						}
						if (!(list == null || list.size() == 0)) {
							if(EnvManager.getInstance(getApplicationContext()).isCheckBoxFlag()){
							}else{
							layout1 = 2;
							diaglog(list, getString(R.string.softtip));}
						}
						break;
					case Failed:
						 Toast.makeText(getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
		}
	}

	/**
	 * Toggles the disclaimer checkbox from its own flag rather than reading isChecked, then saves
	 * the new flag in EnvManager for later visits.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkBox:
			if (checkBoxflag) {
				// 选中状态
				checkBox.setChecked(false);
				checkBoxflag = false;
				EnvManager.getInstance(getApplicationContext()).setCheckBoxFlag(
						checkBoxflag);
			} else {
				// 取消选中状态
				checkBox.setChecked(true);
				checkBoxflag = true;
				EnvManager.getInstance(getApplicationContext()).setCheckBoxFlag(
						checkBoxflag);
			}
			break;
		}
	}

	/**
	 * 试题 布置
	 * 
	 * @param options
	 */
	private void setOptions(List<OptionVO> options) {
		// 选项控件初始化
		radioButtonDefault.setChecked(true);
		// 最多显示 MAX_OPTION 个选项
		int optionNum = options.size();
		// Options past MAX_OPTION are dropped. Example: 8 options show the first 6, while 4
		// options show buttons 0 to 3 and hide 4 and 5.
		if (options.size() > MAX_OPTION) {
			optionNum = MAX_OPTION;
		}

		// The loop covers all six buttons, so buttons left over from a question with more options
		// are hidden.
		for (int i = 0; i < MAX_OPTION; i++) {
			// Cleared first, then set again only if the saved option is selected.
			radioButtons[i].setChecked(false);
			if (i < optionNum) {
				radioButtons[i].setText(options.get(i).getOptioncontent());
				radioButtons[i].setVisibility(View.VISIBLE);
				// 设置上次选择的选项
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
	 * Posts the answers. On OK it deletes the local copy, so the next visit fetches fresh
	 * questions, then opens the result screen and closes this one. On Failed the saved copy stays,
	 * so the user can submit again.
	 */
	private final class UploadQuestionGetter extends AbstractCachedDataGetter {

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:
						QuestionDaoImpl questionDaoImpl = new QuestionDaoImpl(getApplicationContext());
						questionDaoImpl.deleteTitle(userName, CLASSIFY);
						// waiting is the progress dialog created by the click that started this
						// upload.
						waiting.dismiss();
						QuestionActivity.this.finish();
						// 上传成功后打开分娩方式评估结果
						Intent intent = new Intent(QuestionActivity.this,
								BabyBirthResultsActivity.class);
						startActivity(intent);
						break;
					case Failed:
						waiting.dismiss();
						Toast.makeText(QuestionActivity.this,
								getResources().getString(R.string.apiError),
								Toast.LENGTH_LONG).show();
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
			requestInfo.setUri("Api/Childbirth/Assess");
			requestInfo.setHttpmethod(HttpMethod.POST);
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			RequestModelForApi uploadVO = new RequestModelForApi();
			List<OptionsUploadVO> optionsUplist;
			QuestionUploadVO questionVO;
			OptionsUploadVO optionsVO;
			List<QuestionUploadVO> questionsUplist = new ArrayList<QuestionUploadVO>();
			// One entry per question from 0 to maxPage - 1, each listing every option's number and
			// select state, unselected ones included, all wrapped as the request model.
			for (int j = 0; j < maxPage; j++) {
				optionsUplist = new ArrayList<OptionsUploadVO>();
				questionVO = new QuestionUploadVO();
				questionVO.setTitleid(bean.get(j).getTitleid());
				for (int i = 0; i < bean.get(j).getSelects().size(); i++) {
					optionsVO = new OptionsUploadVO();
					optionsVO.setOptionno(bean.get(j).getSelects().get(i)
							.getOptionno());
					optionsVO.setSelectstate(bean.get(j).getSelects().get(i)
							.isSelect());
					optionsUplist.add(optionsVO);

				}
				questionVO.setOptions(optionsUplist);
				questionsUplist.add(questionVO);
			}
			uploadVO.setRequestModel(questionsUplist);
			RequestBody body = null;
			try {
				body = RequestBody.create(JSON, JSONUtil
						.objectToJson(uploadVO).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestInfo.setRequestBody(body);
			return mCache.setHeader(requestInfo);
		}
	}

	/**
	 * 从API接口中获取问题.
	 */
	private final class questionGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();

			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("Api/Childbirth/Topic");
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
						String insertdataJason = "";
						String data = msg.getData().getString("result");
						bean = JSONUtil.JSONToList(data,
								QuestionVO.class);
						if (bean != null) {
							QuestionObjectVO questionObjectVO = new QuestionObjectVO();
							questionObjectVO.setQuestionVOs(bean);
							maxPage = bean.size();
							mProgress = 0;
							page = 0;
							try {
								insertdataJason = JSONUtil
										.objectToJson(questionObjectVO)
										.toString();
							} catch (JSONException e1) {
								e1.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// Every question starts unanswered in memory, which the resume logic
							// and changePage rely on.
							for (int i = 0; i < bean.size(); i++) {
								bean.get(i).setSelect(false);
							}
							QuestionDaoImpl questionDaoImpl = new QuestionDaoImpl(getApplicationContext());
							questionDaoImpl.insertTitle(userName, CLASSIFY,insertdataJason);
							textviewTitle.setText(String.valueOf(page + 1) + "."
									+ bean.get(page).getTitlename());
							List<OptionVO> options = bean.get(page).getSelects();
							setOptions(options);
							showConent();
							textviewPercent.setText((page + 1) + "/" + maxPage);
							imageViewSubmit.setImageResource(R.drawable.test_current_icn_n2x);
							imageViewSubmit.setClickable(false);
							textviewPercent.setClickable(false);
							// 提示语
							String terrentInstruction = bean.get(page).getInstruction();
							if ("".equals(terrentInstruction)) {

							} 
						}
						break;
					case NotModified:
						Toast.makeText(
								QuestionActivity.this,
								getResources().getString(R.string.apiError),
								Toast.LENGTH_LONG).show();
						break;
					case Failed:
						Toast.makeText(
								QuestionActivity.this,
								getResources().getString(R.string.apiError),
								Toast.LENGTH_LONG).show();
						break;
					}
					return false;
				}
			});
		}

	}

	/**
	 * 进度条逐步推进到当前题号.
	 */
	public void showConent() {
		// Steps mProgress up by one every 50 ms until it reaches page + 1. Example: page 3 with
		// mProgress 1 draws 2, 3 and 4 over about 150 ms. The lock on the activity keeps this loop
		// and showConentMinus from interleaving their check and step.
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					synchronized (QuestionActivity.this) {
						// page is read again on each pass, so a page change during the loop
						// changes where it stops.
						if (mProgress >= page + 1) {
							break;
						}
						mProgress++;
						updateProgress(mProgress);
					}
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
	 * The reverse of showConent: steps mProgress down every 50 ms to page + 1. Example: going back
	 * from page 4 to 3 moves it from 5 to 4.
	 */
	public void showConentMinus() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					synchronized (QuestionActivity.this) {
						if (mProgress <= page + 1) {
							break;
						}
						mProgress--;
						updateProgress(mProgress);
					}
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
	 * Progress threads are not the UI thread, so the bar is updated through runOnUiThread; its
	 * maximum is reset from maxPage each time.
	 */
	private void updateProgress(final int progress) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mArrowProgressBar.setMaxProgress(maxPage);
				mArrowProgressBar.setProgress(progress);
			}
		});
	}
	
	/**
	 * Affects only the six option buttons; the back button stays enabled.
	 */
	private void setRadioButtonEnable(boolean enable){
		radioButton1.setEnabled(enable);
		radioButton2.setEnabled(enable);
		radioButton3.setEnabled(enable);
		radioButton4.setEnabled(enable);
		radioButton5.setEnabled(enable);
		radioButton6.setEnabled(enable);
	}
}
