/*
 * Loads the signed-in user's profile from the API, lets the user edit each field through dialogs
 * and pickers, and posts the edited profile back. The fields are avatar, nickname, ethnicity,
 * height, weight, pregnancy count, last-period start date and gestational week. onCreate leads to
 * initActonBar, which builds the views and starts NationInfosGetter and PersonInfoGetter through
 * DataCache; the profile handler then starts BabyNumberGetter so the saved count id can be matched
 * to a name. Every edit writes into a label or a selected-id field and sets changFlag. Saving runs
 * checkSave, then doSave, then either PutClassPicGetter followed by PutPersonInfoGetter, or
 * PutPersonInfoGetter alone, all sharing save, waiting and GrpId.
 */
package com.jaldania.pregnant.my.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.controls.uploadImg.UpLoadImg;
import com.jaldania.litesdk.android.pickerview.OptionsPopupWindow;
import com.jaldania.litesdk.android.pickerview.TimePopupWindow;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.crypto.CircleTransform;
import com.jaldania.litesdk.android.utils.dialog.CursorShineUntil;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.litesdk.android.utils.progressbar.WaitingProgress;
import com.jaldania.litesdk.android.vo.TypeKindVO;
import com.jaldania.litesdk.android.vo.UploadFileVO;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.my.Bean.SaveVO;
import com.jaldania.pregnant.user.ChangepasswordActivity;
import com.jaldania.pregnant.user.data.MyDetailInformationVO;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * One listener serves every editable row; onClick picks the action by the clicked view's id. The
 * getters below are inner classes that read and write this activity's fields from their handlers.
 */
public class InformationActivity extends ActionBarActivity implements View.OnClickListener {
	
	// 头像URI
	private String imgSrc;
	
	/**
	 * Each LinearLayout is a clickable row, and the TextView in it holds the value that checkSave
	 * later reads back. The unit labels are shown only while their value label holds a number.
	 */
	private LinearLayout layoutIcon;
	private ImageView imageViewIcon;
	private LinearLayout layoutNickName;
	private TextView textViewNickName;
	private LinearLayout layoutNation;
	private TextView textViewNation;
	private LinearLayout layoutHeight;
	private TextView textViewHeight;
	private TextView textViewHeightUnit;
	private LinearLayout layoutWeight;
	private TextView textViewWeight;
	private TextView textViewWeightUnit;
	private LinearLayout layoutBabyNum;
	private TextView textViewBabyNum;
	private LinearLayout layoutViewWeek;
	private TextView textViewWeek;
	private LinearLayout layoutLastMcFirstday;
	private TextView textViewLastMcFirstday;
	private LinearLayout layoutModifyPassword;
	private LinearLayout layoutLogout;

	private LinearLayout parentLL;
	private MenuItem menuItem;
	/**
	 * Stays -1 until PersonInfoGetter stores the profile's head group id. PutClassPicGetter puts
	 * it in the upload URI and replaces it with the returned file id; PutPersonInfoGetter copies
	 * it into save.
	 */
	private int GrpId = -1;
	
	/**
	 * Parallel lists rebuilt by NationInfosGetter: position i of the name list is what the picker
	 * shows, and the same position of the id list becomes selectedNationId. They stay empty until
	 * that request succeeds.
	 */
	private List<TypeKindVO> nationList = new ArrayList();
	private ArrayList<String> nationNameList = new ArrayList();
	private ArrayList<String> nationIdList = new ArrayList();

	/**
	 * The chosen pregnancy-count id, kept as a string. It is set from the loaded profile (empty
	 * when the profile has none) or from the list dialog. checkSave turns an empty value into -1
	 * and otherwise parses it as an Integer.
	 */
	private String selectedBabyNumberId;
	private AlertDialog.Builder bybyNumberDialog;
	/**
	 * Parallel name and id lists filled by BabyNumberGetter; the dialog index "which" selects from
	 * both.
	 */
	private List<String> babyNumberNameList = new ArrayList<String>();
	private List<String> babyNumberIdList = new ArrayList<String>();
	private List<TypeKindVO> babyNumberList = new ArrayList<TypeKindVO>();
	// 最后月经起始时间选择菜单数据
	private ArrayList<String> weekList = new ArrayList<String>();
	/**
	 * For each of the 43 week entries, the seven day labels 0 through 6. The two-level picker in
	 * chooseWeekDay needs a second column for every first-column entry.
	 */
	ArrayList<ArrayList<String>> dayList = new ArrayList<ArrayList<String>>();
	// 最后月经选择菜单
	private ArrayList<Integer> weekIdList = new ArrayList<Integer>();
	/**
	 * Numeric twins of weekList and dayList. chooseWeekDay reads these instead of parsing the
	 * labels, which carry a unit suffix.
	 */
	ArrayList<ArrayList<Integer>> dayIdList = new ArrayList<ArrayList<Integer>>();
	// 提交数据
	private SaveVO save;
	// 判断数据是否开户人了修改操作，如果没有修改则不能保存
	private boolean changFlag = false;
	
	// 进度条
	private WaitingProgress waiting;
	/**
	 * Created in initActonBar before any getter runs. Every getter passes its request through
	 * mCache.setHeader, and the save chain starts each next step through it.
	 */
	private DataCache mCache;
	/**
	 * Id sent as the ethnicity. It comes from the profile or from the nation picker and is only
	 * read in checkSave after the label is checked to be non-empty.
	 */
	private String selectedNationId;
	/**
	 * Taps on the avatar row that come within this many milliseconds of the last accepted tap are
	 * ignored. lastClickTime holds the time of the last accepted tap and starts at 0, so the first
	 * tap always passes.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置menu颜色
		ActionBarUtil.setActivityMenuColor(this); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		// Must run after setContentView, because initView looks every row up by id.
		initActonBar();
	}

	private void initActonBar() {
		ActionBar bar = getSupportActionBar();
		ActionBarUtil.setActionBar(bar, getResources()
				.getString(R.string.personInfo), true, this);
		initView();
		mCache = new DataCache(getApplicationContext());
		// The two loads are started in this order, but their handlers run whenever each response
		// arrives. The profile handler fills the nation label from the profile itself, so it does
		// not wait for the nation list.
		mCache.viewData(new NationInfosGetter());
		mCache.viewData(new PersonInfoGetter());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_postsubject, menu);
		// The single item of the inflated menu is relabelled as Save; selecting it runs checkSave.
		menuItem = menu.findItem(R.id.post_subject);
		menuItem.setTitle(getResources().getString(R.string.save));
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow asks for confirmation only while changFlag shows an unsaved edit. The
		// second button closes the screen without saving; the first only closes the dialog.
		if (item.getItemId() == android.R.id.home) {
			// 数据被改变就弹出是否保存对话框
			if(changFlag){
				final NormalDialog dialog = DialogUtil.setDialog(this, 
						getResources().getString(R.string.IsSaveInfor), new TextView(
								getApplicationContext()), false, true, new EditText(getApplicationContext()));
				// These window settings keep the soft keyboard hidden while the dialog is shown.
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				dialog.setCanceledOnTouchOutside(false);
				dialog.btnNum(2);
				dialog.btnText(getResources().getString(R.string.btn_cancel),getResources().getString(R.string.btn_ok));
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
								finish();
								dialog.dismiss();
							}
						});
			}else{
				finish();
			}
		}else if(item.getItemId() == R.id.post_subject){
			checkSave();
		}
		
		// The superclass result is returned for every item, including after finish or checkSave.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 初始化各view
	 */
	private void initView() {
		layoutIcon = (LinearLayout)findViewById(R.id.layout_icon);
		imageViewIcon = (ImageView)findViewById(R.id.imageview_icon);
		layoutNickName = (LinearLayout)findViewById(R.id.layout_nickname);
		textViewNickName = (TextView)findViewById(R.id.textview_nickname);
		layoutNation = (LinearLayout)findViewById(R.id.layout_nation);
		textViewNation = (TextView)findViewById(R.id.textview_nation);
		layoutHeight = (LinearLayout)findViewById(R.id.layout_hight);
		textViewHeight = (TextView)findViewById(R.id.textview_hight);
		textViewHeightUnit = (TextView)findViewById(R.id.textview_hight_unit);
		layoutWeight = (LinearLayout)findViewById(R.id.layout_weight);
		textViewWeight = (TextView)findViewById(R.id.textview_weight);
		textViewWeightUnit = (TextView)findViewById(R.id.textview_weight_unit);
		layoutBabyNum = (LinearLayout)findViewById(R.id.layout_baby_num);
		textViewBabyNum = (TextView)findViewById(R.id.textview_baby_num);
		layoutViewWeek = (LinearLayout)findViewById(R.id.layout_week);
		textViewWeek = (TextView)findViewById(R.id.textview_week);
		layoutLastMcFirstday = (LinearLayout)findViewById(R.id.layout_last_mc_firstday);
		textViewLastMcFirstday = (TextView)findViewById(R.id.textview_last_mc_firstday);
		layoutModifyPassword = (LinearLayout)findViewById(R.id.layout_modify_passWord);
		layoutLogout = (LinearLayout)findViewById(R.id.layout_logout);
		
		layoutIcon.setOnClickListener(this);
		layoutNickName.setOnClickListener(this);
		layoutNation.setOnClickListener(this);
		layoutHeight.setOnClickListener(this);
		layoutWeight.setOnClickListener(this);
		layoutBabyNum.setOnClickListener(this);
		layoutViewWeek.setOnClickListener(this);
		layoutLastMcFirstday.setOnClickListener(this);
		layoutModifyPassword.setOnClickListener(this);
		layoutLogout.setOnClickListener(this);
		
		// Anchor view for the nation, week/day and date popup windows, which all show at its
		// bottom.
		parentLL = (LinearLayout) findViewById(R.id.parrent1);
		
		// The default round avatar is shown until PersonInfoGetter loads the user's thumbnail.
		Picasso.with(getApplicationContext())
		.load(R.drawable.me_defaultavatar_img_n2x)
		.transform(new CircleTransform())
		.centerCrop()
		.fit()
		.into(imageViewIcon);
		
		// Null means no new avatar was picked. doSave checks it to decide whether the save must
		// start with the image upload.
		imgSrc = null;

		// Builds 43 week entries (0 through 42), each with 7 day entries (0 through 6). For
		// example, picking the fourth week row and third day row yields ids 3 and 2.
		for (int i = 0; i <= 42; i++) {
			weekList.add(String.valueOf(i)
					+ getResources().getString(R.string.weekUnit));
			weekIdList.add(i);
			ArrayList<Integer> days = new ArrayList<Integer>();
			ArrayList<String> dayNames = new ArrayList<String>();
			for (int j = 0; j <= 6; j++) {
				days.add(j);
				dayNames.add(String.valueOf(j)
						+ getResources().getString(R.string.day));
			}
			dayList.add(dayNames);
			dayIdList.add(days);
		}
	}
	
    @Override    
    protected void onActivityResult(int requestCode, int resultCode, Intent imageData) {    
        // -1 is Activity.RESULT_OK. Cancelled or failed picks leave imgSrc and changFlag as they
        // were. On success the path returned by UpLoadImg is stored for the later upload and
        // counts as an edit.
        switch (resultCode) {    
            case -1:
            	// 选择相册图片，相机拍照 返回处理
            	imgSrc = UpLoadImg.onActivityResult(requestCode, resultCode, imageData, InformationActivity.this, imageViewIcon);
                changFlag = true;
                break;
			default:
				break;
            }    
    }
	
	@Override
	public void onClick(View v) {
		final boolean[] flag = {false};
		// 上传图片确认dialog
		if (v.getId() == R.id.layout_icon) {
			// Example: with the last accepted tap at 10,000 ms, a tap at 10,800 ms is dropped,
			// while one at 11,001 ms is accepted and opens the image source dialog.
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
		        // 调用上传图片类
		        new UpLoadImg();
			    // The user's image choice comes back through onActivityResult.
			    UpLoadImg.showDialog(InformationActivity.this);
			}
		}else if (v.getId() == R.id.layout_nickname) {
			final EditText et1 = new EditText(getApplicationContext());
			CursorShineUntil.setCursorShine(et1, R.color.cursor);
			if(!flag[0]){
				flag[0] = true;
				final NormalDialog dialog = DialogUtil.setDialog(this, 
						getResources().getString(R.string.nickname), textViewNickName,
						true, false, et1);
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				// The filter lets up to 30 characters be typed, but the confirm handler below
				// accepts at most 10.
				et1.setFilters(new InputFilter[]{
						new InputFilter.LengthFilter(30)
				});
				dialog.setCanceledOnTouchOutside(false);
				dialog.btnNum(2);
				dialog.btnText(getResources().getString(R.string.btn_cancel),getResources().getString(R.string.btn_change));
				final boolean[] tempFlag = {flag[0]};
				dialog.setOnBtnClickL(
						new OnBtnClickL() {
							@Override
							public void onBtnClick() {
								tempFlag[0] = false;
								dialog.dismiss();
							}
						},
						new OnBtnClickL() {
							@Override
							public void onBtnClick() {
								// More than 10 characters shows a one-button notice and leaves the
								// edit dialog open. Otherwise, including empty text, the text is
								// copied into the label and changFlag is set.
								if(!TextUtils.isEmpty(dialog.passValue()) && dialog.passValue().length() > 10){
									NormalDialog dialog1 = DialogUtil.setDialog(InformationActivity.this, 
											getResources().getString(R.string.nickLength), new TextView(
													getApplicationContext()), false, false, new EditText(getApplicationContext()));
									dialog1.btnNum(1);
								}else{
									tempFlag[0] = false;
							        // 关联dialog中编辑text中内容(外部调用passValue方法)
									textViewNickName.setText(dialog.passValue());
									changFlag = true;
						            dialog.dismiss();
								}
							}
						});
			}
		}else if(v.getId() == R.id.layout_nation){
			chooseNation();
		}else if(v.getId() == R.id.layout_baby_num){
			final EditText et1 = new EditText(getApplicationContext());
			CursorShineUntil.setCursorShine(et1, R.color.cursor);
			if(!flag[0]){
				flag[0] = true;
				bybyNumberDialog = new AlertDialog.Builder(this);
				// Copies the loaded names into the array that setItems needs. If BabyNumberGetter
				// has not succeeded, the list is empty and the dialog shows no items.
				String[] dialogStr = new String[babyNumberNameList.size()];
				for (int i = 0; i < babyNumberNameList.size(); i++) {
					dialogStr[i] = babyNumberNameList.get(i);
				}
				final boolean[] tempFlag = {flag[0]};
				bybyNumberDialog
						.setTitle(getResources().getString(R.string.babyNum))
						.setItems(dialogStr, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// "which" is the tapped row index. It is valid in both lists
								// because BabyNumberGetter appends to them in the same loop.
								textViewBabyNum.setText(babyNumberNameList.get(which));
								selectedBabyNumberId = babyNumberIdList.get(which);
								changFlag = true;
								tempFlag[0] = false;
								dialog.dismiss();// 退出后关闭
							}
						}).create().show();
			}
		}else if(v.getId() == R.id.layout_weight){
			editWeight();
		}else if(v.getId() == R.id.layout_hight){
			editHeight();
		}else if(v.getId() == R.id.layout_week){
			chooseWeekDay();
		}else if(v.getId() == R.id.layout_last_mc_firstday){
			chooseFirstTime();
		}else if(v.getId() == R.id.layout_modify_passWord){
			Intent intent = new Intent();
			intent.setClass(this, ChangepasswordActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.layout_logout){
			// Resets the stored session and profile to guest values: guest user id and name, no
			// token, patient id -1, empty password, and NaN height and weight.
			EnvManager.getInstance(getApplicationContext()).setUserid("Guest");
			EnvManager.getInstance(getApplicationContext()).setToken(null);
			EnvManager.getInstance(getApplicationContext()).setPatientId(-1L);
			EnvManager.getInstance(getApplicationContext()).setUserFlg(false);
			EnvManager.getInstance(getApplicationContext()).setUserName("Guest");
			EnvManager.getInstance(getApplicationContext()).setPassword("");
			EnvManager.getInstance(getApplicationContext()).setShareFlg(false);
			// 最后月经起始时间
			EnvManager.getInstance(getApplicationContext()).setLastMcFirstDay(null);
			// 体重
			EnvManager.getInstance(getApplicationContext()).setWeight(Float.NaN);
			// 身高
			EnvManager.getInstance(getApplicationContext()).setHeight(Float.NaN);
			// 有无糖尿病
			EnvManager.getInstance(getApplicationContext()).setIsGdm(2);
			// 体温测量
			EnvManager.getInstance(getApplicationContext()).setIsBbtDialogDisplay(true);
			
			// Broadcasts the refresh action so that any receiver registered for it can rebuild its
			// pages for the guest state.
			Intent refreshViewPager = new Intent();
			refreshViewPager.setAction("android.intent.action.RefreshViewPager");
			sendBroadcast(refreshViewPager);	
			
			Intent intent = new Intent();
			intent.setAction("com.jaldania.gwpg.httpService");
			intent.setPackage(getApplicationContext().getPackageName());
			// 判断服务是否在运行，没有则开启服务，定时同步本地数据到服务器
			if (!StringUtils.isServiceRunning(getApplicationContext())) {
				EnvManager.getInstance(getApplicationContext()).setTimerTaskFlg(true);
				getApplicationContext().startService(intent);
			}
			Toast.makeText(getApplicationContext(),"已退出", Toast.LENGTH_SHORT).show();
			Intent mIntent = getIntent();
			// Returns result code 1, with the intent that started this screen, to the caller
			// before closing.
			setResult(1, mIntent);
			finish();
		}
	}
	
	/**
	 * 保存提交数据检查
	 */
	private void checkSave() {
		// A fresh SaveVO is built on every attempt from the displayed labels, not from the
		// dialogs. An empty nickname is sent as an empty string.
		save = new SaveVO();
		if(!TextUtils.isEmpty(textViewNickName.getText())){
			save.setNickname(textViewNickName.getText().toString());
		}else{
			save.setNickname("");
		}
		// 民族
		if(TextUtils.isEmpty(textViewNation.getText())){
			NormalDialog dialog = DialogUtil.setDialog(this, 
					getResources().getString(R.string.mustSelect) + getString(R.string.nation), new TextView(
							getApplicationContext()), false, false, new EditText(getApplicationContext()));
			dialog.btnNum(1);
			return;
		}else{
			save.setEthnic(selectedNationId);
		}
		// 身高
		if(TextUtils.isEmpty(textViewHeight.getText())){
			NormalDialog dialog = DialogUtil.setDialog(this, 
					getResources().getString(R.string.mustInput) + getString(R.string.height), new TextView(
							getApplicationContext()), false, false, new EditText(getApplicationContext()));
			dialog.btnNum(1);
			return;
		}else{
			// The label text is parsed as the float to send; for example, "160.5" becomes 160.5f.
			save.setHeight(Float.valueOf(textViewHeight.getText().toString()));
		}
		
		if(TextUtils.isEmpty(textViewWeight.getText())){
			NormalDialog dialog = DialogUtil.setDialog(this, 
					getResources().getString(R.string.mustInput) + getString(R.string.weight), new TextView(
							getApplicationContext()), false, false, new EditText(getApplicationContext()));
			dialog.btnNum(1);
			return;
		}else{
			save.setWeight(Float.valueOf(textViewWeight.getText().toString()));
		}
        // 孕产
		if(!TextUtils.isEmpty(selectedBabyNumberId)){
			// An empty id is sent as -1; for example, id "2" is sent as 2.
			save.setBabyNnumId(Integer.valueOf(selectedBabyNumberId));
		}else{
			save.setBabyNnumId(-1);
		}
		// 最后月经起始时间
		if(!TextUtils.isEmpty(textViewLastMcFirstday.getText())){
			// The date is sent exactly as displayed, in yyyy-MM-dd form. When the label is empty
			// it is left unset on save.
			save.setFirstTime(textViewLastMcFirstday.getText().toString());
		}
		// 头像
		save.setUserimggrpid(GrpId);
		
		
		// BMI检测
		if(!StringUtils.checkWeightHeight(textViewWeight.getText().toString(),textViewHeight.getText().toString())){
			final NormalDialog dialog = DialogUtil.setDialog(this, 
					getString(R.string.bmiError), new TextView(
							getApplicationContext()), false, true, new EditText(getApplicationContext()));
			dialog.setCanceledOnTouchOutside(false);
			dialog.btnNum(2);
			dialog.btnText(getString(R.string.bmiErrorInputAgain),getString(R.string.bmiErrorDefy));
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
							dialog.dismiss();
							// 保存提交数据
							doSave();
						}
					});
		}else{
			// 保存提交数据
			doSave();
		}
	}
	
	/**
	 * 保存提交
	 */
	private void doSave(){
		// Every save asks for a final confirmation; nothing is sent before the second button is
		// pressed.
		final NormalDialog dialog = DialogUtil.setDialog(this, 
				getString(R.string.confirm_save), new TextView(
						getApplicationContext()), false, true, new EditText(getApplicationContext()));
		dialog.setCanceledOnTouchOutside(false);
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
						dialog.dismiss();
						// Without edits, nothing is sent and only the success toast is shown.
						if(changFlag){
							// 保存数据
							waiting = new WaitingProgress(InformationActivity.this, getString(R.string.saving));
							waiting.show();
							// A new avatar path means the upload must run first, so its returned
							// file id is in GrpId before PutClassPicGetter starts
							// PutPersonInfoGetter. Without one, the profile is posted directly.
							if(imgSrc != null){
								mCache.viewData(new PutClassPicGetter(), true);
							}else{
								mCache.viewData(new PutPersonInfoGetter(), true);
							}
						}else{
							Toast.makeText(getApplicationContext(), 
									getResources().getString(R.string.apiOk), Toast.LENGTH_SHORT).show();
							changFlag = false;
						}
					}
				});
	}
	
	/**
     *  民族选择弹框
     */
    private void chooseNation() {
        final boolean[] flag = { false };
        if (!flag[0]) {
		    flag[0] = true;
		    OptionsPopupWindow pwOptions = new OptionsPopupWindow(this);
            // The picker shows nationNameList as it is when the popup opens. The chosen index
            // options1 picks the same position in nationIdList.
            pwOptions.setPicker(nationNameList);
            final boolean[] tempFlag = {flag[0]};
            pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    String tx = nationNameList.get(options1);
                    textViewNation.setText(tx);
                    selectedNationId = nationIdList.get(options1);
                    changFlag = true;
                    tempFlag[0] = false;
                }
            });
            pwOptions.showAtLocation(parentLL, Gravity.BOTTOM, 0, 0);
		}
    }
	
	/**
     *  修改体重
     */
    private void editWeight() {
		final boolean[] flag = { false };
		if (!flag[0]) {
			flag[0] = true;
			final EditText et1 = new EditText(getApplicationContext());
			CursorShineUntil.setCursorShine(et1, R.color.cursor);
			// The field uses a decimal number keyboard, has StringUtils.setPricePoint applied with
			// 2, and is capped at 6 characters.
			et1.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
			StringUtils.setPricePoint(et1, 2);
			et1.setFilters(new InputFilter[]{
					new InputFilter.LengthFilter(6)
			});
			final boolean[] tempFlag = {flag[0]};
			// textViewWeight is handed to the dialog along with the input field. The confirm
			// handler reads the field directly, not the label.
			final NormalDialog dialog = DialogUtil.setDialog(this, 
					getResources().getString(R.string.weight)+"("+getResources().getString(R.string.kilogram)+")", textViewWeight,
					true, true, et1);
			dialog.content1Hint(getApplication().getResources().getString(R.string.beforeWeightkg));
			dialog.setOnBtnClickL(new OnBtnClickL() {
				@Override
				public void onBtnClick() {
					tempFlag[0] = false;
					dialog.dismiss();
				}
			},
			new OnBtnClickL() {
				@Override
				public void onBtnClick() {
					tempFlag[0] = false;
					if(!TextUtils.isEmpty(et1.getText())){
						// Accepted range: above 0 and below 100 is accepted quietly. From 100 up
						// to below 1000 it is accepted but followed by a warning dialog. Anything
						// else keeps the old label and shows an error. Example: 65.5 shows
						// "65.50"; 120 shows "120.00" plus the warning; 1200 leaves the label
						// unchanged.
						double weight = Double.parseDouble(et1.getText().toString());
						if(weight > 0 && weight < 100){
							// The pattern always prints two decimals and at least one integer
							// digit, so 0.5 becomes "0.50".
							DecimalFormat df = new DecimalFormat("######0.00");
							textViewWeight.setText(df.format(Double.valueOf(et1.getText().toString())));
							textViewWeightUnit.setVisibility(View.VISIBLE);
							changFlag = true;
						}else if(weight >= 100 && weight < 1000){
							DecimalFormat df = new DecimalFormat("######0.00");
							textViewWeight.setText(df.format(Double.valueOf(et1.getText().toString())));
							textViewWeightUnit.setVisibility(View.VISIBLE);
							changFlag = true;
							final NormalDialog dialog1 = DialogUtil.setDialog(InformationActivity.this, 
									getResources().getString(R.string.weightWarn), new TextView(
											getApplicationContext()), false, true, new EditText(getApplicationContext()));
							dialog1.btnNum(1);
							dialog1.setOnBtnClickL(
									new OnBtnClickL() {
										@Override
										public void onBtnClick() {
											dialog1.dismiss();
										}
									});
						}else{
							final NormalDialog dialog1 = DialogUtil.setDialog(InformationActivity.this, 
									getResources().getString(R.string.weightError), new TextView(
											getApplicationContext()), false, true, new EditText(getApplicationContext()));
							dialog1.btnNum(1);
							dialog1.setOnBtnClickL(
									new OnBtnClickL() {
										@Override
										public void onBtnClick() {
											dialog1.dismiss();
										}
									},
									new OnBtnClickL() {
										@Override
										public void onBtnClick() {
											dialog1.dismiss();
										}
									});
						}
					}else{
						// Clearing the field empties the label and hides the unit, and still
						// counts as a change. checkSave will then stop at the required-weight
						// notice.
						textViewWeightUnit.setVisibility(View.GONE);
						textViewWeight.setText("");
						changFlag = true;
					}
					// The edit dialog closes in every branch, including after the error dialog
					// opens.
					dialog.dismiss();
				}
			});
		}
	}
    
    /**
     *  修改身高
     */
    private void editHeight() {
		final boolean[] flag = { false };
		if (!flag[0]) {
			flag[0] = true;
			final EditText et1 = new EditText(getApplicationContext());
			CursorShineUntil.setCursorShine(et1, R.color.cursor);
			// The field uses a decimal number keyboard, has StringUtils.setPricePoint applied with
			// 1, and is capped at 5 characters.
			et1.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
			StringUtils.setPricePoint(et1, 1);
			et1.setFilters(new InputFilter[]{
					new InputFilter.LengthFilter(5)
			});
			final boolean[] tempFlag = {flag[0]};
			final NormalDialog dialog = DialogUtil.setDialog(this, 
					getResources().getString(R.string.height)+"("+getResources().getString(R.string.heightUnit)+")", textViewHeight,
					true, true, et1);
			dialog.content1Hint(getApplication().getResources().getString(R.string.heightcm));
			dialog.setOnBtnClickL(new OnBtnClickL() {
				@Override
				public void onBtnClick() {
					tempFlag[0] = false;
					dialog.dismiss();
				}
			},
			new OnBtnClickL() {
				@Override
				public void onBtnClick() {
					tempFlag[0] = false;
					if(!TextUtils.isEmpty(et1.getText())){
						double height = Double.parseDouble(et1.getText().toString());
						// Only heights strictly between 80 and 230 are written, formatted with one
						// decimal; for example, 165 becomes "165.0". Exactly 80 or 230 is rejected
						// with the error dialog, and the old label is kept.
						if(height > 80 && height < 230){
							DecimalFormat df = new DecimalFormat("######0.0");
							textViewHeight.setText(df.format(Double.valueOf(et1.getText().toString())));
							textViewHeightUnit.setVisibility(View.VISIBLE);
							changFlag = true;
						}else{
							final NormalDialog dialog1 = DialogUtil.setDialog(InformationActivity.this, 
									getResources().getString(R.string.heightError), new TextView(
											getApplicationContext()), false, true, new EditText(getApplicationContext()));
							dialog1.btnNum(1);
							dialog1.setOnBtnClickL(
									new OnBtnClickL() {
										@Override
										public void onBtnClick() {
											dialog1.dismiss();
										}
									});
						}
					}else{
						// An empty field clears the height and hides its unit; checkSave later
						// refuses to save while the label is empty.
						textViewHeightUnit.setVisibility(View.GONE);
						textViewHeight.setText("");
						changFlag = true;
					}
					dialog.dismiss();
				}
			});
		}
	}
    
    
    /**
     *  最后月经第一次天选择弹框
     */
    private void chooseWeekDay() {
        final boolean[] flag = { false };
        if (!flag[0]) {
		    flag[0] = true;
            OptionsPopupWindow pwOptions = new OptionsPopupWindow(this);
            // The first column shows the weeks, and the second shows the day list belonging to the
            // chosen week.
            pwOptions.setPicker(weekList, dayList, false);
            pwOptions.setCyclic(false);
            final boolean[] tempFlag = {flag[0]};
            pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    String week = weekList.get(options1);
                    String day = dayList.get(options1).get(option2);
                    textViewWeek.setText(week + day);
                    int selectedWeek = weekIdList.get(options1);
                    int selectedDay = dayIdList.get(options1).get(option2);
                    // Example: week 10 and day 3 give 10 * 7 + 3 = 73 days, so the start date
                    // becomes today at midnight minus 73 days.
                    int dayCount = selectedWeek * 7 + selectedDay;
                    Calendar currentDate = Calendar.getInstance();
                    int year = currentDate.get(Calendar.YEAR);
                    int month = currentDate.get(Calendar.MONTH);
                    int pregDay = currentDate.get(Calendar.DAY_OF_MONTH);
                    // Clearing and then setting only year, month and day drops the time of day, so
                    // the subtraction lands on a whole date.
                    currentDate.clear();
                    currentDate.set(Calendar.YEAR, year);
                    currentDate.set(Calendar.MONTH, month);
                    currentDate.set(Calendar.DAY_OF_MONTH, pregDay);
                    currentDate.add(Calendar.DATE, -dayCount);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String dateStr = sdf.format(currentDate.getTime());
                    // The computed date goes into the last-period label, which is what checkSave
                    // sends, so the week and date labels stay in step.
                    textViewLastMcFirstday.setText(dateStr);
                    tempFlag[0] = false;
                    changFlag = true;
                }
            });
            pwOptions.showAtLocation(parentLL, Gravity.BOTTOM, 0, 0);
		}
    }
    
    /**
     *  最后月经起始时间选择弹框
     */
    private void chooseFirstTime() {
        final boolean[] flag = { false };
        if (!flag[0]) {
		    flag[0] = true;
		    TimePopupWindow pvTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
            pvTime.setCyclic(false);
            final boolean[] tempFlag = {flag[0]};
            pvTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // 当前日期
                    Calendar currentDate = Calendar.getInstance();
                    int year = currentDate.get(Calendar.YEAR);
                    int month = currentDate.get(Calendar.MONTH);
                    int day = currentDate.get(Calendar.DAY_OF_MONTH);
                    // Today and the chosen date are both cut to midnight in the same way.
                    // compareTo and the millisecond difference then deal in whole days.
                    currentDate.clear();
                    currentDate.set(Calendar.YEAR, year);
                    currentDate.set(Calendar.MONTH, month);
                    currentDate.set(Calendar.DAY_OF_MONTH, day);
                    // 选择日期
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    calendar.clear();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    // 选择日期晚于当前日期
                    if (calendar.compareTo(currentDate) > 0) {
                        // A date after today shows a notice, and both labels are left unchanged.
                        DialogUtil.setDialog(InformationActivity.this, "请输入今天之前的日期", new TextView(
        								getApplicationContext()), false, false, new EditText(getApplicationContext())).btnNum(1);
                    } else {
                        // 最后月经首日距当前日期的天数
                        long pregCnt = (currentDate.getTimeInMillis() - calendar.getTimeInMillis()) / 86400000L;
                        // 最后月经首日距当前日期超过294天（约42周）
                        if (pregCnt > 294) {
                        	DialogUtil.setDialog(InformationActivity.this, "请输入小于42周的日期", new TextView(
        								getApplicationContext()), false, false, new EditText(getApplicationContext())).btnNum(1);
                        } else {
                            // Accepted dates run from today (0 weeks 0 days) back 294 days (42
                            // weeks 0 days). For example, 100 days shows 14 weeks 2 days.
                            textViewLastMcFirstday.setText(convertDateToString(date, "yyyy-MM-dd"));
                            long pregWeek = pregCnt / 7;
                            long pregDay = pregCnt % 7;
                            textViewWeek.setText(pregWeek + getResources().getString(R.string.weekUnit) + pregDay + getResources().getString(R.string.day));
                            changFlag = true;
                            tempFlag[0] = false;
                        }
                    }
                }
            });
            pvTime.showAtLocation(parentLL, Gravity.BOTTOM, 0, 0);
		}
    }

    /**
     * 按指定格式将日期转换为字符串
     */
    public static String convertDateToString(Date date, String strFormat) {
        // A new SimpleDateFormat is made on each call, so it uses the default locale and time
        // zone. An invalid pattern makes the constructor throw IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(strFormat);
        return format.format(date);
    }
    
    
    /**
     * Content type declared for the avatar file part in PutClassPicGetter.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

	/**
	 * 民族信息获取
	 */
	private final class NationInfosGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			// The path ends with the index of Enums.KindEnmu.TypeEthnic. The request passes
			// through mCache.setHeader before it is returned.
			requestInfo.setUri("api/mybase/person/ethnic/"+Enums.KindEnmu.TypeEthnic.getIndex());
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			// mHandler is inherited from AbstractCachedDataGetter. The callback maps msg.what to a
			// Results constant by ordinal and reads the response text from the "result" key.
			mHandler=new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:
						String data=msg.getData().getString("result");
						nationList = JSONUtil.JSONToList(data, TypeKindVO.class);
						// New lists replace the old ones rather than being appended to, so a
						// repeated load cannot duplicate entries.
						nationNameList = new ArrayList<String>();
						nationIdList = new ArrayList<String>();
						for (TypeKindVO nation : nationList) {
							nationNameList.add(nation.getDiffName());
							nationIdList.add(nation.getDiffNo());
						}
						break;
					default:
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					}
					// Returning false lets the Handler's own handleMessage also run, as
					// Handler.Callback defines.
					return false;
				}
			});

		}
	}
	
	/**
	 * 孕次信息获取
	 */
	private final class BabyNumberGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			// Same endpoint as the nation list, but with the index of Enums.KindEnmu.TypeBabyNum.
			requestInfo.setUri("api/mybase/person/ethnic/"+Enums.KindEnmu.TypeBabyNum.getIndex());
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler=new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						babyNumberList = JSONUtil.JSONToList(data, TypeKindVO.class);
						babyNumberNameList = new ArrayList<String>();
						babyNumberIdList = new ArrayList<String>();
						// The label is cleared first, then set to the name whose id equals
						// selectedBabyNumberId; PersonInfoGetter sets that id before starting this
						// request. With no match, such as an empty id, the label stays blank.
						textViewBabyNum.setText("");
						for (TypeKindVO kind : babyNumberList) {
							babyNumberNameList.add(kind.getDiffName());
							babyNumberIdList.add(kind.getDiffNo());
							if (!TextUtils.isEmpty(selectedBabyNumberId) && selectedBabyNumberId.equals(kind.getDiffNo())){
								textViewBabyNum.setText(kind.getDiffName());
							}
						}
						break;
					default:
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
		}
	}
	
	/**
	 * 个人信息获取
	 */
	private final class PersonInfoGetter extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			// The profile is requested for the patient id held by EnvManager.
			requestInfo.setUri("api/mybase/person/"+EnvManager.getInstance(getApplicationContext()).getPatientId());
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler=new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:
						String data=msg.getData().getString("result");
						MyDetailInformationVO bean = JSONUtil.JSONToObj(data, MyDetailInformationVO.class);
						if(bean != null){
							// The avatar changes only when the profile has at least one head
							// object. Its thumbnail path is used when present; otherwise the
							// default image is loaded again. With no head objects, the image set
							// in initView stays.
							if(bean.getHeadOBJs() != null && bean.getHeadOBJs().size() >0){
								if(bean.getHeadOBJs().get(0).getThumbnailPath() != null){
									Picasso.with(getApplicationContext())
											.load(bean.getHeadOBJs().get(0).getThumbnailPath())
											.transform(new CircleTransform())
											.centerCrop()
											.fit()
											.into(imageViewIcon);
								}else{
									Picasso.with(getApplicationContext())
											.load(R.drawable.me_defaultavatar_img_n2x)
											.transform(new CircleTransform())
											.centerCrop()
											.fit()
											.into(imageViewIcon);
								}
							}
							// Kept for the save chain: PutClassPicGetter uploads to this group,
							// and PutPersonInfoGetter sends it back.
							GrpId = bean.getHeadGrpID();
							textViewNickName.setText(bean.getNickName());
							textViewNation.setText(bean.getEthnicName());
							selectedNationId = bean.getEthnicId();
							if(bean.getPrepregnancyWeight() != null){
								textViewWeight.setText(bean.getPrepregnancyWeight().toString());
								textViewWeightUnit.setVisibility(View.VISIBLE);
							}else{
								textViewWeight.setText("");
								textViewWeightUnit.setVisibility(View.GONE);
							}
							if(bean.getHeight() != null){
								textViewHeight.setText(bean.getHeight().toString());
								textViewHeightUnit.setVisibility(View.VISIBLE);
							}else{
								textViewHeight.setText("");
								textViewHeightUnit.setVisibility(View.GONE);
							}
							if(bean.getNumberOfPregnancy() != null){
								// Kept as a string so BabyNumberGetter can compare it with each
								// kind's id, and so checkSave can tell a missing value by
								// emptiness.
								selectedBabyNumberId = bean.getNumberOfPregnancy().toString();
							}else{
								selectedBabyNumberId = "";
							}
							if(!TextUtils.isEmpty(bean.getFirstTime())){
								String strDate = bean.getFirstTime();
								SimpleDateFormat sdf1;
								try {
									// The server date is read as yyyyMMdd and shown as yyyy-MM-dd.
									// A value that does not parse clears both the date and the
									// week label.
									sdf1 = new SimpleDateFormat("yyyyMMdd");
									SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
									Date date = sdf1.parse(strDate);
									textViewLastMcFirstday.setText(df.format(date));
						            // This counts from the parsed date's midnight to the current
						            // moment, so integer division drops the partial day. For
						            // example, 100.6 days gives 100, shown as 14 weeks 2 days.
						            long pregCnt = ((new Date()).getTime() - date.getTime()) / 86400000L;
						            long pregWeek = pregCnt / 7;
						            long pregDay = pregCnt % 7;
						            textViewWeek.setText(pregWeek + getResources().getString(R.string.weekUnit) + pregDay + getResources().getString(R.string.day));
								} catch (ParseException e) {
									textViewLastMcFirstday.setText("");
									textViewWeek.setText("");
								}
							}else{
								textViewLastMcFirstday.setText("");
								textViewWeek.setText("");
							}
						}
						// Started only after a successful profile load, so selectedBabyNumberId is
						// already set when the count list is matched. When the profile load fails,
						// the count list is not requested and the count dialog stays empty.
						mCache.viewData(new BabyNumberGetter());
						break;
					default:
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
		}
	}
	
	/**
	 * 修改个人信息
	 */
	private final class PutPersonInfoGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			// The body is save as UTF-8 JSON, with GrpId copied in while the request is built.
			// That way an id returned by a preceding upload is the one sent. If serialization
			// throws, the stack trace is printed and the body stays null.
			requestInfo.setUri("api/mybase/person/save/"+EnvManager.getInstance(getApplicationContext()).getPatientId());
			// 头像
			save.setUserimggrpid(GrpId);
			final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			RequestBody body = null;
			try {
				body = RequestBody.create(JSON,JSONUtil.objectToJson(save).toString());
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
			mHandler =new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// waiting was created in doSave, and it is dismissed on every outcome before
					// the result is examined.
					waiting.dismiss();
					switch (Results.values()[msg.what]) {
					case OK:
						// On success the saved values are also written to EnvManager, with an
						// empty count id stored as -1; changFlag is then cleared and the screen
						// closes. On failure the screen stays open and keeps the edits.
						if(TextUtils.isEmpty(selectedBabyNumberId)){
							EnvManager.getInstance(getApplicationContext()).setBabyCount(-1);
						}else{
							EnvManager.getInstance(getApplicationContext()).setBabyCount(Integer.valueOf(selectedBabyNumberId));
						}
						// 身高
						EnvManager.getInstance(getApplicationContext()).setHeight(save.getHeight());
						// 体重
						EnvManager.getInstance(getApplicationContext()).setWeight(save.getWeight());
						// 最后月经起始时间
						EnvManager.getInstance(getApplicationContext()).setLastMcFirstDay(save.getFirstTime() == null ? null : save.getFirstTime().replace("-", ""));
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.apiOk), Toast.LENGTH_SHORT).show();
						changFlag = false;
						finish();
						break;
					default:
						Toast.makeText(getApplication(), getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
						break;
					}
					return false;
				}
			});
		}
	}
	
	/**
	 * 上传头像
	 */
	private final class PutClassPicGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			// imgSrc holds the path set by onActivityResult; doSave starts this getter only when
			// it is non-null.
			File file = new File(imgSrc);
			// A multipart form with a text "title" field and the avatar file under the "image"
			// field.
			RequestBody fileBody = new MultipartBuilder()
		         .type(MultipartBuilder.FORM)
		         .addFormDataPart("title", "Square Logo")
		         .addFormDataPart("image", file.getName(),
		              RequestBody.create(MEDIA_TYPE_PNG, file))
		         .build();
			requestInfo.setRequestBody(fileBody);
			// The upload goes to the current GrpId, which is -1 when the profile had no head
			// group.
			requestInfo.setUri("api/Common/UploadFile/" + GrpId + "?PicIds=");
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler =new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:
						String data=msg.getData().getString("result");
						UploadFileVO uploadFileVO = JSONUtil.JSONToObj(data, UploadFileVO.class);
						// The returned file id becomes GrpId; if the response does not parse, the
						// old GrpId is kept. Either way the profile save follows, and the progress
						// dialog stays up until its handler dismisses it.
						if(uploadFileVO != null){
							GrpId = uploadFileVO.getFileId();
						}
						mCache.viewData(new PutPersonInfoGetter(), true);
						break;
					default:
						// 上传失败时关闭进度条
						waiting.dismiss();
						Toast.makeText(getApplication(), getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
						break;
					}
					return false;
				}
			});
		}
	}
}
