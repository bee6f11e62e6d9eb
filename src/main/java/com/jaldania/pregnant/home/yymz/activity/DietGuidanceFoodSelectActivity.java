/*
 * Lets the user pick foods for a diet card from food groups shown in an expandable list, and
 * returns the foods left unchecked to the caller. onCreate reads the gestation week and day, the
 * edit flag and any card being edited, then starts a cached GET request. The response handler
 * passes the server data to setFoodInfos, which builds the groups in the shared groups field and
 * hands them to a new adapter. Each child click toggles one food and its group's count. The OK
 * menu item either warns about empty groups or returns the unchecked food IDs as the activity
 * result.
 */
package com.jaldania.pregnant.home.yymz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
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
import com.jaldania.pregnant.home.yymz.Bean.FoodMSTModelVO;
import com.jaldania.pregnant.home.yymz.Bean.FoodSelectChildBean;
import com.jaldania.pregnant.home.yymz.Bean.FoodSelectGroupBean;
import com.jaldania.pregnant.home.yymz.Bean.PatientDieteryModelVO;
import com.jaldania.pregnant.home.yymz.Bean.PostDieteryDetailInfoVO;
import com.jaldania.pregnant.home.yymz.Bean.PostDieteryInfoVO;
import com.jaldania.pregnant.home.yymz.Bean.TabooFoodModelVO;
import com.jaldania.pregnant.home.yymz.adapter.FoodSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class DietGuidanceFoodSelectActivity extends ActionBarActivity {

	private DataCache mCache;
	private String week;
	private String day;
	/**
	 * False when building a new card, where initial marks come from the server's patient records;
	 * true when editing, where they come from postDieteryInfoVO.
	 */
	private boolean delFlg =false;
	/**
	 * Replaced in onCreate by the "delfood" extra; setFoodInfos only reads it when delFlg is true.
	 */
	private PostDieteryInfoVO postDieteryInfoVO=new PostDieteryInfoVO();
	/**
	 * Kind names of groups in which every food is unchecked, joined with "，"; built by the OK
	 * action and set back to "" when the warning dialog is dismissed.
	 */
	private String unChoose;
	/** TreeView */
	private ExpandableListView expandableList;
	/**
	 * Stays null until the OK response arrives; the list has no children to click before that.
	 */
	private FoodSelectAdapter mTreeViewAdapter;
	/** TreeView的数据源 */
	public List<FoodSelectGroupBean> groups = new ArrayList<FoodSelectGroupBean>();
	private MenuItem menuSave;
	/**
	 * Indexed by food kind minus one, so kind 1 maps to element 0.
	 */
	private String[] foodKindArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActionBarUtil.setActivityMenuColor(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diet_guidance_food_select);
		//获取传参
		Intent intent = getIntent();
		week=EnvManager.getInstance(getApplicationContext()).getGestationWeek();
		day =EnvManager.getInstance(getApplicationContext()).getGestationDay();
		// Defaults to false when the caller sets no flag, which means new-card mode.
		delFlg=intent.getBooleanExtra("delFlg", false);
		postDieteryInfoVO= (PostDieteryInfoVO)intent.getExtras().get("delfood");
		foodKindArray=getResources().getStringArray(R.array.foodKindArray);
		
		ActionBar actionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar,
				getString(R.string.foodSelectLabel), true, this);
		
		// 给ExpandableListView绑定事件监听器
		expandableList = (ExpandableListView) findViewById(R.id.layout_food_select);
		expandableList
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					// Flips the food by reading the checkbox's current state, then updates the
					// bean's flag and the group's count together so the counts match the flags;
					// returning true marks the click as handled.
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
							int childPosition, long id) {
						Log.v("zaj", "onChildClick");
						Integer selectedCnt=groups.get(groupPosition).getSelectedCnt();
						//得到子项视图对象
						CheckBox checkoutBox=(CheckBox)v.findViewById(R.id.checkbox_child);
						
						//切换子项的选择状态
						if(checkoutBox.isChecked()){
							checkoutBox.setChecked(false);
							groups.get(groupPosition).getChildNodes().get(childPosition).setSelectFlg(false);
							groups.get(groupPosition).setSelectedCnt(selectedCnt-1);
						}else{
							checkoutBox.setChecked(true);
							groups.get(groupPosition).getChildNodes().get(childPosition).setSelectFlg(true);
							groups.get(groupPosition).setSelectedCnt(selectedCnt+1);
						}
						// Pushes the changed groups back to the adapter so the list redraws with
						// the new state.
						mTreeViewAdapter.setSelectInfo(groups);
						return true;
					}
				});
		mCache = new DataCache(getApplicationContext());
		// Only starts the request; the list is filled later, in the getter's handler.
		mCache.viewData(new GetDietGuidanceFoodSelectGetter());

	}
	/**
	 * Groups foods by consecutive runs of kind, so foodItems must be non-empty (get(0) is read)
	 * and sorted by kind, otherwise one kind shows up as several groups. Every food starts
	 * checked, and foods found in the patient records or in the edited card start unchecked.
	 */
	private void setFoodInfos(List<FoodMSTModelVO> foodItems,
			List<PatientDieteryModelVO> patientDieteryModels) {
		List<FoodSelectGroupBean> groupList=new ArrayList<FoodSelectGroupBean>();
		FoodSelectGroupBean group =new FoodSelectGroupBean();
		List<FoodSelectChildBean> childList = new ArrayList<FoodSelectChildBean>();
		Integer kindBak = foodItems.get(0).getKind();
		Integer allCnt=0;
		// Counts the unchecked children of the current group, despite its name.
		Integer selectedCnt=0;
		for (int index = 0; index < foodItems.size(); index++) {
			
			if(index==0){//初始化变量
				group =new FoodSelectGroupBean();
				childList = new ArrayList<FoodSelectChildBean>();
			}else if (!foodItems.get(index).getKind().equals(kindBak)) {
				groupList.add(group);
				group.setKindName(foodKindArray[kindBak-1]);
				group.setChildNodes(childList);
				// Stores the number of checked children: kinds [1,1,2] with one kind-1 food
				// unchecked give group 1 allCnt 2 and selectedCnt 2−1=1.
				group.setSelectedCnt(allCnt-selectedCnt);
				group.setAllCnt(allCnt);
				//初始化变量
				group =new FoodSelectGroupBean();
				childList = new ArrayList<FoodSelectChildBean>();
				allCnt=0;
				selectedCnt=0;
			}
			allCnt++;
			FoodSelectChildBean child = new FoodSelectChildBean();
			child.setFoodId(foodItems.get(index).getFoodId());
			child.setFoodName(foodItems.get(index).getFoodName());
			child.setKind(foodItems.get(index).getKind());
			//默认标记为选中状态
			child.setSelectFlg(true);
			if(!delFlg){//生成卡片时
				for (PatientDieteryModelVO patientDieteryVO : patientDieteryModels) {
					//已选择的标记为不选中
					if(patientDieteryVO.getFoodId().equals(child.getFoodId())&&patientDieteryVO.getKind().equals(child.getKind().toString())){
						child.setSelectFlg(false);
						selectedCnt++;
						break;
					}
				}
			}else{//编辑卡片时
				List<PostDieteryDetailInfoVO> dieteryDetailInfoVOList=postDieteryInfoVO.getDieteryInfo();
				for (PostDieteryDetailInfoVO PostDieteryDetailInfoVO : dieteryDetailInfoVOList) {
					if(PostDieteryDetailInfoVO.getKind().equals(child.getKind().toString())){
						// A food counts as chosen in the edited card only if its ID appears under
						// a detail entry with the same kind.
						for (String foodId : PostDieteryDetailInfoVO.getFoodIds()) {
							if(foodId.equals(child.getFoodId())){
								child.setSelectFlg(false);
								selectedCnt++;
								break;
							}
						}
					}
				}
				
			}
			
			childList.add(child);
			kindBak = foodItems.get(index).getKind();
		}
		// The last group has no following kind change to close it, so it is finished here after
		// the loop.
		group.setSelectedCnt(allCnt-selectedCnt);
		group.setAllCnt(allCnt);
		group.setKindName(foodKindArray[kindBak-1]);
		group.setChildNodes(childList);
		groupList.add(group);
		groups=groupList;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home){
			finish();
		}
		// Collects each group's unchecked foods, and blocks the result if any group has every food
		// unchecked.
		if (menuItem.getItemId() == R.id.ok) {
			PostDieteryInfoVO postDieteryInfoVO=new PostDieteryInfoVO();
			List<PostDieteryDetailInfoVO> vos=new ArrayList<PostDieteryDetailInfoVO>();
			Boolean flag=false;
			for (int i = 0; i < groups.size(); i++) {
				PostDieteryDetailInfoVO vo=new PostDieteryDetailInfoVO();
				List<String> goodsList =new ArrayList<String>();
				List<FoodSelectChildBean> childs= groups.get(i).getChildNodes();
				for (int j = 0; j < childs.size(); j++) {
					// The IDs returned to the caller are those of unchecked foods.
					if(!childs.get(j).isSelectFlg()){
						goodsList.add(childs.get(j).getFoodId());
					}
					// An entry is added only on the last child and only when it has unchecked
					// foods, so a group whose foods are all checked sends nothing.
					if(j==childs.size()-1&&goodsList.size()>0){
						vo.setKind(childs.get(j).getKind().toString());
						vo.setFoodIds(goodsList);
						vos.add(vo);
					}
				}
				// Every food in this group is unchecked, so its name joins the warning text.
				if(childs.size()==goodsList.size()){
					if(TextUtils.isEmpty(unChoose)){
						unChoose=groups.get(i).getKindName();
					}else{
						unChoose=unChoose+"，"+groups.get(i).getKindName();
					}
				}
				if(!flag&&childs.size()==goodsList.size()){
					flag=true;
				}
			}
			if(flag){//存在未选择的食材，提示
				final NormalDialog dialog =DialogUtil.setDialog(this, "为了保证营养均衡，每种分类至少选择一种食材。"+unChoose+"还未选择食材。",
						new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
				dialog.btnNum(2);
				dialog.setOnBtnClickL(new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						// Both buttons clear the accumulated names so the next OK press builds the
						// message from scratch.
						unChoose="";
						dialog.dismiss();
					}
				}, new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						unChoose="";
						dialog.dismiss();
					}
				});
			}else{
				postDieteryInfoVO.setDieteryInfo(vos);
				Intent intent = new Intent(DietGuidanceFoodSelectActivity.this,DietGuidanceActivity.class);
				Bundle bundle = new Bundle();
				// The caller reads the result from the "list" key.
				bundle.putSerializable("list", postDieteryInfoVO);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}

		
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 加载menu
		getMenuInflater().inflate(R.menu.menu_ok, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Get method :得到禁忌食材数据
	 */
	private final class GetDietGuidanceFoodSelectGetter extends
			AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.GET);
			// Path is denyfood/{patientId}/{week}/{day}, using the gestation values read in
			// onCreate.
			requestInfo.setUri("api/foodguide/denyfood/"
					+EnvManager.getInstance(getApplicationContext()).getPatientId()
					+ "/" + week + "/" + day);
			// The cache adds its request headers before the request is returned.
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					// msg.what holds the ordinal of a Results constant; only OK is handled, and
					// other results leave the list empty.
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						TabooFoodModelVO bean = JSONUtil.JSONToObj(data,TabooFoodModelVO.class);
						// A response that does not parse leaves the list without an adapter.
						if (bean != null) {
							setFoodInfos(bean.getFoodMstModelForApis(), bean.getPatientDieteryModelForApis());
							// The adapter is created only after groups is built, so it always
							// receives the parsed data.
							mTreeViewAdapter =new FoodSelectAdapter(getApplicationContext());
							expandableList.setAdapter(mTreeViewAdapter);
							//加载数据
							mTreeViewAdapter.setSelectInfo(groups);
							// 隐藏ExpandableListView
							// 自带的指示箭头（little triangle）
							expandableList.setGroupIndicator(null);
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

}
