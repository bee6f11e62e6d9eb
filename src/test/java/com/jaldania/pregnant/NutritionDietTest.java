/*
 * Robolectric tests drive the diet guidance screen, its food choice, the day's plan and the week's
 * cookbook against the fake backend held by AppRun. setUp logs in and sets week 14, day 2, which
 * appear in every guidance, plan and cookbook path seeded here. Each test seeds a response before
 * the tap or start that asks for it, then polls with AppRun.waitFor until the screen shows the
 * answer. plan() and week() build bodies whose numbers the assertions trace back: meal n of the
 * plan has n cereal copies, and day d of the cookbook has "早d" for breakfast.
 */
package com.jaldania.pregnant;

import static com.jaldania.pregnant.NutritionTest.dialog;
import static com.jaldania.pregnant.NutritionTest.find;
import static com.jaldania.pregnant.NutritionTest.pickOption;
import static com.jaldania.pregnant.NutritionTest.press;
import static com.jaldania.pregnant.NutritionTest.shown;
import static com.jaldania.pregnant.NutritionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.home.yymz.Bean.PostDieteryDetailInfoVO;
import com.jaldania.pregnant.home.yymz.Bean.PostDieteryInfoVO;
import com.jaldania.pregnant.home.yymz.activity.CookBookActivity;
import com.jaldania.pregnant.home.yymz.activity.DietDataActivity;
import com.jaldania.pregnant.home.yymz.activity.DietGuidanceActivity;
import com.jaldania.pregnant.home.yymz.activity.DietGuidanceFoodSelectActivity;
import com.jaldania.pregnant.home.yymz.adapter.FoodSelectAdapter;
import com.jaldania.pregnant.my.activity.BuyVIPActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/**
 * Nutrition clinic, part 1: diet guidance behind the VIP check, the food choice, the day's plan
 * and the week's cookbook.
 */
@RunWith(RobolectricTestRunner.class)
public class NutritionDietTest {

    /**
     * Guidance answer for week 14 day 2: the three preferences become the labels checked in the
     * first test, and FoodCnt 40 minus DenyCnt 2 gives "已选38种食材". The one DieteryModelForApis
     * entry (kind 1, foods 3 and 4) is expected back as DieteryList in the plan POST.
     */
    private static final String GUIDANCE = "{\"GES_WEEK\":14,\"GES_DAY\":2,\"Preference1\":\"BreakfastMore\","
            + "\"Preference2\":\"AllAvg\",\"Preference3\":\"NoAdd\",\"DenyCnt\":2,\"FoodCnt\":40,\"IS_GDM\":0,"
            + "\"DieteryModelForApis\":[{\"Kind\":\"1\",\"FoodIds\":[\"3\",\"4\"]}]}";

    /**
     * Built anew for each test and closed in tearDown.
     */
    private AppRun run;
    /**
     * Default zone before the test, put back in tearDown so later test classes in the same JVM
     * keep it.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        // whole days between midnights: keep daylight-saving shifts out of the week arithmetic
        zone = TimeZone.getDefault();
        // Set before AppRun is built, so the app and anything it creates start with UTC as the
        // default.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        run = new AppRun();
        // Logging in comes first; the gestation values below are then written into the same
        // EnvManager.
        NutritionTest.login(run);
        // as the dietitian clinic evaluation leaves them
        EnvManager env = EnvManager.getInstance(run.app);
        // Week 14 and day 2 feed the request paths (api/foodratio/42/14/2 and
        // api/foodratio/14/2/...) and the "孕14周2天" prompt.
        env.setGestationWeek("14");
        env.setGestationDay("2");
        // Not GDM, so the snack preference shows "无加餐"; gdmPlansKeepSnacksUnlessConfirmed sets 1
        // before opening the screen.
        env.setIsGdm(0);
    }

    @After
    public void tearDown() throws Exception {
        run.close();
        TimeZone.setDefault(zone);
    }

    /** A plan whose meal n has n copies of cereal, 25*n grams, and one of everything else. */
    private static String plan() {
        // Index n-1 gives meal n, so LunchPlan is meal 3 with CerealNumber 3 and CerealWeight 75,
        // and LunchAddPlan is meal 4 with 4 and 100.
        String[] meals = {"BreakfastPlan", "BreakfastAddPlan", "LunchPlan", "LunchAddPlan", "SupperPlan",
                "SupperAddPlan"};
        StringBuilder out = new StringBuilder("{");
        for (int n = 1; n <= 6; n++) {
            // A comma goes before every meal but the first, keeping the object valid JSON.
            out.append(n == 1 ? "" : ",").append('"').append(meals[n - 1]).append("\":{\"CerealNumber\":")
                    .append(n).append(",\"CerealWeight\":").append(25 * n);
            // Each of the other six groups gets Number 1 and Weight 10 in every meal, which is why
            // oil_grammage_2 reads "10".
            for (String group : new String[]{"Milk", "MeatEgg", "Bean", "Vegetables", "Fruit", "Oil"}) {
                out.append(",\"").append(group).append("Number\":1,\"").append(group).append("Weight\":10");
            }
            out.append('}');
        }
        return out.append('}').toString();
    }

    private DietGuidanceActivity openGuidance() throws Exception {
        // Seeded before the activity is built, because the screen asks for the guidance during
        // setup.
        run.backend.seed("GET", "api/foodratio/42/14/2", 200, GUIDANCE);
        // as DietitianClinicEvaluateResultActivity starts it: no extras
        DietGuidanceActivity guidance = Robolectric.buildActivity(DietGuidanceActivity.class,
                new Intent(run.app, DietGuidanceActivity.class)).setup().get();
        // The food count label is filled only from the guidance answer, so a non-empty label means
        // the response has been shown.
        AppRun.waitFor(() -> text(guidance, R.id.food_select_value).length() > 0);
        return guidance;
    }

    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees a start only
        // once; null when nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void dietGuidanceMakesAPlanForAMember() throws Exception {
        DietGuidanceActivity guidance = openGuidance();
        assertEquals("早餐多", text(guidance, R.id.third_worthy_value));
        assertEquals("均衡", text(guidance, R.id.fruit_vegetable_balance_value));
        assertEquals("无加餐", text(guidance, R.id.addition_value));
        // FoodCnt 40 minus DenyCnt 2 from GUIDANCE.
        assertEquals("已选38种食材", text(guidance, R.id.food_select_value));
        assertEquals("根据您孕14周2天的评估结果，请选择您的饮食习惯", text(guidance, R.id.gantanhaotext));

        guidance.findViewById(R.id.third_worthy).performClick();
        // Option 2 is "午餐多"; the plan path seeded below carries 2 in its third place, against 1 in
        // the test that keeps the default.
        pickOption(2);
        assertEquals("午餐多", text(guidance, R.id.third_worthy_value));

        // A member whose membership has not run out goes straight to the plan request.
        run.backend.seed("GET", "api/mybase/front/", 200, "{\"PayDialog\":\"会员未过期\"}");
        run.backend.seed("POST", "api/foodratio/14/2/2/0/4", 200, plan());
        guidance.findViewById(R.id.food_switch).performClick();
        // peek leaves the intent queued so AppRun.next can still open the started screen.
        AppRun.waitFor(() -> shadowOf(guidance).peekNextStartedActivity() != null);

        // The denied foods from the guidance answer travel back in the POST body unchanged.
        JSONArray denied = new JSONObject(run.backend.lastRequest("POST", "api/foodratio/14/2/2/0/4")
                .getBody().readUtf8()).getJSONArray("DieteryList");
        assertEquals("1", denied.getJSONObject(0).getString("Kind"));
        assertEquals("[\"3\",\"4\"]", denied.getJSONObject(0).getJSONArray("FoodIds").toString());
        DietDataActivity data = AppRun.next(guidance, DietDataActivity.class).get();
        // From plan(): meal 1 has 1 cereal copy, meal 3 has 25*3 = 75 grams, meal 6 has 6 copies.
        assertEquals("1", text(data, R.id.corn_copies_1));
        assertEquals("75", text(data, R.id.corn_grammage_3));
        assertEquals("6", text(data, R.id.corn_copies_6));
        // Opened from the guidance, the cookbook button shows; from the record it is GONE, as
        // daysPlanFromTheRecord checks.
        assertEquals(View.VISIBLE, data.findViewById(R.id.recipeBt).getVisibility());
    }

    @Test
    public void dietGuidanceSendsNonMembersToBuyVip() throws Exception {
        DietGuidanceActivity guidance = openGuidance();
        run.backend.seed("POST", "api/foodratio/14/2/1/0/4", 200, plan());

        // Both states send the user to BuyVIPActivity with no dialog; started() consumes each
        // start, so the next pass waits for a new one.
        for (String state : new String[]{"无挂号单非会员", "会员已过期"}) {
            run.backend.seed("GET", "api/mybase/front/", 200, "{\"PayDialog\":\"" + state + "\"}");
            guidance.findViewById(R.id.food_switch).performClick();
            AppRun.waitFor(() -> shadowOf(guidance).peekNextStartedActivity() != null);
            assertEquals(BuyVIPActivity.class.getName(), started(guidance));
        }
        // No plan is asked for while membership is missing.
        assertNull(run.backend.lastRequest("POST", "api/foodratio/14/2/1/0/4"));

        // a registered patient may buy VIP or spend points
        run.backend.seed("GET", "api/mybase/front/", 200, "{\"PayDialog\":\"有挂号单非会员\"}");
        guidance.findViewById(R.id.food_switch).performClick();
        // A patient with a registration gets a dialog offering both VIP and points.
        AppRun.waitFor(() -> dialog() != null && shown(dialog()).contains("使用积分"));
        press(dialog(), "购买VIP");
        assertEquals(BuyVIPActivity.class.getName(), started(guidance));
        // Choosing VIP still leaves the plan unrequested.
        assertNull(run.backend.lastRequest("POST", "api/foodratio/14/2/1/0/4"));

        guidance.findViewById(R.id.food_switch).performClick();
        // The second tap must bring the dialog up again before it is pressed.
        AppRun.waitFor(() -> dialog().isShowing() && shown(dialog()).contains("使用积分"));
        press(dialog(), "使用积分");
        AppRun.waitFor(() -> shadowOf(guidance).peekNextStartedActivity() != null);
        // Spending points asks for the plan and then opens the day's plan.
        assertNotNull(run.backend.lastRequest("POST", "api/foodratio/14/2/1/0/4"));
        assertEquals(DietDataActivity.class.getName(), started(guidance));
    }

    @Test
    public void gdmPlansKeepSnacksUnlessConfirmed() throws Exception {
        // Set before the screen opens, so the GDM default of three meals with snacks is read at
        // creation.
        EnvManager.getInstance(run.app).setIsGdm(1);
        DietGuidanceActivity guidance = openGuidance();
        assertEquals("三餐含加餐", text(guidance, R.id.addition_value));

        // Under GDM, changing snacks first asks for confirmation with a GDM warning; only after 确定
        // do the options appear, and option 4 is no snacks.
        guidance.findViewById(R.id.addition).performClick();
        assertTrue(shown(dialog()).contains("GDM"));
        press(dialog(), "确定");
        pickOption(4);
        assertEquals("无加餐", text(guidance, R.id.addition_value));
    }

    @Test
    public void noPlanWithoutAnyFood() throws Exception {
        // DenyCnt equal to FoodCnt (40) leaves 0 foods chosen.
        run.backend.seed("GET", "api/foodratio/42/14/2", 200, GUIDANCE.replace("\"DenyCnt\":2", "\"DenyCnt\":40"));
        DietGuidanceActivity guidance = Robolectric.buildActivity(DietGuidanceActivity.class,
                new Intent(run.app, DietGuidanceActivity.class)).setup().get();
        AppRun.waitFor(() -> text(guidance, R.id.food_select_value).length() > 0);
        assertEquals("已选0种食材", text(guidance, R.id.food_select_value));
        // With no food chosen, the tap shows a message instead of going on.
        guidance.findViewById(R.id.food_switch).performClick();
        assertTrue(shown(dialog()).contains("每种分类至少选择一种食材"));
        // Lets pending work run so a membership request, if one were sent, would be recorded
        // before the check below.
        AppRun.waitFor(() -> true);
        assertNull(run.backend.lastRequest("GET", "api/mybase/front/"));
    }

    /**
     * Two kinds with two foods each; PatientDieteryModelForApis denies food 2 (面条) of kind 1, so
     * cereal shows 1/2 chosen and milk 2/2.
     */
    private static final String FOODS = "{\"FOODMSTModelForApis\":["
            + "{\"FOOD_ID\":\"1\",\"FOOD_NAME\":\"米饭\",\"KIND\":1},{\"FOOD_ID\":\"2\",\"FOOD_NAME\":\"面条\",\"KIND\":1},"
            + "{\"FOOD_ID\":\"3\",\"FOOD_NAME\":\"牛奶\",\"KIND\":2},{\"FOOD_ID\":\"4\",\"FOOD_NAME\":\"酸奶\",\"KIND\":2}],"
            + "\"PatientDieteryModelForApis\":[{\"GES_WEEK\":14,\"GES_DAY\":2,\"KIND\":\"1\",\"FOOD_ID\":\"2\"}]}";

    /** Opens the food choice from the guidance screen, as its row does. */
    private DietGuidanceFoodSelectActivity openFoods(DietGuidanceActivity guidance) throws Exception {
        // Seeded before the tap because the food screen asks for its list when it starts.
        run.backend.seed("GET", "api/foodguide/denyfood/42/14/2", 200, FOODS);
        guidance.findViewById(R.id.food_select).performClick();
        Intent request = shadowOf(guidance).peekNextStartedActivityForResult().intent;
        // Default true in the lookup, so the assertion passes only if the guidance sets delFlg to
        // false.
        assertFalse(request.getBooleanExtra("delFlg", true));
        DietGuidanceFoodSelectActivity foods = AppRun.next(guidance, DietGuidanceFoodSelectActivity.class).get();
        // The adapter is set only once the food list arrives.
        AppRun.waitFor(() -> ((ExpandableListView) foods.findViewById(R.id.layout_food_select))
                .getExpandableListAdapter() != null);
        return foods;
    }

    private static String groupShows(ExpandableListView list, int group) {
        // Renders a fresh group header and collects its text, e.g. the kind name and the
        // chosen/total count.
        return AppRun.texts(list.getExpandableListAdapter().getGroupView(group, false, null, list));
    }

    /** Taps a food, as a finger on its row does. */
    private static void tapFood(ExpandableListView list, int group, int child) {
        // The group must be expanded for its children to have a flat position in the list.
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        // performItemClick with the flat position reaches the list's child click handling as a
        // real tap would.
        list.performItemClick(row, flat, child);
    }

    @Test
    public void foodsChosenReturnToTheGuidance() throws Exception {
        DietGuidanceActivity guidance = openGuidance();
        DietGuidanceFoodSelectActivity foods = openFoods(guidance);
        ExpandableListView list = (ExpandableListView) foods.findViewById(R.id.layout_food_select);
        assertEquals("谷类\n1/2\n", groupShows(list, 0));
        assertEquals("奶类\n2/2\n", groupShows(list, 1));
        FoodSelectAdapter adapter = (FoodSelectAdapter) list.getExpandableListAdapter();
        // Child 1 of cereal is 面条, the food denied in FOODS, shown unchecked.
        assertEquals("面条", ((TextView) find(adapter.getChildView(0, 1, false, null, list),
                android.widget.CheckBox.class, null)).getText().toString());
        assertFalse(((android.widget.CheckBox) find(adapter.getChildView(0, 1, false, null, list),
                android.widget.CheckBox.class, null)).isChecked());

        // Unchecking 牛奶 drops milk from 2/2 to 1/2.
        tapFood(list, 1, 0); // 牛奶 out
        assertEquals("奶类\n1/2\n", groupShows(list, 1));
        shadowOf(foods).clickMenuItem(R.id.ok);
        assertTrue(foods.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(foods).getResultCode());
        Intent result = shadowOf(foods).getResultIntent();
        // The result lists, per kind, the foods not chosen: cereal keeps the already denied 2 and
        // milk gets the just-removed 3.
        PostDieteryInfoVO out = (PostDieteryInfoVO) result.getExtras().get("list");
        assertEquals(2, out.getDieteryInfo().size());
        PostDieteryDetailInfoVO cereal = out.getDieteryInfo().get(0);
        PostDieteryDetailInfoVO milk = out.getDieteryInfo().get(1);
        assertEquals("1", cereal.getKind());
        assertEquals("[2]", cereal.getFoodIds().toString());
        assertEquals("2", milk.getKind());
        assertEquals("[3]", milk.getFoodIds().toString());

        // Hands the food screen's result back to the guidance as the system would on its return.
        shadowOf(guidance).receiveResult(new Intent(guidance, DietGuidanceFoodSelectActivity.class),
                Activity.RESULT_OK, result);
        // Still 38: 40 foods minus the two denied ids in the returned list.
        assertEquals("已选38种食材", text(guidance, R.id.food_select_value));
    }

    @Test
    public void foodChoiceKeepsOneFoodOfEachKind() throws Exception {
        DietGuidanceActivity guidance = openGuidance();
        DietGuidanceFoodSelectActivity foods = openFoods(guidance);
        ExpandableListView list = (ExpandableListView) foods.findViewById(R.id.layout_food_select);
        // Unchecking both milk foods leaves that kind empty.
        tapFood(list, 1, 0);
        tapFood(list, 1, 1);
        assertEquals("奶类\n0/2\n", groupShows(list, 1));
        // OK refuses with a message naming the empty kind and the screen stays open.
        shadowOf(foods).clickMenuItem(R.id.ok);
        assertTrue(shown(dialog()).contains("奶类还未选择食材"));
        assertFalse(foods.isFinishing());
    }

    @Test
    public void daysPlanFromTheRecord() throws Exception {
        // The record entry reads a saved plan from a different path than the guidance's plan POST.
        run.backend.seed("GET", "api/mybase/foodratio/42/14/2", 200, plan());
        // as the nutrition record's row starts it
        Intent intent = new Intent(run.app, DietDataActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("state", 1);
        bundle.putInt("week", 14);
        bundle.putInt("day", 2);
        intent.putExtras(bundle);
        DietDataActivity data = Robolectric.buildActivity(DietDataActivity.class, intent).setup().get();
        // The copies labels stay empty until the saved plan arrives.
        AppRun.waitFor(() -> text(data, R.id.corn_copies_4).length() > 0);
        // Meal 4 of plan() has 4 copies and 25*4 = 100 grams; every other group weighs 10.
        assertEquals("4", text(data, R.id.corn_copies_4));
        assertEquals("100", text(data, R.id.corn_grammage_4));
        assertEquals("10", text(data, R.id.oil_grammage_2));
        // Reached from the record, the cookbook button is hidden.
        assertEquals(View.GONE, data.findViewById(R.id.recipeBt).getVisibility());

        // the tapped meal is highlighted, the one before goes back to black
        int pink = data.getResources().getColor(R.color.pink);
        int black = data.getResources().getColor(R.color.TextColorBlack);
        // The first meal is highlighted when the screen opens.
        assertEquals(pink, ((TextView) data.findViewById(R.id.corn_copies_1)).getCurrentTextColor());
        data.findViewById(R.id.lunch).performClick();
        assertEquals(pink, ((TextView) data.findViewById(R.id.corn_copies_3)).getCurrentTextColor());
        assertEquals(black, ((TextView) data.findViewById(R.id.corn_copies_1)).getCurrentTextColor());
    }

    /** A week of recipes: day d's breakfast is "早d,粥d"; the breakfast snack is empty ("-"). */
    private static String week() {
        // Seven days of six meals each; the breakfast entry holds two dishes split on the comma,
        // and "-" marks an empty meal.
        StringBuilder out = new StringBuilder("{\"Food_Week\":[");
        for (int d = 1; d <= 7; d++) {
            out.append(d == 1 ? "" : ",").append("{\"Food_EveryDay\":[");
            String[] meals = {"早" + d + ",粥" + d, "-", "午" + d, "午加" + d, "晚" + d, "晚加" + d};
            for (int m = 0; m < 6; m++) {
                out.append(m == 0 ? "" : ",").append("{\"Food_Every\":\"").append(meals[m]).append("\"}");
            }
            out.append("]}");
        }
        return out.append("]}").toString();
    }

    @Test
    public void weeksCookbookFromThePlan() throws Exception {
        Intent intent = new Intent(run.app, DietDataActivity.class);
        Bundle bundle = new Bundle();
        // Naming the guidance as the caller and passing the plan itself means no plan is fetched,
        // so the labels are set during setup, as the next assertion checks without waiting.
        bundle.putString("menu", "DietGuidanceActivity");
        bundle.putSerializable("planFood", com.jaldania.litesdk.android.utils.JSONUtil.JSONToObj(plan(),
                com.jaldania.pregnant.home.yymz.Bean.PlanFoodVO.class));
        intent.putExtra("week", Integer.valueOf(14));
        intent.putExtra("day", Integer.valueOf(2));
        intent.putExtras(bundle);
        DietDataActivity data = Robolectric.buildActivity(DietDataActivity.class, intent).setup().get();
        assertEquals("1", text(data, R.id.corn_copies_1));

        // Seeded before the tap because the cookbook screen asks for the week when it starts.
        run.backend.seed("GET", "api/foodratio/cookbook/42/14/2", 200, week());
        data.findViewById(R.id.recipeBt).performClick();
        CookBookActivity book = AppRun.next(data, CookBookActivity.class).get();
        AppRun.waitFor(() -> book.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        String monday = AppRun.texts(book.findViewById(R.id.scroll_view));
        // The breakfast entry "早1,粥1" is shown as two lines under its heading.
        assertTrue(monday, monday.contains("早餐\n早1\n粥1\n"));
        assertTrue(monday, monday.contains("晚加\n晚加1\n"));
        // The "-" breakfast snack hides its view.
        assertEquals(View.GONE, book.findViewById(R.id.breakfast_add_view).getVisibility());

        ((RadioButton) find(book.findViewById(R.id.radio_group), RadioButton.class, "周三")).performClick();
        AppRun.waitFor(() -> true);
        String wednesday = AppRun.texts(book.findViewById(R.id.scroll_view));
        assertTrue(wednesday, wednesday.contains("早餐\n早3\n粥3\n"));
        assertFalse(wednesday.contains("早1"));

        // 换一换 asks again
        int asked = run.backend.requests().size();
        assertNotNull(shadowOf(book).getOptionsMenu().findItem(R.id.post_change));
        shadowOf(book).clickMenuItem(R.id.post_change);
        AppRun.waitFor(() -> run.backend.requests().size() > asked);
        assertEquals("GET", run.backend.requests().get(asked).getMethod());
        // 换一换 repeats the same cookbook GET for week 14 day 2.
        assertEquals("/api/foodratio/cookbook/42/14/2", run.backend.requests().get(asked).getPath());
    }

    @Test
    public void savedCookbookWithoutRecipesCloses() throws Exception {
        // The saved cookbook request fails with 400.
        run.backend.seed("GET", "api/mybase/food/42/14/2", 400, "{}");
        Intent intent = new Intent(run.app, CookBookActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("state", 1);
        bundle.putInt("day", 2);
        bundle.putInt("week", 14);
        intent.putExtras(bundle);
        CookBookActivity book = Robolectric.buildActivity(CookBookActivity.class, intent).setup().get();
        // Opened with state 1, the screen offers no change item.
        assertNull(shadowOf(book).getOptionsMenu().findItem(R.id.post_change));
        AppRun.waitFor(() -> dialog() != null && shown(dialog()).contains("本周无营养食谱。"));
        press(dialog(), "确定");
        // Confirming the "no recipes" dialog closes the screen.
        assertTrue(book.isFinishing());
    }
}
