/*
 * Builds the app's home screen: a banner slider, two shortcut buttons, eight feature tiles and two
 * article lists, all filled from one "api/main" request. Every server call is an inner
 * AbstractCachedDataGetter. Its getRequestInfo builds the request, its initHandler installs a
 * Handler keyed on the Results ordinal in msg.what, and mCache.viewData starts it. Several tiles
 * first fetch "api/patient/CheckPatient". They then either open their screen or open
 * popupInputDialog, whose pickers and selector write the shared fields lastTime and
 * selectedBabyNumberId that the two POST getters send. Sharing runs ShareContentGetter, then
 * showPopwindow, which reads the share fields that getter filled.
 */
package com.jaldania.pregnant.home;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.NewsCategory;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.Listener.NoDoubleClickListener;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.pickerview.OptionsPopupWindow;
import com.jaldania.litesdk.android.pickerview.TimePopupWindow;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.ScreenSizeUtil;
import com.jaldania.litesdk.android.utils.ShareUtil;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.litesdk.android.vo.TypeKindVO;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.common.View.ScrollListView;
import com.jaldania.pregnant.home.Bean.HomePageBean;
import com.jaldania.pregnant.home.Bean.HomePageDownBean;
import com.jaldania.pregnant.home.Bean.HomePageDownTypeBean;
import com.jaldania.pregnant.home.Bean.HomePageTopBean;
import com.jaldania.pregnant.home.Bean.UserInfoUpdBean;
import com.jaldania.pregnant.home.Bean.YYMZVO;
import com.jaldania.pregnant.home.Newborn.Activity.NewBornMainActivity;
import com.jaldania.pregnant.home.PreparePregnant.Activity.MainActivity;
import com.jaldania.pregnant.home.assistant.pregnancy.activity.ExaminationMainActivity;
import com.jaldania.pregnant.home.birthkind.BirthKindActivity;
import com.jaldania.pregnant.home.calculator.Activity.CalculatorMainActivity;
import com.jaldania.pregnant.home.chhf.AfterBirthActivity;
import com.jaldania.pregnant.home.consts.Consts;
import com.jaldania.pregnant.home.gwpg.summarize.SummarizeActivity;
import com.jaldania.pregnant.home.gwpg.summarize.VO.IntroductionVO;
import com.jaldania.pregnant.home.yymz.home.YYMZActivityNew;
import com.jaldania.pregnant.my.activity.BuyVIPActivity;
import com.jaldania.pregnant.my.activity.InformationActivity;
import com.jaldania.pregnant.school.activity.NewsDetailActivity;
import com.jaldania.pregnant.school.activity.SchoolListActivity;
import com.jaldania.pregnant.school.activity.WebViewActivity;
import com.jaldania.pregnant.user.AppLoginActivity;
import com.jaldania.yymz.wxapi.ShareContentVO;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class HomePagerFragment extends Fragment implements OnClickListener {
	/**
	 * Minimum gap in milliseconds between two accepted tile taps in onClick. A tap is accepted
	 * only when more than 1000 ms have passed since the last accepted one. Because lastClickTime
	 * is one field for all eight tiles, a tap on a different tile inside that window is dropped as
	 * well.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private Intent intent;
	private SliderLayout sliderImages;
	private LinearLayout prepareAssistantBTN,prepareMonitorBTN,nutritionlinicBTN,prepareToolBTN,checkAssistantBTN;
	private LinearLayout highRiskAssessmentBTN ,birthAssessmentBTN,birthHealthBTN,parent;
	private ScrollListView listViewDowns,listViewDownsType;
	private DownsAdapter downAdapter;
	private DownsTypeAdapter downTypeAdapter;
	private DataCache mCache;
	private IntroductionVO introductionVO;
	/**
	 * Time of the last accepted tile tap. Starting at 0 means the first tap is measured against
	 * the epoch and passes the 1000 ms gap.
	 */
	private long lastClickTime = 0;
	private IWXAPI api;
	private Tencent mTencent;
	/**
	 * Share sheet created by showPopwindow; kept in a field so the button listeners inside it can
	 * dismiss it.
	 */
	private PopupWindow window;
	/**
	 * Filled by ShareContentGetter from the "api/share" response right before showPopwindow runs;
	 * the WeChat and QQ buttons read these values when tapped.
	 */
	private String shareUrl;
	/**
	 * Set to 0 by the first WeChat button and to 1 by the friend button, just before
	 * ShareUtil.shareMessageToWX receives it.
	 */
	private int shareType;
	private String shareTitle,shareContent;
	private Button postselector,getselector;
	/**
	 * Selects which POST getter the input dialog's OK button starts: 0 gives PutPersonInfoGetter,
	 * 1 gives PutBirthPersonInfoGetter. popupInputDialog writes it from its argument;
	 * MemberIdGetter passes 0 and MemberBrithIdGetter passes 1.
	 */
	private int yybirthflg = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the Fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_homepage2, container, false);
		initView(view);
		// This builds the picker data for weeks 0 to 42 inclusive, which is 43 entries. Each week
		// gets its own list of days 0 to 6. The lists are cleared first, so they are only
		// filled once per view creation.
		weekList.clear();
		weekIdList.clear();
		dayList.clear();
		dayIdList.clear();
		for(int i=0;i<=42;i++){
			weekList.add(String.valueOf(i)+getResources().getString(R.string.weekUnit));
			weekIdList.add(i);
			ArrayList<Integer> days=new ArrayList<Integer>();
			ArrayList<String> dayNames=new ArrayList<String>();
			for(int j=0;j<=6;j++){
				days.add(j);
				dayNames.add(String.valueOf(j)+getResources().getString(R.string.day));
			}
			dayList.add(dayNames);
			dayIdList.add(days);
		}
		// The cache and both adapters are created after initView. The two list views are looked up
		// before either request starts, because HomePageFragmentGetter's handler sets the adapters
		// on them when the main data arrives.
		mCache = new DataCache(getActivity().getApplicationContext());
		downAdapter = new DownsAdapter(getActivity().getApplicationContext());
		downTypeAdapter = new DownsTypeAdapter(getActivity().getApplicationContext());
		listViewDowns = (ScrollListView) view.findViewById(R.id.downs);
		listViewDownsType = (ScrollListView) view.findViewById(R.id.downsType);
		// Two requests start with every view creation. BabyNumberGetter fills the parallel
		// baby-number lists that the input dialog offers, and HomePageFragmentGetter fills the
		// slider and both lists. Both use the one-argument viewData, while the tap handlers below
		// pass true as a second argument.
		mCache.viewData(new BabyNumberGetter());
		mCache.viewData(new HomePageFragmentGetter());
		return view;
	}

	/**
	 * Looks up and sizes the views and sets up the two share SDK objects. It touches neither
	 * mCache nor the adapters, which is why onCreateView can call it before creating them.
	 */
	private void initView(View view) {
		// The WeChat API object is created and registered with the same app id; showPopwindow
		// later uses it to check whether WeChat is installed and to send shares.
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		// The Tencent instance is used only by the two QQ share buttons in showPopwindow.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
		prepareAssistantBTN = (LinearLayout) view.findViewById(R.id.BTNprepareAssistant);
		highRiskAssessmentBTN = (LinearLayout) view.findViewById(R.id.BTNhighRiskAssessment);
		checkAssistantBTN = (LinearLayout) view.findViewById(R.id.BTNcheckAssistant);
		prepareMonitorBTN = (LinearLayout) view.findViewById(R.id.BTNprepareMonitor);
		nutritionlinicBTN = (LinearLayout) view.findViewById(R.id.BTNnutritionlinic);
		birthAssessmentBTN = (LinearLayout) view.findViewById(R.id.BTNbirthAssessment);
		birthHealthBTN = (LinearLayout) view.findViewById(R.id.BTNbirthHealth);
		prepareToolBTN = (LinearLayout) view.findViewById(R.id.BTNprepareTool);
		parent=(LinearLayout)view.findViewById(R.id.parent);
		postselector=(Button)view.findViewById(R.id.postselector);
		getselector=(Button)view.findViewById(R.id.getselector);
		// Each selector takes about half the screen width and a quarter of it in height. On a 1080
		// px wide screen the width is 1080/2-9 = 531 px and the height 1080/4-10 = 260 px. With
		// the left button's left margin of 6 and the right button's margins of 2 and 6, the row
		// uses 6+531+2+531+6 = 1076 px.
		LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(ScreenSizeUtil.GetScreenWidth(getActivity())/2-9,
				(ScreenSizeUtil.GetScreenWidth(getActivity())/4-10));
		lp.setMargins(6, 0, 0, 2);
		postselector.setLayoutParams(lp);
		LinearLayout.LayoutParams lp1  = new LinearLayout.LayoutParams(ScreenSizeUtil.GetScreenWidth(getActivity())/2-9,
				(ScreenSizeUtil.GetScreenWidth(getActivity())/4-10));
		lp1.setMargins(2, 0, 6, 4);
		getselector.setLayoutParams(lp1);
		// The two selectors open their activities straight away, without the login check that most
		// tiles in onClick apply.
		postselector.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				//啟動發郵件的View
				Intent intent=new Intent(getActivity(),PostLetter1Activity.class);
				startActivity(intent);

			}
		});
		getselector.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {

				Intent intent=new Intent(getActivity(),UserHelpListActivity.class);
				startActivity(intent);
			}
		});

		// All eight tiles share this fragment's onClick, which tells them apart by view id.
		prepareAssistantBTN.setOnClickListener(this);
		highRiskAssessmentBTN.setOnClickListener(this);
		checkAssistantBTN.setOnClickListener(this);
		prepareMonitorBTN.setOnClickListener(this);
		nutritionlinicBTN.setOnClickListener(this);
		birthAssessmentBTN.setOnClickListener(this);
		birthHealthBTN.setOnClickListener(this);
		prepareToolBTN.setOnClickListener(this);
		sliderImages = (SliderLayout) view.findViewById(R.id.top); 
		sliderImages.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
		// Auto cycling stays off until banner data arrives; HomePageFragmentGetter turns it back
		// on only when there is more than one banner.
		sliderImages.stopAutoCycle();
		int width = ScreenSizeUtil.GetScreenWidth(getActivity());
		// The slider is full width with a 16:9 height, using integer division: 1080 px wide gives
		// 1080*9/16 = 9720/16 = 607 px.
		LayoutParams lp2  = new LayoutParams(width,(width*9/16));
		sliderImages.setLayoutParams(lp2);
	}

	/**
	 * Each branch follows the same pattern. A tap inside MIN_CLICK_DELAY_TIME of the last accepted
	 * one is dropped; otherwise the time is recorded and, for every tile but the tool tile, login
	 * is checked. When logged out, a two-button prompt appears: the first button only closes it,
	 * the second starts AppLoginActivity with request code 0 and then closes it. The ids are
	 * distinct, so one tap enters at most one branch.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.BTNprepareAssistant){
			// Worked example: an accepted tap at 4000 ms sets lastClickTime to 4000. A tap at 4800
			// gives a gap of 800, not above 1000, so it is dropped without updating the field, and
			// the next tap is accepted from 5001 ms on.
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				// When logged in, MainActivity opens directly with no server call.
				if(mCache.islogin()){
					Intent intent = new Intent(getActivity(),MainActivity.class);
					startActivity(intent);
				}else{
					// Login prompt built by DialogUtil; the plain TextView and EditText passed in
					// are created on the spot for it.
					NormalDialog dialog = DialogUtil.setDialog(getActivity(),
							getString(R.string.loginHint), new TextView(getActivity().getApplicationContext()),
							false,true, new EditText(getActivity().getApplicationContext()));
					dialog.btnNum(2);
					dialog.btnText(getString(R.string.btn_cancel),getString(R.string.btn_ok));
					dialog.setOnBtnClickL(
							new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dialog.dismiss();
								}
							},
							new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									Intent intent=new Intent(getActivity(),AppLoginActivity.class);
									startActivityForResult(intent, 0);
									dialog.dismiss();
								}
							});

				}
			}
		}
		if(v.getId() == R.id.BTNhighRiskAssessment){
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				if(mCache.islogin()){
					// Logged in: introductionGetter checks the patient record, and its handler
					// opens SummarizeActivity.
					mCache.viewData(new introductionGetter(),true);
				}else{
					NormalDialog dialog = DialogUtil.setDialog(getActivity(),
							getString(R.string.loginHint), new TextView(getActivity().getApplicationContext()),
							false,true, new EditText(getActivity().getApplicationContext()));
					dialog.btnNum(2);
					dialog.btnText(getString(R.string.btn_cancel),getString(R.string.btn_ok));
					dialog.setOnBtnClickL(
							new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dialog.dismiss();
								}
							},
							new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									Intent intent=new Intent(getActivity(),AppLoginActivity.class);
									startActivityForResult(intent, 0);
									dialog.dismiss();
								}
							});
				}
			}
		}
		if(v.getId() == R.id.BTNcheckAssistant){
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				if (mCache.islogin()) {
					// Logged in: LastMcFirstDayGetter fetches the record, stores its date in
					// EnvManager and then opens ExaminationMainActivity.
					mCache.viewData(new LastMcFirstDayGetter(),true);
				} else {
					// Logged out: the stored date is set to null before the login prompt appears,
					// so no value from an earlier session stays in EnvManager after this tap.
					EnvManager.getInstance(getActivity().getApplicationContext())
							.setLastMcFirstDay(null);
					NormalDialog dialog = DialogUtil.setDialog(getActivity(),
							getString(R.string.loginHint), new TextView(getActivity().getApplicationContext()),
							false,true, new EditText(getActivity().getApplicationContext()));
					dialog.btnNum(2);
					dialog.btnText(getString(R.string.btn_cancel),getString(R.string.btn_ok));
					dialog.setOnBtnClickL(
							new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dialog.dismiss();
								}
							},
							new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									Intent intent=new Intent(getActivity(),AppLoginActivity.class);
									startActivityForResult(intent, 0);
									dialog.dismiss();
								}
							});
				}
			}
		}
		if(v.getId() == R.id.BTNprepareMonitor){ 
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;

				// This branch and the next three test the negated login state, so the prompt sits
				// in the if part and the feature in the else part.
				if(!mCache.islogin()){ 
					NormalDialog dialog = DialogUtil.setDialog(getActivity(),
							getString(R.string.loginHint), new TextView(getActivity().getApplicationContext()),
							false,true, new EditText(getActivity().getApplicationContext()));
					dialog.btnNum(2);
					dialog.btnText(getString(R.string.btn_cancel),getString(R.string.btn_ok));
					dialog.setOnBtnClickL(
							new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dialog.dismiss();
								}
							},
							new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									Intent intent=new Intent(getActivity(),AppLoginActivity.class);
									startActivityForResult(intent, 0);
									dialog.dismiss();
								}
							});

				}else{
				 
					//babyBorn
					Intent intent = new Intent(getActivity(), NewBornMainActivity.class);
					// Opens NewBornMainActivity without any server call.
					startActivity(intent);
				}
			}
		}
		if(v.getId() == R.id.BTNnutritionlinic){
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime; 
				if(!mCache.islogin()){ 
					NormalDialog dialog = DialogUtil.setDialog(getActivity(),
							getString(R.string.loginHint), new TextView(getActivity().getApplicationContext()),
							false,true, new EditText(getActivity().getApplicationContext()));
					dialog.btnNum(2);
					dialog.btnText(getString(R.string.btn_cancel),getString(R.string.btn_ok));
					dialog.setOnBtnClickL(
							new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dialog.dismiss();
								}
							},
							new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									Intent intent=new Intent(getActivity(),AppLoginActivity.class);
									startActivityForResult(intent, 0);
									dialog.dismiss();
								}
							});

				}else{ 
					// MemberIdGetter decides from the patient record whether YYMZActivityNew opens
					// at once or the input dialog appears first, with flag 0.
					mCache.viewData(new MemberIdGetter(),true);
				}
			}
		}
		if(v.getId() == R.id.BTNbirthAssessment){
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime; 
				if(!mCache.islogin()){ 
					NormalDialog dialog = DialogUtil.setDialog(getActivity(),
							getString(R.string.loginHint), new TextView(getActivity().getApplicationContext()),
							false,true, new EditText(getActivity().getApplicationContext()));
					dialog.btnNum(2);
					dialog.btnText(getString(R.string.btn_cancel),getString(R.string.btn_ok));
					dialog.setOnBtnClickL(
							new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dialog.dismiss();
								}
							},
							new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									Intent intent=new Intent(getActivity(),AppLoginActivity.class);
									startActivityForResult(intent, 0);
									dialog.dismiss();
								}
							});

				}else{ 
					// MemberBrithIdGetter makes the same check but leads to BirthKindActivity, and
					// it opens the dialog with flag 1.
					mCache.viewData(new MemberBrithIdGetter(),true);
				}
			}
		}
		if(v.getId() == R.id.BTNbirthHealth){
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime; 
				if(!mCache.islogin()){ 
					NormalDialog dialog = DialogUtil.setDialog(getActivity(),
							getString(R.string.loginHint), new TextView(getActivity().getApplicationContext()),
							false,true, new EditText(getActivity().getApplicationContext()));
					dialog.btnNum(2);
					dialog.btnText(getString(R.string.btn_cancel),getString(R.string.btn_ok));
					dialog.setOnBtnClickL(
							new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dialog.dismiss();
								}
							},
							new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									Intent intent=new Intent(getActivity(),AppLoginActivity.class);
									startActivityForResult(intent, 0);
									dialog.dismiss();
								}
							});

				}else{
					Intent intent = new Intent(getActivity(),AfterBirthActivity.class);
					// AfterBirthActivity is started for a result with request code 0, unlike the
					// tiles that use plain startActivity.
					startActivityForResult(intent, 0);
				}
			}
		}
		if(v.getId() == R.id.BTNprepareTool){
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime; 
				// The tool tile is the one tile with no login check; it is only debounced.
				Intent intent = new Intent(getActivity(),CalculatorMainActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Builder for the baby-number selector; recreated on each tap of the baby-number row in
	 * popupInputDialog.
	 */
	private AlertDialog.Builder bybyNumberDialog;
	/**
	 * babyNumberNameList and babyNumberIdList are parallel: entry i of one is the display name and
	 * entry i of the other the id string of the same TypeKindVO. BabyNumberGetter replaces both;
	 * until it succeeds they are empty and the selector shows no items.
	 */
	private List<String> babyNumberNameList = new ArrayList<String>();
	private List<String> babyNumberIdList = new ArrayList<String>();
	/**
	 * Full TypeKindVO list from BabyNumberGetter; popupInputDialog searches it to turn an id
	 * string back into a display name.
	 */
	private List<TypeKindVO> babyNumberList = new ArrayList<TypeKindVO>();
	/**
	 * Baby-number id sent by both POST getters. It comes either from the CheckPatient answer in
	 * MemberIdGetter and MemberBrithIdGetter or from a pick in the dialog's selector, and it may
	 * be null.
	 */
	private Integer selectedBabyNumberId;
	/**
	 * Date string shared by the pickers, the CheckPatient handlers and the POST getters. The
	 * pickers write it as yyyy-MM-dd; the POST handlers store it in EnvManager with the dashes
	 * removed.
	 */
	private String lastTime;
	/**
	 * Shows the personal-info dialog. num is a baby-number id string or null, lastTime only
	 * prefills the date text (the parameter hides the field of the same name), and yybirthflg
	 * picks the POST getter for OK. The callers have already copied the server values into the
	 * fields, so a confirmed dialog sends those unless the user changes them through the pickers
	 * or the selector.
	 */
	private  void popupInputDialog(String num,String lastTime,int yybirthflg) {
		// The window's content is replaced after show(), so the custom layout takes the place of
		// the one the dialog sets up when shown. Touches outside the dialog do not close it.
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity() ).create(); 
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		Window window = alertDialog.getWindow(); 
		window.setContentView(R.layout.dialog_personinfo_input);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
		LinearLayout layoutBabyNum=(LinearLayout)window.findViewById(R.id.layout_baby_num);
		final TextView textViewBabyNum = (TextView) window.findViewById(R.id.textview_baby_num); 
		LinearLayout layoutViewWeek=(LinearLayout)window.findViewById(R.id.layout_week);
		final TextView textViewWeek = (TextView) window.findViewById(R.id.textview_week);
		LinearLayout layoutLastMcFirstday=(LinearLayout)window.findViewById(R.id.layout_last_mc_firstday);
		final TextView textViewLastMcFirstday = (TextView) window.findViewById(R.id.textview_last_mc_firstday);
		final LinearLayout dialog = (LinearLayout) window.findViewById(R.id.dialog);
		// Turns the id into a name by matching it against diffNo. Example: num "2" with a kind
		// whose diffNo is "2" shows that kind's name. If no kind matches, the text stays empty and
		// OK refuses to continue; if num is null or empty, the layout's own text is left.
		if (!TextUtils.isEmpty(num)) {
			textViewBabyNum.setText("");
			for (TypeKindVO kind :babyNumberList){
				if (!TextUtils.isEmpty(num) && num.equals(kind.getDiffNo())) {
					textViewBabyNum.setText(kind.getDiffName());
					break;
				}
			}
		}

		// Stored in the field because the OK listener reads HomePagerFragment.this.yybirthflg,
		// which the parameter name would otherwise hide.
		this.yybirthflg=yybirthflg;
		// Only the date is prefilled; the week text stays as laid out until one of the two pickers
		// fills it.
		if (!TextUtils.isEmpty(lastTime))textViewLastMcFirstday.setText(lastTime);
		// The two rows feed each other: picking a date fills the week text, picking a week and day
		// fills the date text, and both write the field lastTime.
		layoutLastMcFirstday.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View view) {
				chooseFirstTime(textViewLastMcFirstday,textViewWeek,dialog);
			}
		});
		layoutViewWeek.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) { 
				chooseWeekDay(textViewLastMcFirstday,textViewWeek,dialog);
			}
		});
		layoutBabyNum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) { 
				// 上一胎几胎选项框
				bybyNumberDialog = new AlertDialog.Builder(getActivity());
				// The item array is copied from babyNumberNameList on every tap, so it reflects
				// the latest BabyNumberGetter result.
				String[] dialogStr = new String[babyNumberNameList.size()];
				for (int i = 0; i < babyNumberNameList.size(); i++) {
					dialogStr[i] = babyNumberNameList.get(i);
				}
				bybyNumberDialog.setTitle(getResources().getString(R.string.babyNum))
						.setItems(dialogStr, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								textViewBabyNum.setText(babyNumberNameList.get(whichButton));
								// The id is parsed from its string form, so each diffNo offered
								// here must be a decimal integer; otherwise Integer.valueOf throws
								// NumberFormatException.
								selectedBabyNumberId = Integer.valueOf(babyNumberIdList.get(whichButton));
								dialog.dismiss();
							}
						}).create().show();
			}
		});


		tv_title.setText(getString(R.string.personInfo));
		Button btnOK = (Button) window.findViewById(R.id.btnOK);
		Button btnCancel = (Button) window.findViewById(R.id.btnCancel);
		// Checks run in order: baby-number text first, then date text. A failure shows a
		// one-button notice and leaves the dialog open. On success the flag chooses the POST
		// getter and the dialog closes; that getter reads selectedBabyNumberId and lastTime when
		// it builds its request.
		btnOK.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				if(TextUtils.isEmpty(textViewBabyNum.getText())){
					NormalDialog dialog = DialogUtil.setDialog(getActivity(),
							"请选择胎数", new TextView(getActivity().getApplicationContext()),
							false,false, new EditText(getActivity().getApplicationContext()));
					dialog.btnNum(1);
				}else if(TextUtils.isEmpty(textViewLastMcFirstday.getText())){
					NormalDialog dialog = DialogUtil.setDialog(getActivity(),
							"请选择孕周", new TextView(getActivity().getApplicationContext()),
							false,false, new EditText(getActivity().getApplicationContext()));
					dialog.btnNum(1);
				}else {
					if(HomePagerFragment.this.yybirthflg==0){
						mCache.viewData(new PutPersonInfoGetter(),true);
					}else if(HomePagerFragment.this.yybirthflg==1){
						mCache.viewData(new PutBirthPersonInfoGetter(),true);
					}

					alertDialog.dismiss();
				}
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) { 
				alertDialog.dismiss(); 
			}

		});
	}
	/**
	 * Turns a week and day pick into a date: dayCount = week*7 + day, and the date is today minus
	 * dayCount days. Example: week 10, day 3 gives 73, so the date text becomes the day 73 days
	 * before today, formatted yyyy-MM-dd. The week text gets the week label and the day label
	 * joined.
	 */
	private void chooseWeekDay(final TextView textViewLastMcFirstday,final TextView textViewWeek,final LinearLayout dialog) {
		OptionsPopupWindow pwOptions = new OptionsPopupWindow(getActivity());
		pwOptions.setPicker(weekList,dayList, false);
		pwOptions.setCyclic(false);
		pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			public void onOptionsSelect(int options1, int option2, int options3) {
				// options1 indexes the week and option2 the day inside that week's list;
				// weekIdList and dayIdList give the numbers behind the labels.
				String week = weekList.get(options1);
				String day = dayList.get(options1).get(option2);
				textViewWeek.setText(week+day);
				int selectedWeek=weekIdList.get(options1);
				int selectedDay=dayIdList.get(options1).get(option2);
				int dayCount=selectedWeek*7+selectedDay;
				Calendar currentDate=Calendar.getInstance();
				int year = currentDate.get(Calendar.YEAR);
				int month = currentDate.get(Calendar.MONTH);
				int pregDay = currentDate.get(Calendar.DAY_OF_MONTH);
				// clear() and the three set calls keep only the calendar date and drop the time of
				// day, so the subtraction lands on a midnight.
				currentDate.clear();
				currentDate.set(Calendar.YEAR,year);
				currentDate.set(Calendar.MONTH,month);
				currentDate.set(Calendar.DATE,pregDay);
				currentDate.add(Calendar.DATE,-dayCount);
				lastTime=convertDateToString(currentDate.getTime(),"yyyy-MM-dd");
				textViewLastMcFirstday.setText(lastTime);
			}
		});
		pwOptions.showAtLocation(dialog, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Turns a picked date into a week and day count, the reverse of chooseWeekDay. Today and the
	 * pick are both cut to midnight, and the day gap is the millisecond difference divided by
	 * 86,400,000. The gap must lie between 0 and 294 days. Example: a date 100 days ago gives
	 * 100/7 = 14 weeks and 100%7 = 2 days.
	 */
	private  void chooseFirstTime(final TextView textViewLastMcFirstday,final TextView textViewWeek,final LinearLayout dialog) {
		TimePopupWindow pvTime = new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH_DAY);
		pvTime.setCyclic(false);
		pvTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				Calendar currentDate=Calendar.getInstance();
				int year = currentDate.get(Calendar.YEAR);
				int month = currentDate.get(Calendar.MONTH);
				int day = currentDate.get(Calendar.DAY_OF_MONTH);
				currentDate.clear();
				currentDate.set(Calendar.YEAR,year);
				currentDate.set(Calendar.MONTH,month);
				currentDate.set(Calendar.DATE,day);

				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				year=calendar.get(Calendar.YEAR);
				month=calendar.get(Calendar.MONTH);
				day=calendar.get(Calendar.DAY_OF_MONTH);
				calendar.clear();
				calendar.set(Calendar.YEAR,year);
				calendar.set(Calendar.MONTH,month);
				calendar.set(Calendar.DATE,day);
				// A pick later than today is refused with a notice; today itself passes and gives
				// 0 weeks 0 days.
				if(calendar.compareTo(currentDate)>0){
					NormalDialog dialog = DialogUtil.setDialog(getActivity(),
							"请输入今天之前的日期", new TextView(getActivity().getApplicationContext()),
							false,false, new EditText(getActivity().getApplicationContext()));
					dialog.btnNum(1);
				}else{
					long pregCnt=(currentDate.getTimeInMillis()-calendar.getTimeInMillis())/(1000*3600*24);
					// 294 = 42*7, so exactly 42 weeks 0 days is still accepted, while 295 days is
					// refused.
					if(pregCnt>294){
						NormalDialog dialog = DialogUtil.setDialog(getActivity(),
								"请输入小于42周的日期", new TextView(getActivity().getApplicationContext()),
								false,false, new EditText(getActivity().getApplicationContext()));
						dialog.btnNum(1);
					}else{
						// The field lastTime is written only when the pick passes both checks, so
						// a refused pick leaves the earlier value and both texts unchanged.
						lastTime=convertDateToString(date,"yyyy-MM-dd");
						textViewLastMcFirstday.setText(lastTime);
						long pregWeek=pregCnt/7;
						long pregDay=pregCnt%7;
						textViewWeek.setText(pregWeek+getResources().getString(R.string.weekUnit)+pregDay+getResources().getString(R.string.day));
					}
				}
			}
		});
		pvTime.showAtLocation(dialog, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Formats with a new SimpleDateFormat per call, using the default locale; the pickers call it
	 * with "yyyy-MM-dd".
	 */
	public static String convertDateToString(Date date,String strFormat){
		SimpleDateFormat format =new SimpleDateFormat(strFormat);
		return format.format(date);
	}
	/**
	 * Picker data built in onCreateView: weekList[i] is the label for week i and weekIdList[i] is
	 * i, for i from 0 to 42.
	 */
	private ArrayList<String> weekList=new ArrayList<String>();
	private ArrayList<Integer> weekIdList=new ArrayList<Integer>();
	/**
	 * dayIdList[i] and dayList[i] hold the day numbers 0 to 6 and their labels for week i; every
	 * week has the same seven entries.
	 */
	private ArrayList<ArrayList<Integer>> dayIdList=new ArrayList<ArrayList<Integer>>();
	private ArrayList<ArrayList<String>> dayList=new ArrayList<ArrayList<String>>();

	//获取末次月经首日后进入产检助手
	private final class LastMcFirstDayGetter extends AbstractCachedDataGetter {
		/**
		 * Fetches the patient record and, once the fragment is attached, ends in
		 * ExaminationMainActivity whatever the result code. On OK with a parsed record, lastTime
		 * takes the record's date. On Failed, on any other code, or when parsing gives null,
		 * lastTime keeps what it held.
		 */
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// A response can arrive after the fragment has left its activity;
					// getActivity() then returns null and the handler stops before any view or
					// intent work.
					if (getActivity() == null) {
						return false;
					}
					// msg.what must be an ordinal of Results; any other value makes the array
					// lookup throw ArrayIndexOutOfBoundsException.
					switch (Results.values()[msg.what]) {
						case Failed:
							break;
						case OK:
							String data = msg.getData().getString("result");
							YYMZVO personInfoVO = JSONUtil.JSONToObj(data, YYMZVO.class);
							if(personInfoVO!=null){
								lastTime=personInfoVO.getFirstTime();
							}
							break;
						default:
							break;
					}
					// Runs after the switch for every result, so when this request fails the
					// stored date is whatever lastTime held from an earlier lookup or picker.
					EnvManager.getInstance(getActivity().getApplicationContext())
							.setLastMcFirstDay(lastTime);
					Intent intent = new Intent(getActivity(),ExaminationMainActivity.class);
					startActivity(intent);
					return false;
				}
			});
		}

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.GET);
			requestInfo.setUri("api/patient/CheckPatient");
			return mCache.setHeader(requestInfo);
		}
	};
	/**
	 * Checks the patient record before YYMZActivityNew. On OK with a parsed record there are three
	 * outcomes. If getYYMZ is false, a notice leads to InformationActivity. If there is a baby
	 * number and a non-empty date, YYMZActivityNew opens. Otherwise the input dialog opens with
	 * what the record had, using flag 0. Failed and other codes show nothing.
	 */
	private final class MemberIdGetter extends AbstractCachedDataGetter {
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (getActivity() == null) {
						return false;
					}
					switch (Results.values()[msg.what]) {
						case Failed:
							break;
						case OK:
							String data = msg.getData().getString("result");
							YYMZVO personInfoVO = JSONUtil.JSONToObj(data, YYMZVO.class);
							if(personInfoVO!=null){
								// The break leaves the switch, so nothing after the notice runs;
								// the notice's one button starts InformationActivity with request
								// code 0 and closes the notice.
								if(!personInfoVO.getYYMZ()){
									NormalDialog dialog = DialogUtil.setDialog(getActivity(),
											getString(R.string.hintFirst), new TextView(getActivity().getApplicationContext()),false,true, new EditText(getActivity().getApplicationContext()));
									dialog.btnNum(1);
									dialog.title(getString(R.string.sure));
									dialog.setOnBtnClickL(
											new OnBtnClickL() {
												@Override
												public void onBtnClick() {
													Intent intent=new Intent(getActivity(),InformationActivity.class);
													startActivityForResult(intent, 0);
													dialog.dismiss();
												}
											});
									break;
								}
								// Both fields are overwritten with the server values even when
								// null or empty, so the dialog and PutPersonInfoGetter start from
								// the record, not from earlier picks.
								selectedBabyNumberId=personInfoVO.getNumberOfPregnancy();
								lastTime=personInfoVO.getFirstTime();
								if(selectedBabyNumberId!=null&&!TextUtils.isEmpty(lastTime)){
									// EnvManager gets the record's date unchanged here, whereas
									// the POST handlers store it with the dashes removed.
									EnvManager.getInstance(getActivity()).setLastMcFirstDay(personInfoVO.getFirstTime());
									Intent intent = new Intent(getActivity(),YYMZActivityNew.class);
									startActivity(intent);
								}else{
									// A null number becomes a null num, so popupInputDialog leaves
									// the number text as laid out; otherwise the id is passed as a
									// string to be matched against diffNo.
									if(selectedBabyNumberId==null){//灌双胎数据到弹出框
										popupInputDialog(null, lastTime,0);
									}else{
										popupInputDialog(selectedBabyNumberId.toString(), lastTime,0);
									}

								}

							}
							break;
						default:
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
			requestInfo.setHttpmethod(HttpMethod.GET);
			requestInfo.setUri("api/patient/CheckPatient");
			return mCache.setHeader(requestInfo);
		}
	};
	/**
	 * Same checks and outcomes as MemberIdGetter, with BirthKindActivity in place of
	 * YYMZActivityNew and flag 1, so the dialog's OK starts PutBirthPersonInfoGetter.
	 */
	private final class MemberBrithIdGetter extends AbstractCachedDataGetter {
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (getActivity() == null) {
						return false;
					}
					switch (Results.values()[msg.what]) {
						case Failed:
							break;
						case OK:
							String data = msg.getData().getString("result");
							YYMZVO personInfoVO = JSONUtil.JSONToObj(data, YYMZVO.class);
							if(personInfoVO!=null){
								if(!personInfoVO.getYYMZ()){
									NormalDialog dialog = DialogUtil.setDialog(getActivity(),
											getString(R.string.hintFirst), new TextView(getActivity().getApplicationContext()),false,true, new EditText(getActivity().getApplicationContext()));
									dialog.btnNum(1);
									dialog.title(getString(R.string.sure));
									dialog.setOnBtnClickL(
											new OnBtnClickL() {
												@Override
												public void onBtnClick() {
													Intent intent=new Intent(getActivity(),InformationActivity.class);
													startActivityForResult(intent, 0);
													dialog.dismiss();
												}
											});
									break;
								}
								selectedBabyNumberId=personInfoVO.getNumberOfPregnancy();
								lastTime=personInfoVO.getFirstTime();
								if(selectedBabyNumberId!=null&&!TextUtils.isEmpty(lastTime)){
									EnvManager.getInstance(getActivity()).setLastMcFirstDay(personInfoVO.getFirstTime());
									Intent intent = new Intent(getActivity(),BirthKindActivity.class);
									startActivity(intent);
								}else{
									if(selectedBabyNumberId==null){//灌双胎数据到弹出框
										popupInputDialog(null, lastTime,1);
									}else{
										popupInputDialog(selectedBabyNumberId.toString(), lastTime,1);
									}

								}

							}
							break;
						default:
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
			requestInfo.setHttpmethod(HttpMethod.GET);
			requestInfo.setUri("api/patient/CheckPatient");
			return mCache.setHeader(requestInfo);
		}
	};
	//请求胎数
	private final class BabyNumberGetter extends AbstractCachedDataGetter{

		/**
		 * Requests the baby-number choices for the input dialog's selector; the path ends with the
		 * index of Enums.KindEnmu.TypeBabyNum.
		 */
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/mybase/person/ethnic/" + Enums.KindEnmu.TypeBabyNum.getIndex());
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		/**
		 * Any code other than OK shows the apiError toast. On OK all three lists are replaced by
		 * fresh ones built from the response, keeping names and ids aligned by index.
		 */
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback(){
				@Override
				public boolean handleMessage(Message msg) {
					if (getActivity() == null) {
						return false;
					}
					switch(Results.values()[msg.what]){
						default:
							Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
							break;
						case OK:
							String data = msg.getData().getString("result");
							babyNumberList = JSONUtil.JSONToList(data,TypeKindVO.class);
							babyNumberNameList = new ArrayList<String>();
							babyNumberIdList = new ArrayList<String>();
							for(TypeKindVO kind :babyNumberList){
								babyNumberNameList.add(kind.getDiffName());
								babyNumberIdList.add(kind.getDiffNo());
							}
							break;
					}
					return false;
				}

			});
		}

	}
	/**
	 * Posts the chosen baby-number id and the date as JSON to "api/mybase/person/upd/". The body
	 * is built when getRequestInfo runs, so it carries the field values of that moment, as set by
	 * the dialog or a CheckPatient handler.
	 */
	private final class PutPersonInfoGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			requestInfo.setUri("api/mybase/person/upd/");
			UserInfoUpdBean save = new UserInfoUpdBean();
			save.setBabyNumId(selectedBabyNumberId);
			save.setFirstTime(lastTime);
			MediaType JSON= MediaType.parse("application/json; charset=utf-8");
			RequestBody body = null;
			try {
				// If serialization throws, the exception is printed, body stays null, and that
				// null is set on the request as it is.
				body = RequestBody.create(JSON, JSONUtil.objectToJson(save).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestInfo.setRequestBody(body);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (getActivity() == null) {
						return false;
					}
					switch(Results.values()[msg.what]){
						case OK:
							// On OK the date is stored without dashes, so yyyy-MM-dd becomes
							// yyyyMMdd, and YYMZActivityNew opens; Failed and every other code
							// show the apiError toast.
							EnvManager.getInstance(getActivity()).setLastMcFirstDay(lastTime.replace("-", ""));
							Intent intent = new Intent(getActivity(),YYMZActivityNew.class);
							startActivity(intent);
							break;
						case Failed:
						default:
							Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
							break;
					}
					return false;
				}
			});

		}

	}
	//提交胎数和末次月经首日
	private final class PutBirthPersonInfoGetter extends AbstractCachedDataGetter{

		/**
		 * Same request as PutPersonInfoGetter; only the success target differs, BirthKindActivity
		 * in place of YYMZActivityNew.
		 */
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			requestInfo.setUri("api/mybase/person/upd/");
			UserInfoUpdBean save = new UserInfoUpdBean();
			save.setBabyNumId(selectedBabyNumberId);
			save.setFirstTime(lastTime);
			MediaType JSON= MediaType.parse("application/json; charset=utf-8");
			RequestBody body = null;
			try {
				body = RequestBody.create(JSON, JSONUtil.objectToJson(save).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestInfo.setRequestBody(body);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback(){
				@Override
				public boolean handleMessage(Message msg) {
					if (getActivity() == null) {
						return false;
					}
					switch(Results.values()[msg.what]){
						case OK:
							EnvManager.getInstance(getActivity()).setLastMcFirstDay(lastTime.replace("-", ""));
							Intent intent = new Intent(getActivity(),BirthKindActivity.class);
							startActivity(intent);
							break;
						default:
							Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
							break;
					}
					return false;
				}

			});
		}

	}

	/**
	 * Checks the patient record before SummarizeActivity; a record with getYYMZ false gives the
	 * InformationActivity notice instead. Failed, other codes and an unparsed record show nothing.
	 */
	private final class introductionGetter extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/patient/CheckPatient");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (getActivity() == null) {
						return false;
					}
					switch (Results.values()[msg.what]) {
						case Failed:
							break;
						case OK:
							String data = msg.getData().getString("result");
							YYMZVO personInfoVO = JSONUtil.JSONToObj(data, YYMZVO.class);
							if(personInfoVO!=null){
								if(!personInfoVO.getYYMZ()){
									NormalDialog dialog = DialogUtil.setDialog(getActivity(),
											getString(R.string.hintFirst), new TextView(getActivity().getApplicationContext()),false,true, new EditText(getActivity().getApplicationContext()));
									dialog.btnNum(1);
									dialog.title(getString(R.string.sure));
									dialog.setOnBtnClickL(
											new OnBtnClickL() {
												@Override
												public void onBtnClick() {
													Intent intent=new Intent(getActivity(),InformationActivity.class);
													startActivityForResult(intent, 0);
													dialog.dismiss();
												}
											});
									break;
								}
								// Writes the fragment's intent field rather than a local variable.
								intent = new Intent(getActivity(),SummarizeActivity.class);
								startActivity(intent);
							}
							break;
						default:
							break;
					}
					return false;
				}
			});
		}
	};
	/**
	 * Loads the home data from "api/main": banners go into the slider, article types into
	 * listViewDownsType and articles into listViewDowns. The slider is cleared whenever the bean
	 * parses, while each list is replaced only when its part of the response is non-empty.
	 */
	private final class HomePageFragmentGetter extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/main");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case Failed:
						break;
					case OK:
						String data = msg.getData().getString("result");
						HomePageBean bean = JSONUtil.JSONToObj(data,
								HomePageBean.class);
						if (bean != null) {
							List<HomePageTopBean> beanTops = bean.getTops();
							List<HomePageDownTypeBean> beanDownsType = bean.getDownsType();
							List<HomePageDownBean> beanDowns = bean.getDowns();
							// Existing slides are removed first, so a repeated response replaces
							// the banners instead of adding to them; a null or empty tops list
							// leaves the slider empty.
							sliderImages.removeAllSliders();
							if(beanTops!=null&&beanTops.size()>0){
								// beansLittle is a copy of the tops in the order the slides are
								// added, so a slider position maps to the matching banner bean.
								final List<HomePageTopBean> beansLittle=new ArrayList<HomePageTopBean>();
								for(int i=0;i<beanTops.size();i++ ){
									beansLittle.add(beanTops.get(i));
								} 
								sliderImages.stopAutoCycle();
								for (HomePageTopBean pictureVo:beansLittle) { 
									TextSliderView textSliderView = new TextSliderView(getActivity());  
									// Each slide shows the title and the origin path of the first
									// URL entry, or a null image when the banner has no URL
									// entries.
									textSliderView
											.description(pictureVo.getTitle())
											.image((pictureVo.getUrlList()!=null&&pictureVo.getUrlList().size()>0)?pictureVo.getUrlList().get(0).getOriginPath():null)
											.setScaleType(BaseSliderView.ScaleType.Fit);
									textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {   
										@Override
										public void onSliderClick(BaseSliderView baseSliderView) {

											// The click finds its banner from the slider's current
											// position rather than from the clicked view; because
											// slides are added in list order, position i is
											// beansLittle[i].
											final HomePageTopBean obj=beansLittle.get(sliderImages.getCurrentPosition());
											Consts.NewsKinds newsKind =obj.getNewsKinds();
											// The banner kind picks one of three actions, compared
											// in turn. The first opens an article, the second
											// fetches share content and shows the share sheet, and
											// the third opens BuyVIPActivity after a login check.
											// Any other kind does nothing.
											if(newsKind==Consts.NewsKinds.新闻详细){
												Intent intent = new Intent();
												String newsId=String.valueOf(obj.getNewsId());
												int newsType=obj.getNewsType();
												String newsTypeName=String.valueOf(obj.getNewsTypeName());
												NewsCategory newsCategory=obj.getNewsCategory();
												intent.putExtra("NewsID", newsId);
												intent.putExtra("NewsType", newsType);
												intent.putExtra("NewsTypeName", newsTypeName);
												// Normal articles open NewsDetailActivity; any other
												// category opens WebViewActivity, both with request
												// code 1.
												if(newsCategory==NewsCategory.Normal){
													intent.setClass(getActivity(), NewsDetailActivity.class);
													startActivityForResult(intent, 1);
												}else{
													String title = obj.getTitle();
													// The local named shareTitle holds the news URL and
													// goes out under "url"; the "shareTitle" extra
													// receives the title, the same value as "title".
													String shareTitle = obj.getNewsURL();
													intent.putExtra("title", title);
													intent.putExtra("shareTitle", title);
													intent.putExtra("url", shareTitle);
													intent.setClass(getActivity(), WebViewActivity.class);
													startActivityForResult(intent, 1);
												}
											}else if(newsKind==Consts.NewsKinds.分享){ 
												// No login check here; ShareContentGetter's handler
												// opens the share sheet when the content arrives.
												mCache.viewData(new ShareContentGetter(),true);
											}else if(newsKind==Consts.NewsKinds.支付){ 
												if(!mCache.islogin()){
													NormalDialog dialog = DialogUtil.setDialog(getActivity(),
															getString(R.string.loginHint), new TextView(getActivity().getApplicationContext()),
															false,true, new EditText(getActivity().getApplicationContext()));
													dialog.btnNum(2);
													dialog.btnText(getString(R.string.btn_cancel),getString(R.string.btn_ok));
													dialog.setOnBtnClickL(
															new OnBtnClickL() {
																@Override
																public void onBtnClick() {
																	dialog.dismiss();
																}
															},
															new OnBtnClickL() {
																@Override
																public void onBtnClick() {
																	Intent intent=new Intent(getActivity(),AppLoginActivity.class);
																	startActivityForResult(intent, 0);
																	dialog.dismiss();
																}
															});
												}else{
													// Writes the fragment's intent field rather than a
													// local variable, and passes "isFromMy" as true.
													intent = new Intent(getActivity(),BuyVIPActivity.class);
													intent.putExtra("isFromMy", true);
													startActivity(intent);
												} 
											}
										}
									});
									sliderImages.addSlider(textSliderView);
									// This sits inside the loop, so with three banners
									// setDuration(10000) and startAutoCycle run three times. With
									// one banner both are skipped and the slider stays still, as
									// initView left it.
									if(beansLittle.size()>1){
										sliderImages.setDuration(10000);
										sliderImages.startAutoCycle(); 
									}
								}
							}
							// Type list: replaced only when the response has entries; otherwise
							// the adapter keeps what it showed before.
							if(beanDownsType!=null&&beanDownsType.size()>0){
								if (downTypeAdapter == null) {
									downTypeAdapter = new DownsTypeAdapter(
											getActivity()
													.getApplicationContext());
								}
								// The adapter keeps the response list itself, and the item
								// listener reads through the adapter, so taps resolve against that
								// list.
								downTypeAdapter.setRecordInfo(beanDownsType);
								listViewDownsType.setAdapter(downTypeAdapter);
								listViewDownsType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position,
															long id) {
										Intent intent = new Intent();
										// A type tap opens SchoolListActivity with request code 1,
										// passing the type id and title.
										HomePageDownTypeBean women_schoolVO = (HomePageDownTypeBean) downTypeAdapter.getItem(position);
										int newsTypeId = women_schoolVO.getNewsTypeID();
										String newsTypeName = women_schoolVO.getTitle();
										intent.putExtra("newsTypeId", newsTypeId);
										intent.putExtra("newsTypeName", newsTypeName);
										intent.setClass(getActivity(), SchoolListActivity.class);
										startActivityForResult(intent, 1);
									}
								});
							}
							// Article list: same pattern, with DownsAdapter choosing a row layout
							// for each item.
							if(beanDowns!=null&&beanDowns.size()>0){
								if (downAdapter == null) {
									downAdapter = new DownsAdapter(
											getActivity()
													.getApplicationContext());
								}
								downAdapter.setRecordInfo(beanDowns);
								listViewDowns.setAdapter(downAdapter);
								listViewDowns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										Intent intent = new Intent();
										HomePageDownBean women_schoolVO=(HomePageDownBean) downAdapter.getItem(position);
										intent.putExtra("NewsID", String.valueOf(women_schoolVO.getNewsId()));
										intent.putExtra("NewsType", women_schoolVO.getNewsType());
										intent.putExtra("NewsTypeName", women_schoolVO.getNewsTypeName());
										// Same routing as a banner article: Normal opens
										// NewsDetailActivity, anything else opens WebViewActivity
										// with the title and URL.
										if (women_schoolVO.getNewsCategory() == NewsCategory.Normal) {
											intent.setClass(getActivity(), NewsDetailActivity.class);
											startActivityForResult(intent, 1);
										}else{
											intent.putExtra("title", women_schoolVO.getTitle().toString());
											intent.putExtra("shareTitle", women_schoolVO.getTitle().toString());
											intent.putExtra("url", women_schoolVO.getNewsURL());
											intent.setClass(getActivity(), WebViewActivity.class);
											startActivityForResult(intent, 1);
										}
									}
								});
							}

							// Runs after both lists are set, and only when the bean parsed.
							sliderImages.setFocusable(true);
							sliderImages.setFocusableInTouchMode(true);
							sliderImages.requestFocus();
						}
						break;
					default:
						break;
					}
					return false;
				}
			});
		}
	};
	/**
	 * Passed to ShareUtil for both QQ shares; its three callbacks are empty, so QQ results have no
	 * effect here.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError e) {
		}
	};
	//请求分享链接
	private final class ShareContentGetter extends AbstractCachedDataGetter {
		/**
		 * Fetches the share link, title and summary from "api/share"; started from the share
		 * banner.
		 */
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/share");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (getActivity() == null) {
						return false;
					}
					// Failed shows a short toast. OK with content fills the three share fields and
					// then shows the sheet, which reads them when its buttons are tapped. Other
					// codes do nothing.
					switch (Results.values()[msg.what]) {
						case Failed:
							Toast.makeText(getActivity(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
							break;
						case OK:
							String data = msg.getData().getString("result");
							ShareContentVO content = JSONUtil.JSONToObj(data, ShareContentVO.class);
							Log.v("share", String.valueOf(content));
							if(content!=null){
								shareUrl = content.getUrl();
								shareTitle = content.getTitle();
								shareContent = content.getSummary();
								showPopwindow();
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
	/**
	 * Shows the share sheet at the bottom of the activity's parent view and dims the activity
	 * window to alpha 0.5. The dismiss listener sets alpha back to 1, so each path that closes the
	 * sheet undoes the dimming. Two buttons share to WeChat and two to QQ; each stores a share
	 * count in EnvManager before sending.
	 */
	private void showPopwindow() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popwindowlayout, null);
		window = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		float bgAlpha=0.5f;
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.white));
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		// The anchor is looked up in the activity's view tree by R.id.parent, so a view with that
		// id must be on screen.
		window.showAtLocation((View) getActivity().findViewById(R.id.parent), Gravity.BOTTOM, 0, 0);
		ImageView weixinBtn = (ImageView) layout.findViewById(R.id.weixin);
		ImageView qqBtn = (ImageView) layout.findViewById(R.id.qq1);
		ImageView qZone = (ImageView) layout.findViewById(R.id.q_zone1);
		weixinBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without WeChat installed, the sheet is closed before installWX shows its notice;
				// closing it also runs the dismiss listener and restores the window alpha.
				if (!api.isWXAppInstalled()) {
					window.dismiss();
					installWX();
				}else{
					EnvManager.getInstance(getActivity().getApplicationContext()).setShareCnt(1);
					// shareType 0 here and 1 on the friend button is the only difference between
					// the two WeChat paths; both store share count 1.
					shareType = 0;
					ShareUtil.shareMessageToWX(shareUrl, shareTitle, shareContent, shareType, api ,getActivity().getApplicationContext());
					window.dismiss();
				}
			}
		});
		ImageView friendBtn = (ImageView) layout.findViewById(R.id.friend1);
		friendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!api.isWXAppInstalled()) {
					window.dismiss();
					installWX();
				}else{
					EnvManager.getInstance(getActivity().getApplicationContext()).setShareCnt(1);
					shareType = 1;
					ShareUtil.shareMessageToWX(shareUrl, shareTitle, shareContent, shareType, api, getActivity().getApplicationContext());
					window.dismiss();
				}
			}
		});
		qqBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// QQ shares store share count 2; the last argument, 0 here and 1 on the zone
				// button, is the only difference between the two QQ paths.
				EnvManager.getInstance(getActivity().getApplicationContext()).setShareCnt(2);
				ShareUtil.shareMessageTOQQ(v, mTencent, getActivity(), qqShareListener, shareUrl, shareTitle, shareContent, 0);
				window.dismiss();
			}
		});
		qZone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EnvManager.getInstance(getActivity().getApplicationContext()).setShareCnt(2);
				ShareUtil.shareMessageTOQQ(v, mTencent, getActivity(), qqShareListener,shareUrl,shareTitle,shareContent, 1);
				window.dismiss();
			}
		});
		// Restores full opacity whenever the sheet closes, whether by a share button, the WeChat
		// notice path or any other dismissal.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				float bgAlpha = 1;
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = bgAlpha;
				getActivity().getWindow().setAttributes(lp);
			}
		});
	}
	/**
	 * Shows a one-button notice asking for WeChat. Then, if the input method manager reports
	 * itself active, it toggles the soft keyboard with SHOW_IMPLICIT and HIDE_NOT_ALWAYS.
	 */
	public void installWX(){
		NormalDialog dialog = DialogUtil.setDialog(getActivity(),
				getString(R.string.pleaseInstallWeixin), new TextView(getActivity().getApplicationContext()),false,true, new EditText(getActivity().getApplicationContext()));
		dialog.btnNum(1);
		String[] title = {getString(R.string.btn_ok)};
		dialog.btnText(title);
		dialog.setOnBtnClickL(
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}
				});
		InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * Adapter for the article-type list; rows use the left layout and are recycled through a
	 * ContentViewHolder kept in the view's tag.
	 */
	public class DownsTypeAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		private List<HomePageDownTypeBean> homePageDownList;

		public DownsTypeAdapter(Context context) {
			mContext=context;
			homePageDownList = new ArrayList<HomePageDownTypeBean>();
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return homePageDownList.size();
		}

		@Override
		public Object getItem(int position) {
			return homePageDownList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Thumbnail size is the screen width minus 40 dp, split in three, at 16:9. Example:
			// 1080 px at density 3 gives (1080-120)/3 = 320 px wide and 320*9/16 = 180 px high.
			int width = ScreenSizeUtil.GetScreenWidth(getActivity());
			int singleWidth = (width - ScreenSizeUtil.dip2px(getActivity(), 40))/3;
			RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams(singleWidth,(singleWidth*9/16));
			ContentViewHolder holder;
			if (convertView == null) {
				holder = new ContentViewHolder();
				convertView = inflater.inflate(R.layout.fragment_homepage_left, parent, false);
				holder.marticle_image = (ImageView) convertView.findViewById(R.id.article_image);
				holder.marticle_heading = (TextView) convertView.findViewById(R.id.textview_news_type);	
				holder.timeClock = (TextView) convertView.findViewById(R.id.timeClock);
				convertView.setTag(holder);
			} else {
				holder = (ContentViewHolder) convertView.getTag();
			}
			// Visibility is reset to GONE on every bind because a recycled row may still be
			// VISIBLE from an earlier item; only a row with a non-empty thumbnail path shows the
			// image.
			holder.marticle_image.setVisibility(View.GONE);
			holder.marticle_image.setLayoutParams(lp);
			if((homePageDownList.get(position).getUrl()!=null)&&(!TextUtils.isEmpty(homePageDownList.get(position).getUrl().getThumbnailPath()))){
				holder.marticle_image.setVisibility(View.VISIBLE);
				Picasso.with(mContext).load(homePageDownList.get(position).getUrl().getThumbnailPath())
						.centerCrop()
						.fit()
						.config(Bitmap.Config.RGB_565)
						.into(holder.marticle_image);
			}
			holder.marticle_heading.setText(homePageDownList.get(position).getTitle());
			// The modification date is formatted with StringUtils.convertDateToStringUTC as
			// yyyy-MM-dd.
			holder.timeClock.setText(StringUtils.convertDateToStringUTC(homePageDownList.get(position).getModdate(),"yyyy-MM-dd"));
			return convertView;
		}

		/**
		 * Keeps the caller's list rather than a copy and refreshes; a null list would make
		 * getCount throw on the next layout.
		 */
		public void setRecordInfo(List<HomePageDownTypeBean> homePageDownList) {
			this.homePageDownList = homePageDownList;
			this.notifyDataSetChanged();
		}

		/**
		 * Appends to the current list, creating one if it is null; the list passed in must not be
		 * null, since addAll throws on null.
		 */
		public void addAllRecordInfo(List<HomePageDownTypeBean> homePageDownList) {
			if (this.homePageDownList == null) {
				this.homePageDownList = new ArrayList<HomePageDownTypeBean>();
			}
			this.homePageDownList.addAll(homePageDownList);
			this.notifyDataSetChanged();
		}
		/**
		 * Cached view references for one recycled row.
		 */
		public class ContentViewHolder {
			ImageView marticle_image;
			TextView marticle_heading,timeClock;
		}
	}
	/**
	 * Adapter for the article list; each row's layout is chosen by the item's viewtype. For the
	 * five known types, getView inflates a new view on every call and ignores convertView, so no
	 * row is recycled. The holder fields are overwritten on each call and never stored in a tag.
	 */
	public class DownsAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Holder fields shared across getView calls; each call assigns a fresh holder of the type
		 * it needs, so they only reflect the last row built.
		 */
		private Left left;
		private Right right;
		private None none;
		private Down down;
		private Some some;
		private LayoutInflater inflater;
		private List<HomePageDownBean> homePageDownList;

		public DownsAdapter(Context context) {
			mContext=context;
			homePageDownList = new ArrayList<HomePageDownBean>();
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return homePageDownList.size();
		}

		@Override
		public Object getItem(int position) {
			return homePageDownList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Sizes are computed per call. At 1080 px and density 3, singleWidth = (1080-120)/3 =
			// 320 px and the thumbnails are 320 x 180 px; the wide image is 1080-60 = 1020 px wide
			// and 1020*9/16 = 573 px high.
			int width = ScreenSizeUtil.GetScreenWidth(getActivity());
			int singleWidth = (width - ScreenSizeUtil.dip2px(getActivity().getApplicationContext(), 40))/3;
			LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(width - ScreenSizeUtil.dip2px(getActivity().getApplicationContext(), 20),
					(width - ScreenSizeUtil.dip2px(getActivity().getApplicationContext(), 20))*9/16);
			LinearLayout.LayoutParams lp1  = new LinearLayout.LayoutParams(singleWidth,(singleWidth*9/16));
			LinearLayout.LayoutParams lp2  = new LinearLayout.LayoutParams(singleWidth,(singleWidth*9/16));
			// lp2 adds a 10 dp left margin for the second and third thumbnails of the three-image
			// row. At density 3 the row is 320+30+320+30+320 = 1020 px, the same width as the wide
			// image.
			lp2.setMargins(ScreenSizeUtil.dip2px(getActivity().getApplicationContext(), 10), 0, 0, 0);
			RelativeLayout.LayoutParams lp3  = new RelativeLayout.LayoutParams(singleWidth,(singleWidth*9/16));
			RelativeLayout.LayoutParams lp4  = new RelativeLayout.LayoutParams(singleWidth,(singleWidth*9/16));
			// An item whose viewtype matches none of the five branches gets the incoming
			// convertView back unchanged.
			if(Enums.ViewType.SingleLeft== homePageDownList.get(position).getViewtype()){
				left = new Left();
				convertView = inflater.inflate(R.layout.fragment_homepage_left, parent, false);
				left.marticle_image = (ImageView) convertView.findViewById(R.id.article_image);
				left.marticle_heading = (TextView) convertView.findViewById(R.id.textview_news_type);	
				left.timeClock = (TextView) convertView.findViewById(R.id.timeClock);
				left.marticle_heading.setText(homePageDownList.get(position).getTitle());
				left.timeClock.setText(StringUtils.convertDateToStringUTC(homePageDownList.get(position).getModdate(),"yyyy-MM-dd"));
				if((homePageDownList.get(position).getUrlList()!=null)&&(homePageDownList.get(position).getUrlList().size()>0)&&(!TextUtils.isEmpty(homePageDownList.get(position).getUrlList().get(0).getThumbnailPath()))){
					Picasso.with(mContext).load(homePageDownList.get(position).getUrlList().get(0).getThumbnailPath())
							.centerCrop().fit().config(Bitmap.Config.RGB_565).into(left.marticle_image);
				}else{
					// Placeholder drawable when the item has no first thumbnail path.
					Picasso.with(mContext).load(R.drawable.load_img).centerCrop().fit().config(Bitmap.Config.RGB_565).into(left.marticle_image);
				}
				left.marticle_image.setLayoutParams(lp3);
			}else if(Enums.ViewType.SingleRight==homePageDownList.get(position).getViewtype()){
				right = new Right();
				convertView = inflater.inflate(R.layout.fragment_homepage_right, parent, false);
				right.marticle_image = (ImageView) convertView.findViewById(R.id.article_image);
				right.marticle_heading = (TextView) convertView.findViewById(R.id.textview_news_type);	
				right.timeClock = (TextView) convertView.findViewById(R.id.timeClock);
				right.marticle_heading.setText(homePageDownList.get(position).getTitle());
				right.timeClock.setText(StringUtils.convertDateToStringUTC(homePageDownList.get(position).getModdate(),"yyyy-MM-dd"));
				if((homePageDownList.get(position).getUrlList()!=null)&&(homePageDownList.get(position).getUrlList().size()>0)&&(!TextUtils.isEmpty(homePageDownList.get(position).getUrlList().get(0).getThumbnailPath()))){
					Picasso.with(mContext).load(homePageDownList.get(position).getUrlList().get(0).getThumbnailPath())
							.centerCrop().fit().config(Bitmap.Config.RGB_565).into(right.marticle_image);
				}else{
					Picasso.with(mContext).load(R.drawable.load_img).centerCrop().fit().config(Bitmap.Config.RGB_565).into(right.marticle_image);
				}
				// lp3 is built anew on each call, so adding ALIGN_PARENT_RIGHT here affects only
				// this row's image.
				lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				right.marticle_image.setLayoutParams(lp3);
			}else if(Enums.ViewType.None==homePageDownList.get(position).getViewtype()){
				none = new None();
				convertView = inflater.inflate(R.layout.fragment_homepage_none, parent, false);
				none.marticle_heading = (TextView) convertView.findViewById(R.id.textview_news_type);	
				none.timeClock = (TextView) convertView.findViewById(R.id.timeClock);
				none.marticle_heading.setText(homePageDownList.get(position).getTitle());
				none.timeClock.setText(StringUtils.convertDateToStringUTC(homePageDownList.get(position).getModdate(),"yyyy-MM-dd"));
			}else if(Enums.ViewType.SingleDown==homePageDownList.get(position).getViewtype()){
				down = new Down();
				convertView = inflater.inflate(R.layout.fragment_homepage_down, parent, false);
				down.marticle_image = (ImageView) convertView.findViewById(R.id.article_image);
				down.marticle_heading = (TextView) convertView.findViewById(R.id.textview_news_type);	
				down.timeClock = (TextView) convertView.findViewById(R.id.timeClock);
				down.marticle_heading.setText(homePageDownList.get(position).getTitle());
				down.timeClock.setText(StringUtils.convertDateToStringUTC(homePageDownList.get(position).getModdate(),"yyyy-MM-dd"));
				// The wide image gets the full-width 16:9 params before loading starts.
				down.marticle_image.setLayoutParams(lp);
				if((homePageDownList.get(position).getUrlList()!=null)&&(homePageDownList.get(position).getUrlList().size()>0)&&(!TextUtils.isEmpty(homePageDownList.get(position).getUrlList().get(0).getThumbnailPath()))){
					Picasso.with(mContext).load(homePageDownList.get(position).getUrlList().get(0).getThumbnailPath())
							.centerCrop().fit().config(Bitmap.Config.RGB_565).into(down.marticle_image);
				}else{
					Picasso.with(mContext).load(R.drawable.load_img).centerCrop().fit().config(Bitmap.Config.RGB_565).into(down.marticle_image);
				}
			}else if(Enums.ViewType.MultiDown==homePageDownList.get(position).getViewtype()){
				some = new Some();
				convertView = inflater.inflate(R.layout.fragment_homepage_some, parent, false);
				some.marticle_image = (ImageView) convertView.findViewById(R.id.article_image);
				some.marticle1_image =(ImageView) convertView.findViewById(R.id.article1_image);
				some.marticle3_image =(ImageView) convertView.findViewById(R.id.article2_image);
				some.marticle_heading = (TextView) convertView.findViewById(R.id.textview_news_type);	
				some.timeClock = (TextView) convertView.findViewById(R.id.timeClock);
				some.marticle_heading.setText(homePageDownList.get(position).getTitle());
				some.timeClock.setText(StringUtils.convertDateToStringUTC(homePageDownList.get(position).getModdate(),"yyyy-MM-dd"));
				// The first thumbnail has no left margin; the other two share lp2.
				some.marticle_image.setLayoutParams(lp1);
				some.marticle1_image.setLayoutParams(lp2);
				some.marticle3_image.setLayoutParams(lp2);
				// Only the first URL decides the branch. The second and third thumbnails are read
				// only when the list holds them; otherwise the placeholder is shown.
				if((homePageDownList.get(position).getUrlList()!=null)&&(homePageDownList.get(position).getUrlList().size()>0)&&(!TextUtils.isEmpty(homePageDownList.get(position).getUrlList().get(0).getThumbnailPath()))){
					Picasso.with(mContext).load(homePageDownList.get(position).getUrlList().get(0).getThumbnailPath())
							.centerCrop().fit().config(Bitmap.Config.RGB_565).into(some.marticle_image);
					if(homePageDownList.get(position).getUrlList().size()>1){
						Picasso.with(mContext).load(homePageDownList.get(position).getUrlList().get(1).getThumbnailPath())
								.centerCrop().fit().config(Bitmap.Config.RGB_565).into(some.marticle1_image);
					}else{
						Picasso.with(mContext).load(R.drawable.load_img).centerCrop().fit().config(Bitmap.Config.RGB_565).into(some.marticle1_image);
					}
					if(homePageDownList.get(position).getUrlList().size()>2){
						Picasso.with(mContext).load(homePageDownList.get(position).getUrlList().get(2).getThumbnailPath())
								.centerCrop().fit().config(Bitmap.Config.RGB_565).into(some.marticle3_image);
					}else{
						Picasso.with(mContext).load(R.drawable.load_img).centerCrop().fit().config(Bitmap.Config.RGB_565).into(some.marticle3_image);
					}
				}else{
					Picasso.with(mContext).load(R.drawable.load_img).centerCrop().fit().config(Bitmap.Config.RGB_565).into(some.marticle_image);
					Picasso.with(mContext).load(R.drawable.load_img).centerCrop().fit().config(Bitmap.Config.RGB_565).into(some.marticle1_image);
					Picasso.with(mContext).load(R.drawable.load_img).centerCrop().fit().config(Bitmap.Config.RGB_565).into(some.marticle3_image);
				}
			}
			return convertView;
		}
		public void setRecordInfo(List<HomePageDownBean> homePageDownList) {
			this.homePageDownList = homePageDownList;
			this.notifyDataSetChanged();
		}

		public void addAllRecordInfo(List<HomePageDownBean> homePageDownList) {
			if (this.homePageDownList == null) {
				this.homePageDownList = new ArrayList<HomePageDownBean>();
			}
			this.homePageDownList.addAll(homePageDownList);
			this.notifyDataSetChanged();
		}
		/**
		 * Holders for the five row layouts; None has no image field because its layout shows text
		 * only.
		 */
		public class Left{
			ImageView marticle_image;
			TextView marticle_heading,timeClock;
		}
		public class Right{
			ImageView marticle_image;
			TextView marticle_heading,timeClock;
		}
		public class None{
			TextView marticle_heading,timeClock;
		}
		public class Down{
			ImageView marticle_image;
			TextView marticle_heading,timeClock;
		}
		public class Some{
			ImageView marticle_image,marticle1_image,marticle3_image;
			TextView marticle_heading,timeClock;
		}
	}
}
