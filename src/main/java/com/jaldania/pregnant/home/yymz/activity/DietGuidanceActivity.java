/*
 * Collects a pregnant patient's diet preferences and requests a generated food plan. onCreate
 * binds the views, loads the three picker option lists from string arrays and reads the GDM flag,
 * week and day from EnvManager, then starts GetGuidanceInfosGetter, which fills in the saved
 * preferences and the food counts. The rows open pickers or the food selection screen, and that
 * screen's result replaces postDieteryInfoVO and the remaining count. The generate button runs
 * CheckVIPGetter. Depending on the membership state, it either posts the preferences through
 * PostDietGuidanceInfosGetter, which opens DietDataActivity with the returned plan, or sends the
 * user to BuyVIPActivity.
 */
package com.jaldania.pregnant.home.yymz.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.jaldania.litesdk.android.pickerview.OptionsPopupWindow;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.litesdk.android.utils.progressbar.WaitingProgress;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.yymz.Bean.DietGuidanceVO;
import com.jaldania.pregnant.home.yymz.Bean.PlanFoodVO;
import com.jaldania.pregnant.home.yymz.Bean.PostDieteryDetailInfoVO;
import com.jaldania.pregnant.home.yymz.Bean.PostDieteryInfoVO;
import com.jaldania.pregnant.my.activity.BuyVIPActivity;
import com.jaldania.pregnant.wxapi.ShareFlagVO;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 饮食指导
 *
 */
public class DietGuidanceActivity extends ActionBarActivity {

	// 三餐值
	private String[] mthird_worthy;
	// 三餐数组
	private ArrayList<String> mthird_worthy_list = new ArrayList<String>();
	// 蔬菜水果数组
	private String[] mfruit_vegetable_balance;
	// 蔬菜水果数组
	private ArrayList<String> mfruit_vegetable_balance_list = new ArrayList<String>();
	// 加餐
	private String[] maddition;

	// 加餐数组
	private ArrayList<String> maddition_list = new ArrayList<String>();


	/**
	 * The rows are tap targets, and the TextViews beside them show the current choice. All of them
	 * are bound in init, which must run before anything writes to them.
	 */
	private RelativeLayout mthird_worthylayout;
	private RelativeLayout mfruit_vegetable_balancelayout;
	private RelativeLayout madditionlayout;
	private RelativeLayout mfood_selectlayout;
	private TextView mthird_worthy_value;
	private TextView mfruit_vegetable_balance_value;
	private TextView maddition_value;

	private TextView mfood_select_value;

	private Button mfoodSwitchButton;

	// 数据缓存
	private DataCache mCache;


	// 选择选项
	private Integer selectMeals;
	private Integer selectVegetable;
	private Integer selectSnacks;

	/**
	 * Total number of foods reported by the server. The remaining count shown to the user is this
	 * value minus the food ids counted as excluded.
	 */
	private int count;
	// 选择状态
	private boolean delFlg;

	// 选择食材数量
	private int mfood_select_cnt;

	/**
	 * Shows the week and day hint, filled from the dietGuidanceHint format string in onCreate.
	 */
	private TextView gantanhaotext;

	// 孕周
	private String gestationWeek;

	// 孕天
	private String gestationDay;

	// 等待窗
	private Dialog waitDialog;

	/**
	 * Per-category food id lists that are sent as the POST body and passed to and back from the
	 * food selection screen. Its ids are subtracted from count. It starts empty and is first
	 * filled from the server's patient diet data.
	 */
	private PostDieteryInfoVO postDieteryInfoVO = new PostDieteryInfoVO();

	// 是否GDM
	private Integer mIsGdm = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diet_guidance);
		// init must come before the hint text and the picker setup, since the view fields stay
		// null until they are bound.
		init();
		mthird_worthy = getResources().getStringArray(
				R.array.threeWorthyArray);
		for (String item : mthird_worthy) {
			mthird_worthy_list.add(item);
		}
		mfruit_vegetable_balance = getResources().getStringArray(
				R.array.fruitVegetableBalanceArray);
		for (String item : mfruit_vegetable_balance) {
			mfruit_vegetable_balance_list.add(item);
		}
		maddition = getResources().getStringArray(R.array.additionArray);
		for (String item : maddition) {
			maddition_list.add(item);
		}
		// Week and day are read before the load request starts, because GetGuidanceInfosGetter
		// builds its path from them.
		mIsGdm = EnvManager.getInstance(getApplicationContext()).getIsGdm();
		gestationWeek = EnvManager.getInstance(getApplicationContext())
				.getGestationWeek();
		gestationDay = EnvManager.getInstance(getApplicationContext())
				.getGestationDay();
		String sInfoFormat = getResources().getString(R.string.dietGuidanceHint);
		gantanhaotext.setText(String.format(sInfoFormat, gestationWeek, gestationDay));
		setListener();
		// mCache is created after setListener, which works because the listeners use it only on
		// click. The first load then fills the rows and the counts.
		mCache = new DataCache(getApplicationContext());
		mCache.viewData(new GetGuidanceInfosGetter(),
				true);
		ActionBar bar = getSupportActionBar();
		ActionBarUtil.setActionBar(bar, getString(R.string.dietGuidance), true, this);

		// delFlg starts false, so the food screen is told that no selection has come back yet.
		delFlg=false;
	}

	/**
	 * 初始化
	 */
	private void init() {
		mthird_worthylayout = (RelativeLayout) findViewById(R.id.third_worthy);
		mfruit_vegetable_balancelayout = (RelativeLayout) findViewById(R.id.fruit_vegetable_balance);
		madditionlayout = (RelativeLayout) findViewById(R.id.addition);
		mfood_selectlayout = (RelativeLayout) findViewById(R.id.food_select);
		mthird_worthy_value = (TextView) findViewById(R.id.third_worthy_value);
		mfruit_vegetable_balance_value = (TextView) findViewById(R.id.fruit_vegetable_balance_value);
		maddition_value = (TextView) findViewById(R.id.addition_value);
		mfood_select_value = (TextView) findViewById(R.id.food_select_value);
		gantanhaotext=(TextView)findViewById(R.id.gantanhaotext);
		mfoodSwitchButton = (Button) findViewById(R.id.food_switch);

	}

	
	private void setListener() {
		// 三餐
		mthird_worthylayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectThreeWorthy();
			}
		});

		// 蔬菜水果平衡
		mfruit_vegetable_balancelayout
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						selectFruitVegetableBalance();
					}
				});
		// 加餐
		madditionlayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A patient flagged GDM (value 1) is first asked to confirm changing snack habits.
				// The first listener only closes the dialog, and the second opens the snack
				// picker. Other patients get the picker directly.
				if(mIsGdm == 1){
					final NormalDialog dialog = DialogUtil.setDialog(DietGuidanceActivity.this,
							"你已被监测为GDM，建议选择“三餐含加餐”是否修改饮食习惯？",
							new TextView(getApplicationContext()), false,
							true, new EditText(getApplicationContext()));

					dialog.btnNum(2);
					dialog.setOnBtnClickL(new OnBtnClickL() {
						@Override
						public void onBtnClick() {
							dialog.dismiss();
						}
					}, new OnBtnClickL() {
						@Override
						public void onBtnClick() {
							selectAddition();
							dialog.dismiss();
						}
					});
				} else {
					selectAddition();
				}
			}
		});
		// 食材选择
		mfood_selectlayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent();
				// The food screen receives both the flag and the current per-category data, so
				// earlier exclusions can be shown there.
				intent.putExtra("delFlg", delFlg);
				Bundle bundle=new Bundle();
				bundle.putSerializable("delfood", postDieteryInfoVO);
				intent.putExtras(bundle);
				intent.setClass(DietGuidanceActivity.this,
						DietGuidanceFoodSelectActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		// 生成饮食方案
		mfoodSwitchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// mfood_select_cnt stays 0 until the load or a food selection result sets it.
				// Tapping before data arrives, or with no foods left, therefore shows only the
				// one-button hint. Otherwise membership is checked before any plan is requested.
				if(mfood_select_cnt == 0){
					final NormalDialog dialog = DialogUtil.setDialog(DietGuidanceActivity.this,
							"请选择您喜欢的食材，为了保证营养均衡，每种分类至少选择一种食材。",
							new TextView(getApplicationContext()), false,
							false, new EditText(getApplicationContext()));

					dialog.btnNum(1);
				} else {
					mCache.viewData(new CheckVIPGetter(), true);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replaces the data, and the request code is ignored. The returned "list"
		// becomes the new POST body. Example: count 30 with two categories holding 2 and 3 ids
		// gives sum 5, so 25 is shown and stored.
		if (resultCode == RESULT_OK) {
			postDieteryInfoVO=(PostDieteryInfoVO)data.getExtras().get("list");
			int sum=0;
			for (PostDieteryDetailInfoVO vo:postDieteryInfoVO.getDieteryInfo()) {
				sum+=vo.getFoodIds().size();
			}
			String format=getString(R.string.foodSelectedCount);
			mfood_select_value.setText(String.format(format,count-sum));
			//剩余食材
			mfood_select_cnt=count-sum;
			// From here on, the food screen is told that a selection has been made.
			delFlg=true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * 三餐选择弾出框
	 */
	private void selectThreeWorthy() {

		OptionsPopupWindow pwOptions = new OptionsPopupWindow(this);
		pwOptions.setPicker(mthird_worthy_list);

		// 选择回调
		pwOptions
				.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// options1 is the picked index into the list copied from the string array.
						// It doubles as the meals preference ordinal sent in the POST path.
						String tx = mthird_worthy_list.get(options1);
						mthird_worthy_value.setText(tx);

						selectMeals = options1;
					}
				});
		pwOptions.showAtLocation(mthird_worthylayout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 蔬菜水果平衡弾出框
	 */
	private void selectFruitVegetableBalance() {

		OptionsPopupWindow pwOptions = new OptionsPopupWindow(this);
		pwOptions.setPicker(mfruit_vegetable_balance_list);

		// 选择回调
		pwOptions
				.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// The index is stored as the vegetable and fruit ordinal used in the POST
						// path.
						String tx = mfruit_vegetable_balance_list.get(options1);
						mfruit_vegetable_balance_value.setText(tx);

						selectVegetable = options1;
					}
				});
		pwOptions.showAtLocation(mthird_worthylayout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 加餐选择弾出框
	 */
	private void selectAddition() {

		OptionsPopupWindow pwOptions = new OptionsPopupWindow(this);
		pwOptions.setPicker(maddition_list);

		// 选择回调
		pwOptions
				.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// The index is stored as the snack ordinal used in the POST path.
						String tx = maddition_list.get(options1);
						maddition_value.setText(tx);
						selectSnacks = options1;
					}
				});
		pwOptions.showAtLocation(mthird_worthylayout, Gravity.BOTTOM, 0, 0);
	}

	// 检查会员状态
	private final class CheckVIPGetter extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			// Builds a GET to the member base endpoint. The request returned by mCache.setHeader
			// is the one used.
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/mybase/front/");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				public boolean handleMessage(final Message msg) {
					// msg.what is read as a Results ordinal. Any result other than OK shows the
					// API error toast.
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");

						final ShareFlagVO VO = (ShareFlagVO)JSONUtil.JSONToObj(data,
								ShareFlagVO.class);

						// A null parse result falls through with no action. 会员未过期 goes straight to
						// the plan request, 有挂号单非会员 offers a choice, and 无挂号单非会员 and 会员已过期 open
						// BuyVIPActivity.
						if (VO != null){
							final NormalDialog dialog;
							// 1：会员未过期
							if(VO.getPayDialog() == Enums.PayDialog.会员未过期){

								// The wait dialog is created before the POST starts, because
								// PostDietGuidanceInfosGetter's handler dismisses it on every
								// result.
								waitDialog=new WaitingProgress(DietGuidanceActivity.this,getString(R.string.loading));
								waitDialog.show();
								mCache.viewData(new PostDietGuidanceInfosGetter(), true);
								// 2：有挂号单非会员
							} else if(VO.getPayDialog() == Enums.PayDialog.有挂号单非会员){
								dialog = DialogUtil.setDialog(DietGuidanceActivity.this,getString(R.string.needPointHint),
										new TextView(getApplicationContext()), false, true,
										new EditText(getApplicationContext()));

								dialog.setCanceledOnTouchOutside(false);
								// The three buttons map in order to the three listeners: use
								// points, which posts the plan request, then buy membership, then
								// cancel.
								dialog.btnNum(3);
								dialog.btnText(getString(R.string.usePoint),getString(R.string.buyVip),
										getString(R.string.btn_cancel));
								dialog.setOnBtnClickL(new OnBtnClickL() {
									@Override
									public void onBtnClick() {

										waitDialog=new WaitingProgress(DietGuidanceActivity.this,getString(R.string.loading));
										waitDialog.show();
										mCache.viewData(new PostDietGuidanceInfosGetter(), true);
										dialog.dismiss();
									}
								}, new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										// 购买会员
										Intent intent = new Intent(DietGuidanceActivity.this, BuyVIPActivity.class);
										startActivity(intent);
										dialog.dismiss();
									}
								}, new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										dialog.dismiss();
									}
								});
								// 3：无挂号单非会员
							} else if(VO.getPayDialog() == Enums.PayDialog.无挂号单非会员){
								// 购买会员
								Intent intent = new Intent(DietGuidanceActivity.this, BuyVIPActivity.class);
								startActivity(intent);
								// Returns early and skips the break; the handler returns false on
								// either path.
								return false;
								// 4：会员过期
							} else if(VO.getPayDialog() == Enums.PayDialog.会员已过期){
								//跳转购买页面
								Intent intent = new Intent(DietGuidanceActivity.this, BuyVIPActivity.class);
								startActivity(intent);
							}
						}
						break;
					default:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT).show();
					}
					return false;
				}

			});
		}
	}

	// 获取数据
	private final class GetGuidanceInfosGetter extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			// The path holds the patient id from EnvManager, followed by the week and day read in
			// onCreate.
			requestInfo.setUri("api/foodratio/"+EnvManager
					.getInstance(getApplicationContext()).getPatientId()+"/"+gestationWeek+"/"+gestationDay);
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				public boolean handleMessage(final Message msg) {
					switch (Results.values()[msg.what]) {
						case OK:
							String data = msg.getData().getString("result");

							DietGuidanceVO DietGuidanceVO = (DietGuidanceVO)JSONUtil.JSONToObj(data,
									DietGuidanceVO.class);
							if(DietGuidanceVO!=null){
								// Preference ordinals index straight into the string arrays, so
								// the resource array order must match the enum order. The same
								// ordinal is stored for the later POST.
								mthird_worthy_value.setText(mthird_worthy[DietGuidanceVO.getPreference1().ordinal()]);
								selectMeals =DietGuidanceVO.getPreference1().ordinal();

								mfruit_vegetable_balance_value.setText(mfruit_vegetable_balance[DietGuidanceVO.getPreference2().ordinal()]);
								selectVegetable =DietGuidanceVO.getPreference2().ordinal();

								// 判断是否GDM
								if(mIsGdm == 1){
									maddition_value.setText(maddition[0]);
									selectSnacks=0;
								} else {
									maddition_value.setText(maddition[DietGuidanceVO.getPreference3().ordinal()]);
									selectSnacks=DietGuidanceVO.getPreference3().ordinal();
								}

								// The server's per-category diet data seeds the body and the food
								// screen. The remaining count is total minus denied: foodcnt 40
								// with denycnt 6 shows and stores 34.
								postDieteryInfoVO.setDieteryInfo(DietGuidanceVO.getPatientDietery());
								count=DietGuidanceVO.getFoodcnt();
								String format=getString(R.string.foodSelectedCount);
								mfood_select_value.setText(String.format(format,count-DietGuidanceVO.getDenycnt()));
								mfood_select_cnt=count-DietGuidanceVO.getDenycnt();
							}
							break;
						default:
							Toast.makeText(getApplicationContext(),
									getString(R.string.apiError), Toast.LENGTH_SHORT).show();
					}
					return false;
				}

			});
		}
	}

	// 提交饮食偏好
	private final class PostDietGuidanceInfosGetter extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			// The path carries the week, the day and the three ordinals. For example, week 12, day
			// 3 and indexes 0, 1, 0 give api/foodratio/12/3/0/1/0.
			requestInfo.setUri("api/foodratio/"+gestationWeek+"/"+gestationDay+"/"+selectMeals+"/"+selectVegetable+"/"+selectSnacks);
			requestInfo.setHttpmethod(HttpMethod.POST);
			MediaType JSON = MediaType
					.parse("application/json; charset=utf-8");
			RequestBody body = null;
			try {
				// The body is postDieteryInfoVO serialized as JSON. On a JSONException or
				// IOException the stack trace is printed and body stays null when it is set on the
				// request.
				body = RequestBody.create(JSON, JSONUtil
						.objectToJson(postDieteryInfoVO).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			requestInfo.setRequestBody(body);
			return mCache.setHeader(requestInfo);
		}

		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				public boolean handleMessage(final Message msg) {

					// The wait dialog is dismissed first, so it closes on success and failure
					// alike.
					waitDialog.dismiss();
					switch (Results.values()[msg.what]) {
						case OK:
							String data = msg.getData().getString("result");

							PlanFoodVO planFoodVO = (PlanFoodVO)JSONUtil.JSONToObj(data,
									PlanFoodVO.class);

							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							//饮食指导页跳至饮食信息页
							bundle.putString("menu", "DietGuidanceActivity");
							bundle.putSerializable("planFood", planFoodVO);
							intent.putExtra("week",Integer
									.valueOf(gestationWeek));
							intent.putExtra("day",Integer
									.valueOf(gestationDay));
							intent.putExtras(bundle);
							intent.setClass(DietGuidanceActivity.this,
									DietDataActivity.class);
							startActivity(intent);

							break;
						default:
							Toast.makeText(getApplicationContext(),
									getString(R.string.apiError), Toast.LENGTH_SHORT).show();
					}
					return false;
				}

			});
		}


	}


}
