/*
 * Shows a list of report entries and, for each tap, either opens a report screen directly or first
 * asks the server whether the user has that report. For server-checked entries, onClick picks an
 * AbstractCachedDataGetter subclass and hands it to mCache.viewData. The getter's getRequestInfo
 * builds the GET request, and the Handler that its initHandler puts in mHandler receives the
 * outcome as a Message: what is a Results ordinal and the "result" string holds JSON. From that
 * JSON the handler opens a full-detail screen, opens a qualified-results screen, or shows a
 * one-button "haveNot" dialog. Classification_2 is shared state: it is read by the getter's
 * request URI and copied into extras, so onClick assigns it before calling viewData.
 */
package com.jaldania.pregnant.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.CommonFile.Enums;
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
import com.jaldania.pregnant.home.Newborn.Activity.NewbornDetailReportActivity;
import com.jaldania.pregnant.home.Newborn.Activity.NewbornOkDetailReportActivity;
import com.jaldania.pregnant.home.Newborn.Bean.NewbornBasicReportBean;
import com.jaldania.pregnant.home.PreparePregnant.Activity.ReportActivity;
import com.jaldania.pregnant.home.assistant.pregnancy.activity.PregnancyTestReportActivity;
import com.jaldania.pregnant.home.birthkind.BabyWeightResultsActivity;
import com.jaldania.pregnant.home.birthkind.DetailedBirthKindActivity;
import com.jaldania.pregnant.home.birthkind.VO.ChildbirthAssessModelForApi;
import com.jaldania.pregnant.home.birthkind.VO.ChildbirthEasyEFWModelForApi;
import com.jaldania.pregnant.home.chhf.ChhfOkDetailReportActivity;
import com.jaldania.pregnant.home.chhf.DetailedAssessmentActivity;
import com.jaldania.pregnant.home.chhf.VO.AnswerCheckVO;
import com.jaldania.pregnant.home.gwpg.summarize.GwpgOkDetailReportActivity;
import com.jaldania.pregnant.home.gwpg.summarize.VO.GWDVO;
import com.jaldania.pregnant.home.yymz.monitor.WeightMonitorActivity;
import com.jaldania.pregnant.home.yymz.monitor.bloodsugarmonitoringActivity1;
import com.jaldania.pregnant.home.yymz.record.Nutrition_Record_Activity;

import java.math.BigDecimal;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Acts as the single click listener for every report row, so each row's behaviour is chosen by
 * view id in onClick.
 */
public class MyReportActivity extends ActionBarActivity implements View.OnClickListener{
	private ActionBar actionBar;
	private LinearLayout layout_newborn;
	private LinearLayout layout_baby_weight;
	private LinearLayout layout_guide;
	private LinearLayout prepareriskLL;
	private LinearLayout earlyriskLL;
	private LinearLayout midriskLL;
	private LinearLayout basicevaluationLL;
	private LinearLayout lateriskLL;
	private LinearLayout postpartumLL;
	private LinearLayout NuReportLL;
	private LinearLayout bloodsugarLL;
	private LinearLayout weightLL;
	private LinearLayout modLL;
	/**
	 * Reused by several handlers for the intent they launch; a few handlers declare a local intent
	 * of the same name instead.
	 */
	private Intent intent;
	private DataCache mCache;
	/**
	 * Ordinal of the Enums.Classification stage chosen by the last stage-dependent tap. Only the
	 * four pregnancy-stage rows and the newborn row set it; other rows leave the previous value in
	 * place.
	 */
	private int Classification_2;
	/**
	 * Minimum gap in milliseconds between two accepted taps in onClick.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	/**
	 * Starts at 0, so the first tap is always accepted, because any current epoch time is far more
	 * than 1000 ms past zero.
	 */
	private long lastClickTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_report);
		// Built on the application context and used both to run every getter and to add headers to
		// each request.
		mCache = new DataCache(getApplicationContext());
		initView();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		actionBar = getSupportActionBar();
		// Back navigation from the action bar's home item is handled in onOptionsItemSelected.
		ActionBarUtil.setActionBar(actionBar, this.getString(R.string.myReportLabel), true, this);
		NuReportLL= (LinearLayout) findViewById(R.id.NuReportLL);
		bloodsugarLL = (LinearLayout) findViewById(R.id.bloodsugarLL);
		weightLL = (LinearLayout) findViewById(R.id.weightLL);
		prepareriskLL = (LinearLayout) findViewById(R.id.prepareriskLL);
		earlyriskLL = (LinearLayout) findViewById(R.id.earlyriskLL);
		midriskLL = (LinearLayout) findViewById(R.id.midriskLL);
		lateriskLL = (LinearLayout) findViewById(R.id.lateriskLL);
		postpartumLL = (LinearLayout) findViewById(R.id.postpartumLL);
		basicevaluationLL = (LinearLayout) findViewById(R.id.basicevaluationLL);
		modLL = (LinearLayout) findViewById(R.id.modLL);
		layout_newborn = (LinearLayout) findViewById(R.id.layout_newborn);
		layout_baby_weight = (LinearLayout) findViewById(R.id.layout_baby_weight);
		layout_guide = (LinearLayout) findViewById(R.id.layout_guide);
		
		// All thirteen rows share this activity as listener. Adding a row needs both a
		// registration here and a matching case in onClick.
		NuReportLL.setOnClickListener(this);
		bloodsugarLL.setOnClickListener(this);
		weightLL.setOnClickListener(this);
		prepareriskLL.setOnClickListener(this);
		earlyriskLL.setOnClickListener(this);
		midriskLL.setOnClickListener(this);
		lateriskLL.setOnClickListener(this);
		postpartumLL.setOnClickListener(this);
		basicevaluationLL.setOnClickListener(this);
		modLL.setOnClickListener(this);
		layout_newborn.setOnClickListener(this);
		layout_baby_weight.setOnClickListener(this);
		layout_guide.setOnClickListener(this);

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Closes the screen, then still falls through to the superclass call for the return
			// value.
			this.finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(View v) {
		// Debounce example: if the last accepted tap was at 4500 and this one is at 5000, the gap
		// of 500 is not greater than 1000, so the tap is ignored. Ignored taps do not move
		// lastClickTime, so the window is counted from the last accepted tap. A gap of exactly
		// 1000 is also ignored because the test is strict.
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
		switch (v.getId()) {
		//营养报告
		case R.id.NuReportLL:
			// Nutrition, blood sugar, weight and basic evaluation open their screens directly,
			// with no server check.
			intent = new Intent(MyReportActivity.this,Nutrition_Record_Activity.class);
			startActivity(intent);
			break;
		//血糖监测报告
		case R.id.bloodsugarLL:
			intent = new Intent(MyReportActivity.this,bloodsugarmonitoringActivity1.class);
			startActivity(intent);
			break;	
		//体重监测报告
		case R.id.weightLL:
			intent = new Intent(MyReportActivity.this,WeightMonitorActivity.class);
			startActivity(intent);
			break;
		//备孕风险评估
		case R.id.prepareriskLL:
			// The stage must be stored before viewData, because getSimpleReport reads
			// Classification_2 both for its URI and for the extras it sends on.
			Classification_2 = Enums.Classification.备孕.ordinal();
			mCache.viewData(new getSimpleReport(), true);
			break;
		//早孕风险评估
		case R.id.earlyriskLL:
			Classification_2 = Enums.Classification.早孕.ordinal();
			mCache.viewData(new getSimpleReport(), true);
			break;
		//中孕风险评估
		case R.id.midriskLL:
			Classification_2 = Enums.Classification.中孕.ordinal();
			mCache.viewData(new getSimpleReport(), true);
			break;
		//晚孕风险评估
		case R.id.lateriskLL:
			Classification_2 = Enums.Classification.晚孕.ordinal();
			mCache.viewData(new getSimpleReport(), true);
			break;
		//产后恢复
		case R.id.postpartumLL:
			// Postpartum recovery does not depend on a stage, so Classification_2 is left
			// unchanged here.
			mCache.viewData(new checkAbDetection(), true);
			break;
		//评估报告
		case R.id.basicevaluationLL:
			intent = new Intent(MyReportActivity.this,PregnancyTestReportActivity.class);
			startActivity(intent);
			break;
		//分娩方式
		case R.id.modLL:
			mCache.viewData(new checkChildBirthDetection(), true);
			break;
			//新生儿
		case R.id.layout_newborn:
			// Newborn also uses Classification_2, which checkNewbornDetecction appends to its
			// request URI.
			Classification_2 = Enums.Classification.新生儿.ordinal();
			mCache.viewData(new checkNewbornDetecction(), true);
			break;
			//宝宝体重预测
		case R.id.layout_baby_weight:
			mCache.viewData(new checkWeightDetecction(), true);
			break;
			//使用指南
		case R.id.layout_guide:
			// The guide row asks the server for a flag before deciding whether there is a report
			// to show.
			mCache.viewData(new IsViewGetter(), true);
			break;

		default:
			break;
		}
		}
	}
	/**
	 * 使用指南
	 */
	private final class IsViewGetter extends AbstractCachedDataGetter{
		/**
		 * Handles the usage-guide check. An IsFlg equal to the 直接进 ordinal opens ReportActivity;
		 * any other value shows the "haveNot" dialog.
		 */
		@Override
		public void initHandler(){
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is used as an index into Results.values(), so it must be a valid
					// Results ordinal.
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						try {
							JSONObject jsonObject = new JSONObject(data);
							// A missing or non-numeric IsFlg, or JSON that will not parse, ends in
							// the empty catch below, so neither a screen nor a dialog appears.
							int IsFlg1=jsonObject.getInt("IsFlg");
							//IsFlg为直接进时打开报告
							if(IsFlg1==Enums.IsFlg.直接进.ordinal()){
								Intent report = new Intent(MyReportActivity.this,ReportActivity.class);
								// Tells ReportActivity it was opened from the 我的 path, with
								// jumpFlag set like the other detail launches.
								report.putExtra("fromWhere", Enums.GetKings.我的.ordinal());
								report.putExtra("jumpFlag",true);
								startActivity(report);
							}
							//否则提示暂无报告
							else{
								// The TextView and EditText are created only to pass to
								// DialogUtil.setDialog together with the haveNot text. The same
								// dialog setup is repeated in every getter.
								TextView contentTxt = new TextView(getApplicationContext());
								EditText editText=new EditText(getApplicationContext());
								NormalDialog dialog = DialogUtil.setDialog(MyReportActivity.this, getString(R.string.haveNot),contentTxt,false,false,editText);
								dialog.setCanceledOnTouchOutside(false) ;
								// One button only, and touching outside the dialog does not
								// dismiss it (set on the line above).
								dialog.btnNum(1);
							}
						} catch (Exception e) {
						}
						break;
					default:
						// Every non-OK result, including Failed, ends here with the generic
						// apiError toast.
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
		}
		@Override
		public RequestInfo getRequestInfo(){
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			// Unlike the other getters, this URI appends the enum constant itself rather than an
			// ordinal.
			requestInfo.setUri("Api/ForPregnancy/getflg/" + Enums.GetKings.我的);
			requestInfo.setHttpmethod(HttpMethod.GET);
			// The request is returned with whatever headers mCache.setHeader adds.
			return mCache.setHeader(requestInfo);
		}
	}
	/**
	 * 产后恢复
	 */
	private final class checkAbDetection extends AbstractCachedDataGetter {
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					// Only Failed shows a toast here. Other non-OK results fall to the default
					// case and do nothing visible.
					case Failed :
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();
						break;
					case OK:
					
						String data = msg.getData().getString("result");
						// If the JSON does not map to AnswerCheckVO and null comes back, the whole
						// branch is skipped and the tap has no visible effect.
						com.jaldania.pregnant.home.chhf.VO.AnswerCheckVO reportBasicVO =  JSONUtil.JSONToObj(data, AnswerCheckVO.class);
						Integer reviewCnt;
						Integer fitnessCnt;
						boolean isView;
						if(reportBasicVO !=null){
							reviewCnt=reportBasicVO.getReviewCnt();
							fitnessCnt=reportBasicVO.getFitnessCnt();
							isView=reportBasicVO.isView(); //是否有数据 true 有 false无
							//有待审评项，或没有合格测评时，查看全部测评结果
							if(reviewCnt!=null && reviewCnt !=0 ||  fitnessCnt==null || fitnessCnt<=0){
								
						//产后全部测评
								if(isView){
									// The condition above reads as (reviewCnt non-null and
									// nonzero) or fitnessCnt is null or fitnessCnt ≤ 0, because &&
									// binds tighter than ||. Example: reviewCnt=0 with
									// fitnessCnt=3 goes to the qualified screen. reviewCnt=2 with
									// fitnessCnt=3 comes here, and then isView chooses between the
									// detail screen and the dialog.
									intent = new Intent(MyReportActivity.this,
											DetailedAssessmentActivity.class);
									intent.putExtra("jumpFlag",true);
									MyReportActivity.this.startActivity(intent);
									 
								}else{
									TextView contentTxt = new TextView(getApplicationContext());
									EditText editText=new EditText(getApplicationContext());
									NormalDialog dialog = DialogUtil.setDialog(MyReportActivity.this, getString(R.string.haveNot),contentTxt,false,false,editText);
									dialog.setCanceledOnTouchOutside(false) ;
									dialog.btnNum(1);
								}

								}else{//查看合格测评结果
									// Reached only when nothing awaits review and fitnessCnt is at
									// least 1. That count is passed on to
									// ChhfOkDetailReportActivity.
									intent = new Intent(MyReportActivity.this,
											ChhfOkDetailReportActivity.class);
									intent.putExtra("fitnessCnt", fitnessCnt);
									MyReportActivity.this.startActivity(intent);									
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
			requestInfo.setUri("Api/patient/CheckRecovery/");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}
	/**
	 * 备孕、早中晚孕
	 *
	 */
	private final class getSimpleReport extends AbstractCachedDataGetter {
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Only Failed shows a toast. Other non-OK results are ignored by the default
					// case.
					switch (Results.values()[msg.what]) {
					case Failed :
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();
						break;
					case OK:
						
						String data = msg.getData().getString("result");
						// A null parse result skips all branching, so nothing is shown.
						GWDVO gwdvo =  JSONUtil.JSONToObj(data, GWDVO.class);
						Integer hardhighriskcnt;
						Integer normalhighriskcnt;
						Integer simplehighriskcnt;
						Integer latenthighriskcnt;
						Integer fitnesscnt;
						BigDecimal highriskindex;
						boolean isView;
						if(gwdvo !=null){
							hardhighriskcnt=gwdvo.getHardhighriskcnt();
							normalhighriskcnt=gwdvo.getNormalhighriskcnt();
							simplehighriskcnt=gwdvo.getSimplehighriskcnt();
							latenthighriskcnt=gwdvo.getLatenthighriskcnt();
							fitnesscnt=gwdvo.getFitnesscnt();
							highriskindex=gwdvo.getHighriskindex();
							isView=gwdvo.isView(); //是否有数据 true 有 false无
							//有任一高危项，或没有合格测评时，查看全部测评结果
							if((hardhighriskcnt!=null && hardhighriskcnt !=0) ||
								(normalhighriskcnt!=null && normalhighriskcnt!=0) ||
								(simplehighriskcnt!=null && simplehighriskcnt!=0) ||
								(latenthighriskcnt!=null && latenthighriskcnt!=0) ||
								 fitnesscnt==null || fitnesscnt<=0){
								// Reached when any of the four high-risk counts is non-null and
								// nonzero, or fitnesscnt is null or ≤ 0. Example: all risk counts
								// 0 with fitnesscnt=2 goes to the qualified screen, while
								// latenthighriskcnt=1 with fitnesscnt=2 comes here.
								if(isView){
									intent = new Intent(MyReportActivity.this,
											com.jaldania.pregnant.home.gwpg.summarize.DetailedAssessmentActivity.class);
									
									// Passing an Integer selects the Serializable overload of
									// putExtra, so null counts travel as null instead of failing
									// on unboxing.
									intent.putExtra("fitnesscnt", fitnesscnt);
									intent.putExtra("hardhighriskcnt", hardhighriskcnt);
									intent.putExtra("normalhighriskcnt", normalhighriskcnt);
									intent.putExtra("simplehighriskcnt", simplehighriskcnt);
									intent.putExtra("latenthighriskcnt", latenthighriskcnt);
									// Carries the stage chosen in onClick, so the detail screen
									// matches the stage that was requested.
									intent.putExtra("Classification", Classification_2);
									// highriskindex is converted with floatValue() when the server
									// includes it; otherwise the extra is left out.
									if (highriskindex != null) {
										intent.putExtra("highriskindex", highriskindex.floatValue());
									}
									intent.putExtra("jumpFlag",true);
									MyReportActivity.this.startActivity(intent); 
								}else{
									TextView contentTxt = new TextView(getApplicationContext());
									EditText editText=new EditText(getApplicationContext());
									NormalDialog dialog = DialogUtil.setDialog(MyReportActivity.this, getString(R.string.haveNot),contentTxt,false,false,editText);
									dialog.setCanceledOnTouchOutside(false) ;
									dialog.btnNum(1);
									
								}

								}else{//查看合格测评结果
									// This local intent shadows the shared field. The qualified
									// screen receives only the stage and the qualified count.
									Intent intent = new Intent(MyReportActivity.this,
											GwpgOkDetailReportActivity.class);
									intent.putExtra("Classification", Classification_2);
									intent.putExtra("fitnessCnt", fitnesscnt);
									MyReportActivity.this.startActivity(intent);									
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
			// The stage ordinal set in onClick selects which stage's assessment the server checks.
			requestInfo.setUri("Api/patient/GWDetection/"+Classification_2);
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}

	/**
	 * 查看分娩方式
	 */
	private final class checkChildBirthDetection extends AbstractCachedDataGetter {
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Any non-OK result shows the apiError toast.
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						ChildbirthAssessModelForApi result = JSONUtil.JSONToObj(data, ChildbirthAssessModelForApi.class);
						if (result!=null) {
							// Only isView matters here. There is no qualified-results branch for
							// delivery mode.
							boolean isView=result.isView();
							//已测评
							if(isView){
								// Opened with jumpFlag, like the other full-detail launches.
								Intent intent = new Intent(MyReportActivity.this, DetailedBirthKindActivity.class);
								intent.putExtra("jumpFlag",true);
								MyReportActivity.this.startActivity(intent); 
							}else {
								TextView contentTxt = new TextView(getApplicationContext());
								EditText editText=new EditText(getApplicationContext());
								NormalDialog dialog = DialogUtil.setDialog(MyReportActivity.this, getString(R.string.haveNot),contentTxt,false,false,editText);
								dialog.setCanceledOnTouchOutside(false) ;
								dialog.btnNum(1);
								
							}
						}
						break;
					default:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();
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
			requestInfo.setUri("Api/Childbirth/checkbirth");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}
	/**
	 * 查看宝宝体重预测结果
	 */
	private final class checkWeightDetecction extends AbstractCachedDataGetter {
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Any non-OK result falls to default and shows the apiError toast.
					switch (Results.values()[msg.what]) {

					case OK:
						String data = msg.getData().getString("result");
						ChildbirthEasyEFWModelForApi childbirth = JSONUtil.JSONToObj(data,
								ChildbirthEasyEFWModelForApi.class);
						if (childbirth!=null) {
							// A true isView means a weight estimate exists. Otherwise the haveNot
							// dialog is shown.
							boolean isView=childbirth.isView();
							//已测评
							if(isView){
								// Launched without a jumpFlag extra, unlike the other detail
								// screens opened from here.
								Intent intent = new Intent(MyReportActivity.this, BabyWeightResultsActivity.class);
								MyReportActivity.this.startActivity(intent);
							}else{
								TextView contentTxt = new TextView(getApplicationContext());
								EditText editText=new EditText(getApplicationContext());
								NormalDialog dialog = DialogUtil.setDialog(MyReportActivity.this, getString(R.string.haveNot),contentTxt,false,false,editText);
								dialog.setCanceledOnTouchOutside(false) ;
								dialog.btnNum(1);
								
							}
						}
						break;
					default:
						Toast.makeText(getApplicationContext(),
								getApplicationContext().getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();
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
			requestInfo.setUri("Api/Childbirth/CheckEFW");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}
	/**
	 * 执行查看新生儿详细报告结果
	 */
	private final class checkNewbornDetecction extends AbstractCachedDataGetter {
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Non-OK results all show the apiError toast from the default case.
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						NewbornBasicReportBean reportBasicVO =  JSONUtil.JSONToObj(data, NewbornBasicReportBean.class);
						boolean isView;
						Integer reviewCnt;
						Integer fitnessCnt;
						if(reportBasicVO !=null){
							isView=reportBasicVO.isView();
							reviewCnt=reportBasicVO.getReviewCnt();
							// The qualified count comes from getQualifiedCnt and plays the role
							// fitnessCnt has in the postpartum check.
							fitnessCnt=reportBasicVO.getQualifiedCnt();
							//有待审评项，或没有合格项时，查看全部测评结果
							if(reviewCnt!=null && reviewCnt !=0 ||  fitnessCnt==null || fitnessCnt<=0){

								// Reached when reviewCnt is non-null and nonzero, or the qualified
								// count is null or ≤ 0. Example: reviewCnt=0 with qualified=4
								// opens NewbornOkDetailReportActivity instead.
								if(isView){
									Intent intent = new Intent(MyReportActivity.this,
											NewbornDetailReportActivity.class);
									intent.putExtra("jumpFlag",true);
									MyReportActivity.this.startActivity(intent); 
								}else{
									TextView contentTxt = new TextView(getApplicationContext());
									EditText editText=new EditText(getApplicationContext());
									NormalDialog dialog = DialogUtil.setDialog(MyReportActivity.this, getString(R.string.haveNot),contentTxt,false,false,editText);
									dialog.setCanceledOnTouchOutside(false) ;
									dialog.btnNum(1);
								}

								}else{//查看合格测评结果
									Intent intent = new Intent(MyReportActivity.this,
											NewbornOkDetailReportActivity.class);
									// Passes the qualified count under the same "fitnessCnt" key
									// used by the postpartum qualified screen.
									intent.putExtra("fitnessCnt", fitnessCnt);
									MyReportActivity.this.startActivity(intent);									
								}
						}
						
						break;
					default:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();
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
			// Appends Classification_2, which onClick sets to the 新生儿 ordinal just before running
			// this getter.
			requestInfo.setUri("Api/Newborn/check/"+Classification_2);
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}
}
