/*
 * Shows a one-day food exchange table as six meal rows: breakfast, breakfast snack, lunch, lunch
 * snack, dinner and dinner snack. Each row gives a portion count and a gram weight for seven food
 * groups. The data comes from a PlanFoodVO passed in the launching intent, or, when the state
 * extra is 1, from a cached GET request whose JSON result replaces that object and refills the
 * grid. The field col records the highlighted row; clicking a row label turns that row pink, turns
 * the previous row black and then stores the new row number. The recipe button is shown only
 * outside state 1 and opens CookBookActivity with the same week and day.
 */
package com.jaldania.pregnant.home.yymz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.litesdk.android.utils.progressbar.WaitingProgress;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.yymz.Bean.PlanFoodVO;

/**
 * Only the recipe button is routed to this class's onClick; the six row labels each get their own
 * anonymous listener in setListener, so a new clickable view must be wired in one of the two
 * places.
 */
public class DietDataActivity extends ActionBarActivity implements
		OnClickListener {

	// 控制选中项
	private int col = 1;

	/**
	 * Plan whose six meal plans fill the grid; it comes from the "planFood" extra, and in state 1
	 * the OK branch of LookbookGetter replaces it with the parsed server result.
	 */
	private PlanFoodVO vo;
	/**
	 * Built in onCreate before viewData is called, and read again by
	 * LookbookGetter.getRequestInfo, so it must exist before any request is issued.
	 */
	private DataCache mCache;
	private WaitingProgress waitDialog;// 进度条

	/**
	 * Row 1 of the grid: a label plus a copies/grammage pair for each of seven food groups. Rows 2
	 * to 6 repeat the same fourteen value views, with the numeric suffix equal to the row number
	 * and to the col value that selects it.
	 */
	private TextView mbreakfastText;//早餐
	private TextView cornCopies1;//谷类
	private TextView cornGrammage1;
	private TextView milkCopies1;//奶类
	private TextView milkGrammage1;
	private TextView meatCopies1;//肉蛋豆
	private TextView meatGrammage1;
	private TextView beansCopies1;//大豆及坚果
	private TextView beansGrammage1;
	private TextView vegetablesCopies1;//蔬菜类
	private TextView vegetablesGrammage1;
	private TextView fruitsCopies1;//水果类
	private TextView fruitsGrammage1;
	private TextView oilCopies1;//油脂类
	private TextView oilGrammage1;
	
	/**
	 * Row 2, filled from getBreakfastAddPlan and highlighted when col is 2.
	 */
	private TextView mbreakfastAddText;//加餐
	private TextView cornCopies2;
	private TextView cornGrammage2;
	private TextView milkCopies2;
	private TextView milkGrammage2;
	private TextView meatCopies2;
	private TextView meatGrammage2;
	private TextView beansCopies2;
	private TextView beansGrammage2;
	private TextView vegetablesCopies2;
	private TextView vegetablesGrammage2;
	private TextView fruitsCopies2;
	private TextView fruitsGrammage2;
	private TextView oilCopies2;
	private TextView oilGrammage2;
	
	/**
	 * Row 3, filled from getLunchPlan and highlighted when col is 3.
	 */
	private TextView mluachText;//午餐
	private TextView cornCopies3;
	private TextView cornGrammage3;
	private TextView milkCopies3;
	private TextView milkGrammage3;
	private TextView meatCopies3;
	private TextView meatGrammage3;
	private TextView beansCopies3;
	private TextView beansGrammage3;
	private TextView vegetablesCopies3;
	private TextView vegetablesGrammage3;
	private TextView fruitsCopies3;
	private TextView fruitsGrammage3;
	private TextView oilCopies3;
	private TextView oilGrammage3;
	
	/**
	 * Row 4, filled from getLunchAddPlan and highlighted when col is 4.
	 */
	private TextView mluachAddText;//加餐
	private TextView cornCopies4;
	private TextView cornGrammage4;
	private TextView milkCopies4;
	private TextView milkGrammage4;
	private TextView meatCopies4;
	private TextView meatGrammage4;
	private TextView beansCopies4;
	private TextView beansGrammage4;
	private TextView vegetablesCopies4;
	private TextView vegetablesGrammage4;
	private TextView fruitsCopies4;
	private TextView fruitsGrammage4;
	private TextView oilCopies4;
	private TextView oilGrammage4;
	
	/**
	 * Row 5, labelled dinner but filled from getSupperPlan, highlighted when col is 5.
	 */
	private TextView mdinnerText;//晚餐
	private TextView cornCopies5;
	private TextView cornGrammage5;
	private TextView milkCopies5;
	private TextView milkGrammage5;
	private TextView meatCopies5;
	private TextView meatGrammage5;
	private TextView beansCopies5;
	private TextView beansGrammage5;
	private TextView vegetablesCopies5;
	private TextView vegetablesGrammage5;
	private TextView fruitsCopies5;
	private TextView fruitsGrammage5;
	private TextView oilCopies5;
	private TextView oilGrammage5;
	
	/**
	 * Row 6, filled from getSupperAddPlan and highlighted when col is 6.
	 */
	private TextView mdinnerAddText;//加餐
	private TextView cornCopies6;
	private TextView cornGrammage6;
	private TextView milkCopies6;
	private TextView milkGrammage6;
	private TextView meatCopies6;
	private TextView meatGrammage6;
	private TextView beansCopies6;
	private TextView beansGrammage6;
	private TextView vegetablesCopies6;
	private TextView vegetablesGrammage6;
	private TextView fruitsCopies6;
	private TextView fruitsGrammage6;
	private TextView oilCopies6;
	private TextView oilGrammage6;
	/**
	 * Hidden and given no listener when state is 1, so onClick can only receive it outside that
	 * mode.
	 */
	private Button mrecipeBt;//  看菜谱
	private String menu;
	/**
	 * Boxed from the int extras in onCreate; Bundle.getInt yields 0 for a missing key, so both are
	 * non-null afterwards and safe to pass to String.valueOf and putExtra.
	 */
	private Integer week;
	private Integer day;

	// 为1时从服务器加载数据并隐藏菜谱按钮
	private int state;

	private float blackSize;
	private float pinkSize;

	/**
	 * The intent must carry extras, since getExtras() is dereferenced without a check. Views are
	 * bound first, the extras are read next, and only then is the grid filled, either directly or
	 * through the cache.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActionBarUtil.setActivityMenuColor(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diet_data);
		// Must come after setContentView because findViewById searches the inflated layout;
		// InitData and every highlight method use the fields it sets.
		Init();
		Intent intent = getIntent();
		// The plan is read even in state 1, but in that mode it is never displayed; the grid waits
		// for the server result.
		vo = (PlanFoodVO) intent.getExtras().getSerializable("planFood");
		menu = (String) intent.getExtras().getString("menu");
		week =  intent.getExtras().getInt("week");
		day =  intent.getExtras().getInt("day");
		// A state of 1 switches to server loading; any other value, including 0 when the extra is
		// missing, shows the passed plan.
		state = (int) intent.getExtras().getInt("state");
		mCache = new DataCache(getApplicationContext());
		if (state == 1) {
			mrecipeBt.setVisibility(View.GONE);
			// Loading is asynchronous: the grid stays unfilled until LookbookGetter's handler
			// receives OK and calls InitData.
			mCache.viewData(new LookbookGetter());
		} else {
			mrecipeBt.setVisibility(View.VISIBLE);
			mrecipeBt.setOnClickListener(this);
			// The listener is attached only in this branch, which matches the button being hidden
			// in the other branch.
			InitData();
		}

		setListener();
		// Highlights row 1 to agree with the initial col of 1. If either is changed alone, the
		// first click on another row would blacken the wrong row.
		setBreakfastVisiable(true);
		ActionBarUtil.setActionBar(getSupportActionBar(), "食物交换份",true,
				DietDataActivity.this);

	}


	/**
	 * Binds every grid view by its layout id. Each id follows the pattern group_copies_N or
	 * group_grammage_N, where N is the row number used by the highlight methods.
	 */
	private void Init() {//初始化
		
		mbreakfastText = (TextView) findViewById(R.id.breakfast);//早餐
		cornCopies1 = (TextView) findViewById(R.id.corn_copies_1);//谷类
		cornGrammage1 = (TextView) findViewById(R.id.corn_grammage_1);
		milkCopies1 = (TextView) findViewById(R.id.milk_copies_1);//奶类
		milkGrammage1 = (TextView) findViewById(R.id.milk_grammage_1);
		meatCopies1 = (TextView) findViewById(R.id.meat_copies_1);//肉蛋豆
		meatGrammage1 = (TextView) findViewById(R.id.meat_grammage_1);
		beansCopies1 = (TextView) findViewById(R.id.beans_copies_1);//大豆及坚果
		beansGrammage1 = (TextView) findViewById(R.id.beans_grammage_1);
		vegetablesCopies1 =(TextView) findViewById(R.id.vegetables_copies_1);//蔬菜类
		vegetablesGrammage1 =(TextView) findViewById(R.id.vegetables_grammage_1);
		fruitsCopies1 =(TextView) findViewById(R.id.fruits_copies_1);//水果类
		fruitsGrammage1 =(TextView) findViewById(R.id.fruits_grammage_1);
		oilCopies1 =(TextView) findViewById(R.id.oil_copies_1);//油脂类
		oilGrammage1 =(TextView) findViewById(R.id.oil_grammage_1);
		
		mbreakfastAddText = (TextView) findViewById(R.id.breakfastAdd);//加餐
		cornCopies2 = (TextView) findViewById(R.id.corn_copies_2);
		cornGrammage2 = (TextView) findViewById(R.id.corn_grammage_2);
		milkCopies2 = (TextView) findViewById(R.id.milk_copies_2);
		milkGrammage2 = (TextView) findViewById(R.id.milk_grammage_2);
		meatCopies2 = (TextView) findViewById(R.id.meat_copies_2);
		meatGrammage2 = (TextView) findViewById(R.id.meat_grammage_2);
		beansCopies2 = (TextView) findViewById(R.id.beans_copies_2);
		beansGrammage2 = (TextView) findViewById(R.id.beans_grammage_2);
		vegetablesCopies2 =(TextView) findViewById(R.id.vegetables_copies_2);
		vegetablesGrammage2 =(TextView) findViewById(R.id.vegetables_grammage_2);
		fruitsCopies2 =(TextView) findViewById(R.id.fruits_copies_2);
		fruitsGrammage2 =(TextView) findViewById(R.id.fruits_grammage_2);
		oilCopies2 =(TextView) findViewById(R.id.oil_copies_2);
		oilGrammage2 =(TextView) findViewById(R.id.oil_grammage_2);
		
		mluachText = (TextView) findViewById(R.id.lunch);//午餐
		cornCopies3 = (TextView) findViewById(R.id.corn_copies_3);
		cornGrammage3 = (TextView) findViewById(R.id.corn_grammage_3);
		milkCopies3 = (TextView) findViewById(R.id.milk_copies_3);
		milkGrammage3 = (TextView) findViewById(R.id.milk_grammage_3);
		meatCopies3 = (TextView) findViewById(R.id.meat_copies_3);
		meatGrammage3 = (TextView) findViewById(R.id.meat_grammage_3);
		beansCopies3 = (TextView) findViewById(R.id.beans_copies_3);
		beansGrammage3 = (TextView) findViewById(R.id.beans_grammage_3);
		vegetablesCopies3 =(TextView) findViewById(R.id.vegetables_copies_3);
		vegetablesGrammage3 =(TextView) findViewById(R.id.vegetables_grammage_3);
		fruitsCopies3 =(TextView) findViewById(R.id.fruits_copies_3);
		fruitsGrammage3 =(TextView) findViewById(R.id.fruits_grammage_3);
		oilCopies3 =(TextView) findViewById(R.id.oil_copies_3);
		oilGrammage3 =(TextView) findViewById(R.id.oil_grammage_3);
		
		mluachAddText = (TextView) findViewById(R.id.lunchAdd);//加餐
		cornCopies4 = (TextView) findViewById(R.id.corn_copies_4);
		cornGrammage4 = (TextView) findViewById(R.id.corn_grammage_4);
		milkCopies4 = (TextView) findViewById(R.id.milk_copies_4);
		milkGrammage4 = (TextView) findViewById(R.id.milk_grammage_4);
		meatCopies4 = (TextView) findViewById(R.id.meat_copies_4);
		meatGrammage4 = (TextView) findViewById(R.id.meat_grammage_4);
		beansCopies4 = (TextView) findViewById(R.id.beans_copies_4);
		beansGrammage4 = (TextView) findViewById(R.id.beans_grammage_4);
		vegetablesCopies4 =(TextView) findViewById(R.id.vegetables_copies_4);
		vegetablesGrammage4 =(TextView) findViewById(R.id.vegetables_grammage_4);
		fruitsCopies4 =(TextView) findViewById(R.id.fruits_copies_4);
		fruitsGrammage4 =(TextView) findViewById(R.id.fruits_grammage_4);
		oilCopies4 =(TextView) findViewById(R.id.oil_copies_4);
		oilGrammage4 =(TextView) findViewById(R.id.oil_grammage_4);
		
		mdinnerText = (TextView) findViewById(R.id.dinner);//晚餐
		cornCopies5 = (TextView) findViewById(R.id.corn_copies_5);
		cornGrammage5 = (TextView) findViewById(R.id.corn_grammage_5);
		milkCopies5 = (TextView) findViewById(R.id.milk_copies_5);
		milkGrammage5 = (TextView) findViewById(R.id.milk_grammage_5);
		meatCopies5 = (TextView) findViewById(R.id.meat_copies_5);
		meatGrammage5 = (TextView) findViewById(R.id.meat_grammage_5);
		beansCopies5 = (TextView) findViewById(R.id.beans_copies_5);
		beansGrammage5 = (TextView) findViewById(R.id.beans_grammage_5);
		vegetablesCopies5 =(TextView) findViewById(R.id.vegetables_copies_5);
		vegetablesGrammage5 =(TextView) findViewById(R.id.vegetables_grammage_5);
		fruitsCopies5 =(TextView) findViewById(R.id.fruits_copies_5);
		fruitsGrammage5 =(TextView) findViewById(R.id.fruits_grammage_5);
		oilCopies5 =(TextView) findViewById(R.id.oil_copies_5);
		oilGrammage5 =(TextView) findViewById(R.id.oil_grammage_5);
		
		mdinnerAddText = (TextView) findViewById(R.id.dinnerAdd);//加餐
		cornCopies6 = (TextView) findViewById(R.id.corn_copies_6);
		cornGrammage6 = (TextView) findViewById(R.id.corn_grammage_6);
		milkCopies6 = (TextView) findViewById(R.id.milk_copies_6);
		milkGrammage6 = (TextView) findViewById(R.id.milk_grammage_6);
		meatCopies6 = (TextView) findViewById(R.id.meat_copies_6);
		meatGrammage6 = (TextView) findViewById(R.id.meat_grammage_6);
		beansCopies6 = (TextView) findViewById(R.id.beans_copies_6);
		beansGrammage6 = (TextView) findViewById(R.id.beans_grammage_6);
		vegetablesCopies6 =(TextView) findViewById(R.id.vegetables_copies_6);
		vegetablesGrammage6 =(TextView) findViewById(R.id.vegetables_grammage_6);
		fruitsCopies6 =(TextView) findViewById(R.id.fruits_copies_6);
		fruitsGrammage6 =(TextView) findViewById(R.id.fruits_grammage_6);
		oilCopies6 =(TextView) findViewById(R.id.oil_copies_6);
		oilGrammage6 =(TextView) findViewById(R.id.oil_grammage_6);
		mrecipeBt = (Button) findViewById(R.id.recipeBt); 
	}



	/**
	 * Writes all 84 values, six rows of seven copies/grammage pairs, from vo. toString() is called
	 * directly on each meal plan getter and each value getter, so vo, its six plans and every
	 * number in them must be non-null here. It can run a second time when the server result
	 * arrives, and then simply overwrites the texts.
	 */
	private void InitData() {// 数据内容更新
		
		// Row 1 comes from getBreakfastPlan; each food group writes its number into the copies
		// view and its weight into the grammage view.
		cornCopies1.setText(vo.getBreakfastPlan().getCerealNumber().toString());//谷类
		cornGrammage1.setText(vo.getBreakfastPlan().getCerealWeight().toString());
		milkCopies1.setText(vo.getBreakfastPlan().getMilkNumber().toString());//奶类
		milkGrammage1.setText(vo.getBreakfastPlan().getMilkWeight().toString());
		meatCopies1.setText(vo.getBreakfastPlan().getMeatEggNumber().toString());//肉蛋豆
		meatGrammage1.setText(vo.getBreakfastPlan().getMeatEggWeight().toString());
		beansCopies1.setText(vo.getBreakfastPlan().getBeanNumber().toString());//大豆及坚果
		beansGrammage1.setText(vo.getBreakfastPlan().getBeanWeight().toString());
		vegetablesCopies1.setText(vo.getBreakfastPlan().getVegetablesNumber().toString());//蔬菜类
		vegetablesGrammage1.setText(vo.getBreakfastPlan().getVegetablesWeight().toString());
		fruitsCopies1.setText(vo.getBreakfastPlan().getFruitNumber().toString());//水果类
		fruitsGrammage1.setText(vo.getBreakfastPlan().getFruitWeight().toString());
		oilCopies1.setText(vo.getBreakfastPlan().getOilNumber().toString());//油脂类
		oilGrammage1.setText(vo.getBreakfastPlan().getOilWeight().toString());
		
		// Row 2 comes from getBreakfastAddPlan.
		cornCopies2.setText(vo.getBreakfastAddPlan().getCerealNumber().toString());
		cornGrammage2.setText(vo.getBreakfastAddPlan().getCerealWeight().toString());
		milkCopies2.setText(vo.getBreakfastAddPlan().getMilkNumber().toString());
		milkGrammage2.setText(vo.getBreakfastAddPlan().getMilkWeight().toString());
		meatCopies2.setText(vo.getBreakfastAddPlan().getMeatEggNumber().toString());
		meatGrammage2.setText(vo.getBreakfastAddPlan().getMeatEggWeight().toString());
		beansCopies2.setText(vo.getBreakfastAddPlan().getBeanNumber().toString());
		beansGrammage2.setText(vo.getBreakfastAddPlan().getBeanWeight().toString());
		vegetablesCopies2.setText(vo.getBreakfastAddPlan().getVegetablesNumber().toString());//蔬菜类
		vegetablesGrammage2.setText(vo.getBreakfastAddPlan().getVegetablesWeight().toString());
		fruitsCopies2.setText(vo.getBreakfastAddPlan().getFruitNumber().toString());//水果类
		fruitsGrammage2.setText(vo.getBreakfastAddPlan().getFruitWeight().toString());
		oilCopies2.setText(vo.getBreakfastAddPlan().getOilNumber().toString());//油脂类
		oilGrammage2.setText(vo.getBreakfastAddPlan().getOilWeight().toString());
		
		// Row 3 comes from getLunchPlan.
		cornCopies3.setText(vo.getLunchPlan().getCerealNumber().toString());
		cornGrammage3.setText(vo.getLunchPlan().getCerealWeight().toString());
		milkCopies3.setText(vo.getLunchPlan().getMilkNumber().toString());
		milkGrammage3.setText(vo.getLunchPlan().getMilkWeight().toString());
		meatCopies3.setText(vo.getLunchPlan().getMeatEggNumber().toString());
		meatGrammage3.setText(vo.getLunchPlan().getMeatEggWeight().toString());
		beansCopies3.setText(vo.getLunchPlan().getBeanNumber().toString());
		beansGrammage3.setText(vo.getLunchPlan().getBeanWeight().toString());
		vegetablesCopies3.setText(vo.getLunchPlan().getVegetablesNumber().toString());//蔬菜类
		vegetablesGrammage3.setText(vo.getLunchPlan().getVegetablesWeight().toString());
		fruitsCopies3.setText(vo.getLunchPlan().getFruitNumber().toString());//水果类
		fruitsGrammage3.setText(vo.getLunchPlan().getFruitWeight().toString());
		oilCopies3.setText(vo.getLunchPlan().getOilNumber().toString());//油脂类
		oilGrammage3.setText(vo.getLunchPlan().getOilWeight().toString());
		
		// Row 4 comes from getLunchAddPlan.
		cornCopies4.setText(vo.getLunchAddPlan().getCerealNumber().toString());
		cornGrammage4.setText(vo.getLunchAddPlan().getCerealWeight().toString());
		milkCopies4.setText(vo.getLunchAddPlan().getMilkNumber().toString());
		milkGrammage4.setText(vo.getLunchAddPlan().getMilkWeight().toString());
		meatCopies4.setText(vo.getLunchAddPlan().getMeatEggNumber().toString());
		meatGrammage4.setText(vo.getLunchAddPlan().getMeatEggWeight().toString());
		beansCopies4.setText(vo.getLunchAddPlan().getBeanNumber().toString());
		beansGrammage4.setText(vo.getLunchAddPlan().getBeanWeight().toString());
		vegetablesCopies4.setText(vo.getLunchAddPlan().getVegetablesNumber().toString());//蔬菜类
		vegetablesGrammage4.setText(vo.getLunchAddPlan().getVegetablesWeight().toString());
		fruitsCopies4.setText(vo.getLunchAddPlan().getFruitNumber().toString());//水果类
		fruitsGrammage4.setText(vo.getLunchAddPlan().getFruitWeight().toString());
		oilCopies4.setText(vo.getLunchAddPlan().getOilNumber().toString());//油脂类
		oilGrammage4.setText(vo.getLunchAddPlan().getOilWeight().toString());
		
		// Row 5, the dinner row, comes from getSupperPlan.
		cornCopies5.setText(vo.getSupperPlan().getCerealNumber().toString());
		cornGrammage5.setText(vo.getSupperPlan().getCerealWeight().toString());
		milkCopies5.setText(vo.getSupperPlan().getMilkNumber().toString());
		milkGrammage5.setText(vo.getSupperPlan().getMilkWeight().toString());
		meatCopies5.setText(vo.getSupperPlan().getMeatEggNumber().toString());
		meatGrammage5.setText(vo.getSupperPlan().getMeatEggWeight().toString());
		beansCopies5.setText(vo.getSupperPlan().getBeanNumber().toString());
		beansGrammage5.setText(vo.getSupperPlan().getBeanWeight().toString());
		vegetablesCopies5.setText(vo.getSupperPlan().getVegetablesNumber().toString());//蔬菜类
		vegetablesGrammage5.setText(vo.getSupperPlan().getVegetablesWeight().toString());
		fruitsCopies5.setText(vo.getSupperPlan().getFruitNumber().toString());//水果类
		fruitsGrammage5.setText(vo.getSupperPlan().getFruitWeight().toString());
		oilCopies5.setText(vo.getSupperPlan().getOilNumber().toString());//油脂类
		oilGrammage5.setText(vo.getSupperPlan().getOilWeight().toString());
		
		// Row 6 comes from getSupperAddPlan.
		cornCopies6.setText(vo.getSupperAddPlan().getCerealNumber().toString());
		cornGrammage6.setText(vo.getSupperAddPlan().getCerealWeight().toString());
		milkCopies6.setText(vo.getSupperAddPlan().getMilkNumber().toString());
		milkGrammage6.setText(vo.getSupperAddPlan().getMilkWeight().toString());
		meatCopies6.setText(vo.getSupperAddPlan().getMeatEggNumber().toString());
		meatGrammage6.setText(vo.getSupperAddPlan().getMeatEggWeight().toString());
		beansCopies6.setText(vo.getSupperAddPlan().getBeanNumber().toString());
		beansGrammage6.setText(vo.getSupperAddPlan().getBeanWeight().toString());
		vegetablesCopies6.setText(vo.getSupperAddPlan().getVegetablesNumber().toString());//蔬菜类
		vegetablesGrammage6.setText(vo.getSupperAddPlan().getVegetablesWeight().toString());
		fruitsCopies6.setText(vo.getSupperAddPlan().getFruitNumber().toString());//水果类
		fruitsGrammage6.setText(vo.getSupperAddPlan().getFruitWeight().toString());
		oilCopies6.setText(vo.getSupperAddPlan().getOilNumber().toString());//油脂类
		oilGrammage6.setText(vo.getSupperAddPlan().getOilWeight().toString());
	}

	/**
	 * Each label listener follows one pattern. If its row is already selected, the empty branch
	 * leaves the colours untouched. Otherwise it highlights its own row, asks setDisable to
	 * blacken the row stored in col, and only then writes its own number into col.
	 */
	private void setListener() {//监听设置
		mbreakfastText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicking the row that is already highlighted does nothing, so setDisable never
				// blackens the row that was just meant to stay pink.
				if (col == 1) {

				} else {
					// Order matters: setDisable reads col, so col must still hold the old row
					// here. Example: from col 3, clicking breakfast makes row 1 pink, then
					// setDisable blackens row 3, then col becomes 1. Setting col first would make
					// row 1 black again.
					setBreakfastVisiable(true);
					setDisable();
					col = 1;
				}
			}
		});
		mbreakfastAddText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (col == 2) {

				} else {
					// Same sequence for row 2: pink first, then blacken the old col, then col = 2.
					setBreakfastAddVisiable(true);
					setDisable();
					col = 2;
				}
			}
		});
		mluachText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (col == 3) {

				} else {
					// Same sequence for row 3.
					setLuachVisiable(true);
					setDisable();
					col = 3;
				}
			}
		});
		mluachAddText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (col == 4) {

				} else {
					// Same sequence for row 4.
					setLuachAddVisiable(true);
					setDisable();
					col = 4;
				}
			}
		});
		mdinnerText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (col == 5) {

				} else {
					// Same sequence for row 5.
					setDinnerVisiable(true);
					setDisable();
					col = 5;
				}
			}
		});
		mdinnerAddText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (col == 6) {

				} else {
					// Same sequence for row 6.
					setDinnerAddVisiable(true);
					setDisable();
					col = 6;
				}
			}
		});
	}

	/**
	 * Maps the current col to its row method with false, which turns that row black. A col outside
	 * 1 to 6 falls to default and changes nothing. Callers rely on col still holding the previous
	 * selection.
	 */
	private void setDisable() {// 取消当前选中项的高亮
		switch (col) {
		case 1:
			setBreakfastVisiable(false);
			break;
		case 2:
			setBreakfastAddVisiable(false);
			break;
		case 3:
			setLuachVisiable(false);
			break;
		case 4:
			setLuachAddVisiable(false);
			break;
		case 5:
			setDinnerVisiable(false);
			break;
		case 6:
			setDinnerAddVisiable(false);
			break;
		default:
			break;
		}
	}
	/**
	 * true paints the breakfast label and its fourteen value views with R.color.pink; false paints
	 * the same fifteen views with R.color.TextColorBlack. The other five row methods do the same
	 * for their own suffix.
	 */
	private void setBreakfastVisiable(boolean visiable) {
		if (visiable) {
			mbreakfastText.setTextColor(getResources().getColor(R.color.pink));
			cornCopies1.setTextColor(getResources().getColor(R.color.pink));
			cornGrammage1.setTextColor(getResources().getColor(R.color.pink));
			milkCopies1.setTextColor(getResources().getColor(R.color.pink));
			milkGrammage1.setTextColor(getResources().getColor(R.color.pink));
			meatCopies1.setTextColor(getResources().getColor(R.color.pink));
			meatGrammage1.setTextColor(getResources().getColor(R.color.pink));
			beansCopies1.setTextColor(getResources().getColor(R.color.pink));
			beansGrammage1.setTextColor(getResources().getColor(R.color.pink));
			vegetablesCopies1.setTextColor(getResources().getColor(R.color.pink));
			vegetablesGrammage1.setTextColor(getResources().getColor(R.color.pink));
			fruitsCopies1.setTextColor(getResources().getColor(R.color.pink));
			fruitsGrammage1.setTextColor(getResources().getColor(R.color.pink));
			oilCopies1.setTextColor(getResources().getColor(R.color.pink));
			oilGrammage1.setTextColor(getResources().getColor(R.color.pink));
		} else {
			mbreakfastText.setTextColor(getResources().getColor(
					R.color.TextColorBlack));
			cornCopies1.setTextColor(getResources().getColor(R.color.TextColorBlack));
			cornGrammage1.setTextColor(getResources().getColor(R.color.TextColorBlack));
			milkCopies1.setTextColor(getResources().getColor(R.color.TextColorBlack));
			milkGrammage1.setTextColor(getResources().getColor(R.color.TextColorBlack));
			meatCopies1.setTextColor(getResources().getColor(R.color.TextColorBlack));
			meatGrammage1.setTextColor(getResources().getColor(R.color.TextColorBlack));
			beansCopies1.setTextColor(getResources().getColor(R.color.TextColorBlack));
			beansGrammage1.setTextColor(getResources().getColor(R.color.TextColorBlack));
			vegetablesCopies1.setTextColor(getResources().getColor(R.color.TextColorBlack));
			vegetablesGrammage1.setTextColor(getResources().getColor(R.color.TextColorBlack));
			fruitsCopies1.setTextColor(getResources().getColor(R.color.TextColorBlack));
			fruitsGrammage1.setTextColor(getResources().getColor(R.color.TextColorBlack));
			oilCopies1.setTextColor(getResources().getColor(R.color.TextColorBlack));
			oilGrammage1.setTextColor(getResources().getColor(R.color.TextColorBlack));
		}
	}

	/**
	 * Row 2 counterpart of setBreakfastVisiable, covering mbreakfastAddText and the views suffixed
	 * 2.
	 */
	private void setBreakfastAddVisiable(boolean visiable) {
		if (visiable) {
			mbreakfastAddText.setTextColor(getResources().getColor(
					R.color.pink));
			cornCopies2.setTextColor(getResources().getColor(R.color.pink));
			cornGrammage2.setTextColor(getResources().getColor(R.color.pink));
			milkCopies2.setTextColor(getResources().getColor(R.color.pink));
			milkGrammage2.setTextColor(getResources().getColor(R.color.pink));
			meatCopies2.setTextColor(getResources().getColor(R.color.pink));
			meatGrammage2.setTextColor(getResources().getColor(R.color.pink));
			beansCopies2.setTextColor(getResources().getColor(R.color.pink));
			beansGrammage2.setTextColor(getResources().getColor(R.color.pink));
			vegetablesCopies2.setTextColor(getResources().getColor(R.color.pink));
			vegetablesGrammage2.setTextColor(getResources().getColor(R.color.pink));
			fruitsCopies2.setTextColor(getResources().getColor(R.color.pink));
			fruitsGrammage2.setTextColor(getResources().getColor(R.color.pink));
			oilCopies2.setTextColor(getResources().getColor(R.color.pink));
			oilGrammage2.setTextColor(getResources().getColor(R.color.pink));
		} else {
			mbreakfastAddText.setTextColor(getResources().getColor(
					R.color.TextColorBlack));
			cornCopies2.setTextColor(getResources()
					.getColor(R.color.TextColorBlack));
			cornGrammage2.setTextColor(getResources().getColor(R.color.TextColorBlack));
			milkCopies2.setTextColor(getResources().getColor(R.color.TextColorBlack));
			milkGrammage2.setTextColor(getResources().getColor(R.color.TextColorBlack));
			meatCopies2.setTextColor(getResources().getColor(R.color.TextColorBlack));
			meatGrammage2.setTextColor(getResources().getColor(R.color.TextColorBlack));
			beansCopies2.setTextColor(getResources().getColor(R.color.TextColorBlack));
			beansGrammage2.setTextColor(getResources().getColor(R.color.TextColorBlack));
			vegetablesCopies2.setTextColor(getResources().getColor(R.color.TextColorBlack));
			vegetablesGrammage2.setTextColor(getResources().getColor(R.color.TextColorBlack));
			fruitsCopies2.setTextColor(getResources().getColor(R.color.TextColorBlack));
			fruitsGrammage2.setTextColor(getResources().getColor(R.color.TextColorBlack));
			oilCopies2.setTextColor(getResources().getColor(R.color.TextColorBlack));
			oilGrammage2.setTextColor(getResources().getColor(R.color.TextColorBlack));
		}
	}

	/**
	 * Row 3 counterpart, covering mluachText and the views suffixed 3.
	 */
	private void setLuachVisiable(boolean visiable) {
		if (visiable) {
			mluachText.setTextColor(getResources().getColor(R.color.pink));
			cornCopies3.setTextColor(getResources().getColor(R.color.pink));
			cornGrammage3.setTextColor(getResources().getColor(R.color.pink));
			milkCopies3.setTextColor(getResources().getColor(R.color.pink));
			milkGrammage3.setTextColor(getResources().getColor(R.color.pink));
			meatCopies3.setTextColor(getResources().getColor(R.color.pink));
			meatGrammage3.setTextColor(getResources().getColor(R.color.pink));
			beansCopies3.setTextColor(getResources().getColor(R.color.pink));
			beansGrammage3.setTextColor(getResources().getColor(R.color.pink));
			vegetablesCopies3.setTextColor(getResources().getColor(R.color.pink));
			vegetablesGrammage3.setTextColor(getResources().getColor(R.color.pink));
			fruitsCopies3.setTextColor(getResources().getColor(R.color.pink));
			fruitsGrammage3.setTextColor(getResources().getColor(R.color.pink));
			oilCopies3.setTextColor(getResources().getColor(R.color.pink));
			oilGrammage3.setTextColor(getResources().getColor(R.color.pink));
		} else {
			mluachText.setTextColor(getResources().getColor(
					R.color.TextColorBlack));
			cornCopies3.setTextColor(getResources().getColor(R.color.TextColorBlack));
			cornGrammage3.setTextColor(getResources().getColor(R.color.TextColorBlack));
			milkCopies3.setTextColor(getResources().getColor(R.color.TextColorBlack));
			milkGrammage3.setTextColor(getResources().getColor(R.color.TextColorBlack));
			meatCopies3.setTextColor(getResources().getColor(R.color.TextColorBlack));
			meatGrammage3.setTextColor(getResources().getColor(R.color.TextColorBlack));
			beansCopies3.setTextColor(getResources().getColor(R.color.TextColorBlack));
			beansGrammage3.setTextColor(getResources().getColor(R.color.TextColorBlack));
			vegetablesCopies3.setTextColor(getResources().getColor(R.color.TextColorBlack));
			vegetablesGrammage3.setTextColor(getResources().getColor(R.color.TextColorBlack));
			fruitsCopies3.setTextColor(getResources().getColor(R.color.TextColorBlack));
			fruitsGrammage3.setTextColor(getResources().getColor(R.color.TextColorBlack));
			oilCopies3.setTextColor(getResources().getColor(R.color.TextColorBlack));
			oilGrammage3.setTextColor(getResources().getColor(R.color.TextColorBlack));
		}
	}

	/**
	 * Row 4 counterpart, covering mluachAddText and the views suffixed 4.
	 */
	private void setLuachAddVisiable(boolean visiable) {
		if (visiable) {
			mluachAddText
					.setTextColor(getResources().getColor(R.color.pink));
			cornCopies4.setTextColor(getResources().getColor(R.color.pink));
			cornGrammage4.setTextColor(getResources().getColor(R.color.pink));
			milkCopies4.setTextColor(getResources().getColor(R.color.pink));
			milkGrammage4.setTextColor(getResources().getColor(R.color.pink));
			meatCopies4.setTextColor(getResources().getColor(R.color.pink));
			meatGrammage4.setTextColor(getResources().getColor(R.color.pink));
			beansCopies4.setTextColor(getResources().getColor(R.color.pink));
			beansGrammage4.setTextColor(getResources().getColor(R.color.pink));
			vegetablesCopies4.setTextColor(getResources().getColor(R.color.pink));
			vegetablesGrammage4.setTextColor(getResources().getColor(R.color.pink));
			fruitsCopies4.setTextColor(getResources().getColor(R.color.pink));
			fruitsGrammage4.setTextColor(getResources().getColor(R.color.pink));
			oilCopies4.setTextColor(getResources().getColor(R.color.pink));
			oilGrammage4.setTextColor(getResources().getColor(R.color.pink));
		} else {
			mluachAddText.setTextColor(getResources().getColor(
					R.color.TextColorBlack));
			cornCopies4.setTextColor(getResources().getColor(R.color.TextColorBlack));
			cornGrammage4.setTextColor(getResources().getColor(R.color.TextColorBlack));
			milkCopies4.setTextColor(getResources().getColor(R.color.TextColorBlack));
			milkGrammage4.setTextColor(getResources().getColor(R.color.TextColorBlack));
			meatCopies4.setTextColor(getResources().getColor(R.color.TextColorBlack));
			meatGrammage4.setTextColor(getResources().getColor(R.color.TextColorBlack));
			beansCopies4.setTextColor(getResources().getColor(R.color.TextColorBlack));
			beansGrammage4.setTextColor(getResources().getColor(R.color.TextColorBlack));
			vegetablesCopies4.setTextColor(getResources().getColor(R.color.TextColorBlack));
			vegetablesGrammage4.setTextColor(getResources().getColor(R.color.TextColorBlack));
			fruitsCopies4.setTextColor(getResources().getColor(R.color.TextColorBlack));
			fruitsGrammage4.setTextColor(getResources().getColor(R.color.TextColorBlack));
			oilCopies4.setTextColor(getResources().getColor(R.color.TextColorBlack));
			oilGrammage4.setTextColor(getResources().getColor(R.color.TextColorBlack));
		}
	}

	/**
	 * Row 5 counterpart, covering mdinnerText and the views suffixed 5.
	 */
	private void setDinnerVisiable(boolean visiable) {
		if (visiable) {
			mdinnerText
					.setTextColor(getResources().getColor(R.color.pink));
			cornCopies5.setTextColor(getResources().getColor(R.color.pink));
			cornGrammage5.setTextColor(getResources().getColor(R.color.pink));
			milkCopies5.setTextColor(getResources().getColor(R.color.pink));
			milkGrammage5.setTextColor(getResources().getColor(R.color.pink));
			meatCopies5.setTextColor(getResources().getColor(R.color.pink));
			meatGrammage5.setTextColor(getResources().getColor(R.color.pink));
			beansCopies5.setTextColor(getResources().getColor(R.color.pink));
			beansGrammage5.setTextColor(getResources().getColor(R.color.pink));
			vegetablesCopies5.setTextColor(getResources().getColor(R.color.pink));
			vegetablesGrammage5.setTextColor(getResources().getColor(R.color.pink));
			fruitsCopies5.setTextColor(getResources().getColor(R.color.pink));
			fruitsGrammage5.setTextColor(getResources().getColor(R.color.pink));
			oilCopies5.setTextColor(getResources().getColor(R.color.pink));
			oilGrammage5.setTextColor(getResources().getColor(R.color.pink));
		} else {
			mdinnerText.setTextColor(getResources().getColor(
					R.color.TextColorBlack));
			cornCopies5.setTextColor(getResources().getColor(R.color.TextColorBlack));
			cornGrammage5.setTextColor(getResources().getColor(R.color.TextColorBlack));
			milkCopies5.setTextColor(getResources().getColor(R.color.TextColorBlack));
			milkGrammage5.setTextColor(getResources().getColor(R.color.TextColorBlack));
			meatCopies5.setTextColor(getResources().getColor(R.color.TextColorBlack));
			meatGrammage5.setTextColor(getResources().getColor(R.color.TextColorBlack));
			beansCopies5.setTextColor(getResources().getColor(R.color.TextColorBlack));
			beansGrammage5.setTextColor(getResources().getColor(R.color.TextColorBlack));
			vegetablesCopies5.setTextColor(getResources().getColor(R.color.TextColorBlack));
			vegetablesGrammage5.setTextColor(getResources().getColor(R.color.TextColorBlack));
			fruitsCopies5.setTextColor(getResources().getColor(R.color.TextColorBlack));
			fruitsGrammage5.setTextColor(getResources().getColor(R.color.TextColorBlack));
			oilCopies5.setTextColor(getResources().getColor(R.color.TextColorBlack));
			oilGrammage5.setTextColor(getResources().getColor(R.color.TextColorBlack));
		}
	}

	/**
	 * Row 6 counterpart, covering mdinnerAddText and the views suffixed 6.
	 */
	private void setDinnerAddVisiable(boolean visiable) {
		if (visiable) {
			mdinnerAddText.setTextColor(getResources()
					.getColor(R.color.pink));
			cornCopies6.setTextColor(getResources().getColor(R.color.pink));
			cornGrammage6.setTextColor(getResources().getColor(R.color.pink));
			milkCopies6.setTextColor(getResources().getColor(R.color.pink));
			milkGrammage6.setTextColor(getResources().getColor(R.color.pink));
			meatCopies6.setTextColor(getResources().getColor(R.color.pink));
			meatGrammage6.setTextColor(getResources().getColor(R.color.pink));
			beansCopies6.setTextColor(getResources().getColor(R.color.pink));
			beansGrammage6.setTextColor(getResources().getColor(R.color.pink));
			vegetablesCopies6.setTextColor(getResources().getColor(R.color.pink));
			vegetablesGrammage6.setTextColor(getResources().getColor(R.color.pink));
			fruitsCopies6.setTextColor(getResources().getColor(R.color.pink));
			fruitsGrammage6.setTextColor(getResources().getColor(R.color.pink));
			oilCopies6.setTextColor(getResources().getColor(R.color.pink));
			oilGrammage6.setTextColor(getResources().getColor(R.color.pink));
		} else {
			mdinnerAddText.setTextColor(getResources().getColor(
					R.color.TextColorBlack));
			cornCopies6.setTextColor(getResources().getColor(R.color.TextColorBlack));
			cornGrammage6.setTextColor(getResources().getColor(R.color.TextColorBlack));
			milkCopies6.setTextColor(getResources().getColor(R.color.TextColorBlack));
			milkGrammage6.setTextColor(getResources().getColor(R.color.TextColorBlack));
			meatCopies6.setTextColor(getResources().getColor(R.color.TextColorBlack));
			meatGrammage6.setTextColor(getResources().getColor(R.color.TextColorBlack));
			beansCopies6.setTextColor(getResources().getColor(R.color.TextColorBlack));
			beansGrammage6.setTextColor(getResources().getColor(R.color.TextColorBlack));
			vegetablesCopies6.setTextColor(getResources().getColor(R.color.TextColorBlack));
			vegetablesGrammage6.setTextColor(getResources().getColor(R.color.TextColorBlack));
			fruitsCopies6.setTextColor(getResources().getColor(R.color.TextColorBlack));
			fruitsGrammage6.setTextColor(getResources().getColor(R.color.TextColorBlack));
			oilCopies6.setTextColor(getResources().getColor(R.color.TextColorBlack));
			oilGrammage6.setTextColor(getResources().getColor(R.color.TextColorBlack));
		}
	}
	


	/**
	 * The action bar's home item closes the activity. The item is still passed to the superclass,
	 * and its return value is returned for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {//菜单栏选项监听
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
		
		}
	/**
	 * Reached only for the recipe button, the one view registered with this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recipeBt:
			Intent intent = new Intent();
			intent.setClass(DietDataActivity.this, CookBookActivity.class);

			// Forwards the same boxed week and day that the request URI uses, so the recipe screen
			// matches the exchange table shown.
			intent.putExtra("week", week);
			intent.putExtra("day", day);

			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Inner cache getter used in state 1. It supplies the request description and a handler, and
	 * that handler writes back into the enclosing activity's vo and grid.
	 */
	private final class LookbookGetter extends AbstractCachedDataGetter {

		@Override
		public void initHandler() {
			// Handler(Callback) binds to the looper of the thread that calls initHandler; the
			// inherited mHandler field receives the results. Each message's what field is read as
			// an ordinal of Results.
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message message) {
					final NormalDialog dialog;
					// The ordinal indexes Results.values() directly, so a what value outside that
					// array's range throws instead of reaching the default branch.
					switch (Results.values()[message.what]) {
					case OK:
						// The payload is expected under the bundle key "result" as JSON text for a
						// PlanFoodVO.
						String data = message.getData().getString("result");

					
						// Replaces vo before InitData runs, because InitData always reads the
						// field. Any null plan or value in the parsed object reaches InitData's
						// toString() calls.
						vo = JSONUtil.JSONToObj(data, PlanFoodVO.class);
						InitData();
						break;

					// Nothing is redrawn, so the grid keeps whatever it already shows.
					case NotModified:
						break;
					// One-button dialog with the netFaild text; no click listener is set here, so
					// the activity stays open.
					case Failed:// 表示请求失败，如无网络等。
						dialog = DialogUtil.setDialog(DietDataActivity.this, getResources()
								.getString(R.string.netFaild), new TextView(
										DietDataActivity.this.getApplicationContext()), false, false, new EditText(
												DietDataActivity.this.getApplicationContext()));
						dialog.btnNum(1);
						break;
					// One-button dialog with the noFoodChange text; its button closes the
					// activity, because no table can be shown without data.
					case InternalServerError:// 表示服务器处理失败。
						dialog = DialogUtil.setDialog(DietDataActivity.this, getResources()
								.getString(R.string.noFoodChange), new TextView(
										DietDataActivity.this.getApplicationContext()), false, true, new EditText(
												DietDataActivity.this.getApplicationContext()));
						dialog.btnNum(1);
						// The listener captures the final dialog local assigned just above; it
						// finishes the activity and then dismisses the dialog.
						dialog.setOnBtnClickL(new OnBtnClickL() {
							
							@Override
							public void onBtnClick() {
								DietDataActivity.this.finish();
								dialog.dismiss();
							}
						});
						break;
					// Every other Results value only gets a short toast with the netError text and
					// leaves the grid as it is.
					default:
						Toast.makeText(DietDataActivity.this,
								DietDataActivity.this.getResources().getString(R.string.netError),
								Toast.LENGTH_SHORT).show();
						break;
					}
					// Per the Handler.Callback contract, returning false lets the Handler's own
					// handleMessage run after this callback as well.
					return false;
				}
			});

		}

		/**
		 * Describes a GET to the API host for this patient's plan on the given week and day. The
		 * object is passed through mCache.setHeader, and whatever that returns is what the getter
		 * returns.
		 */
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo info = new RequestInfo();

			info.setHosts(Hosts.API);
			// Builds "api/mybase/foodratio/{patientId}/{week}/{day}". For example, patient id 42
			// with week 12 and day 3 gives "api/mybase/foodratio/42/12/3". week and day are set in
			// onCreate before viewData, so they are not null here.
			info.setUri("api/mybase/foodratio/" + EnvManager.getInstance(getApplicationContext()).getPatientId() + "/" + String.valueOf(week) + "/" + String.valueOf(day));
			info.setHttpmethod(HttpMethod.GET);

			return mCache.setHeader(info);
		}

	}


}
