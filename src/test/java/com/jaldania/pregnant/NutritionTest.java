/*
 * Robolectric tests that drive the nutrition clinic screens the way a person would. Each test
 * switches the default time zone to UTC and signs in a person whose last period began 100 days
 * ago, so every screen should land on week 14, day 2. A test seeds `run.backend` with JSON replies
 * before it builds an activity. It then reads back the request bodies through `lastRequest` and
 * checks the texts the screen shows. Static helpers walk view trees to find fields and buttons in
 * dialogs and popup pickers, and to tap calendar cells.
 */
package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.home.yymz.activity.BloodSugarActivity;
import com.jaldania.pregnant.home.yymz.activity.DietGuidanceActivity;
import com.jaldania.pregnant.home.yymz.activity.DietitianClinicEvaluateActivity;
import com.jaldania.pregnant.home.yymz.activity.DietitianClinicEvaluateResultActivity;
import com.jaldania.pregnant.home.yymz.activity.GdmDiagnosisActivity;
import com.jaldania.pregnant.home.yymz.activity.WeightEvaluateActivity;
import com.jaldania.pregnant.home.yymz.activity.WeightEvaluateResultActivity;
import com.jaldania.pregnant.home.yymz.adapter.CalendarAdapter;
import com.jaldania.pregnant.home.yymz.adapter.DietitianClinicEvaluateAdapter;
import com.jaldania.pregnant.home.yymz.adapter.WeightEvaluateAdapter;
import com.jaldania.pregnant.home.yymz.home.YYMZActivityNew;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.TimeZone;
import java.time.format.DateTimeFormatter;

/**
 * Nutrition clinic, part 1: the clinic home, blood sugar, GDM diagnosis, weight evaluation and
 * the dietitian clinic evaluation, each started as its caller starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class NutritionTest {

    /** The person's last period began 100 days ago: today is week 14, day 2. */
    static final int DAYS = 100;

    /**
     * A fresh `AppRun` is created before each test and closed after it; `login` and the seeded
     * backend both act on it.
     */
    private AppRun run;
    /**
     * The default time zone found before the test, kept so `tearDown` can put it back for later
     * test classes.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        // whole days between midnights: keep daylight-saving shifts out of the week arithmetic
        zone = TimeZone.getDefault();
        // This is set before `AppRun` is built and before `login` computes the period date, so
        // both see UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The login comes after the `AppRun` is built because `login` needs `run.app` to reach
        // `EnvManager`.
        run = new AppRun();
        login(run);
    }

    @After
    public void tearDown() throws Exception {
        // The run is closed first and the zone restored second, so the run is still under UTC
        // while it closes.
        run.close();
        // Restoring the zone keeps the UTC setting from leaking into tests of other classes.
        TimeZone.setDefault(zone);
    }

    // --- helpers shared with NutritionDietTest ---

    /** A signed-in person, as login and the home tab leave her. */
    static void login(AppRun run) {
        // `EnvManager` is reached through the application, so these values are what the screens
        // read back as the signed-in person.
        EnvManager env = EnvManager.getInstance(run.app);
        env.setToken("token-1");
        env.setToken_type("bearer");
        env.setUserid("user-1");
        // The patient id 42 reappears in the seeded paths such as `api/gdmdiagnose/42` and
        // `api/yymz/42`, and in the `PATIENT_ID` field sent with a blood-sugar reading.
        env.setPatientId(42);
        // The period start fixes the pregnancy age: 100 days is 14 × 7 + 2, so week 14, day 2.
        env.setLastMcFirstDay(lmp());
    }

    static String lmp() {
        // The date is formatted as yyyyMMdd with `BASIC_ISO_DATE`. `LocalDate.now()` follows the
        // default zone, which `setUp` has already set to UTC.
        return LocalDate.now().minusDays(DAYS).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** One calendar entry per cell of the 42-cell page, as the server lists them. */
    static String cells(String weekKey, String dayKey, String kindKey, String kind) {
        // The result is a JSON array text built by hand from the key names passed in, because each
        // screen's list names its week, day and kind fields differently.
        StringBuilder out = new StringBuilder("[");
        // 42 entries make six rows of seven, one for each cell of a month page. Every entry
        // carries week 14, day 2 and the same kind.
        for (int i = 0; i < 42; i++) {
            out.append(i == 0 ? "" : ",").append("{\"").append(weekKey).append("\":14,\"")
                    .append(dayKey).append("\":2,\"").append(kindKey).append("\":\"").append(kind)
                    .append("\"}");
        }
        return out.append("]").toString();
    }

    static String text(Activity activity, int id) {
        // The view is cast to `TextView`, so the id must name a text-bearing view.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        // Robolectric keeps the most recently shown dialog. After an error prompt, this returns
        // the prompt and not the input dialog under it.
        return ShadowDialog.getLatestDialog();
    }

    /** The texts a dialog shows. */
    static String shown(Dialog dialog) {
        // `AppRun.texts` is given the dialog's whole decor view, so any text in the dialog can be
        // matched with `contains`.
        return AppRun.texts(dialog.getWindow().getDecorView());
    }

    /** Types into the dialog's field and presses the button with the given label. */
    static void enter(Dialog dialog, String value, String button) throws Exception {
        // With no text to match, `find` returns the first visible `EditText` in tree order, which
        // is the dialog's only field on these screens.
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText(value);
        press(dialog, button);
    }

    static void press(Dialog dialog, String button) throws Exception {
        find(dialog.getWindow().getDecorView(), TextView.class, button).performClick();
        // The condition is true at once, so this is a single pass through `AppRun.waitFor` after
        // the click rather than a wait on some state.
        AppRun.waitFor(() -> true);
    }

    static <T extends View> T find(View view, Class<T> type, String text) {
        // A view matches only if it has the wanted type and is visible. When a text is given it
        // must also equal the label, which casts the view to `TextView`, so labels are only
        // matched on text views.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE
                && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // The search is depth-first in child order and stops at the first match, so an earlier
        // visible view of the same type wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // `null` means no visible match anywhere below this view. Callers that click straight away
        // would then fail with a `NullPointerException`.
        return null;
    }

    /** Taps today's cell of the calendar. */
    static void tapToday(Activity activity, int todayPosition) {
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // There is no child view, so null is passed. The row id is given as the position.
        grid.performItemClick(null, todayPosition, todayPosition);
    }

    /** The click guards of the weight screens count real milliseconds. */
    static void pause() throws InterruptedException {
        // The sleep uses wall-clock time, so each test that calls it takes at least 1.1 s longer.
        Thread.sleep(1100);
    }

    // --- jobs ---

    @Test
    public void clinicHomeShowsWeekHeightWeightAndGdm() throws Exception {
        // The tile texts come from this reply. The expected percentage later matches `WeightFight`
        // 6 out of `UserTotal` 10, and `IsGDM` 1 marks the person as diagnosed.
        run.backend.seed("GET", "api/clinic/yymzindex", 200, "{\"WeightCnt\":2,\"WeightTotalCnt\":4,"
                + "\"WeightFight\":6,\"SugarCnt\":0,\"SugarTotalCnt\":0,\"SugarFight\":0,\"UserTotal\":10,"
                + "\"IsGDM\":1,\"Height\":160,\"WeightNow\":58.5}");
        // as HomePagerFragment opens it: no extras
        YYMZActivityNew home = Robolectric.buildActivity(YYMZActivityNew.class,
                new Intent(run.app, YYMZActivityNew.class)).setup().get();
        // The height label is empty until the index reply has been applied, so a non-empty height
        // means every label below has been filled.
        AppRun.waitFor(() -> text(home, R.id.textview_height).length() > 0);

        // The week-and-day label shows 14 and 2, worked out from the 100-day period date rather
        // than taken from the server.
        assertEquals("14周2天", text(home, R.id.textview_week_day));
        assertEquals("身高:160cm", text(home, R.id.textview_height));
        assertEquals("体重:58.5kg", text(home, R.id.textview_weight));
        assertEquals("妊娠期糖尿病", text(home, R.id.textview_isgdm));
        assertEquals("击败了60%的准妈妈", text(home, R.id.tv_weight_ok_result));
        assertEquals("您还没有记录", text(home, R.id.tv_pbg_ok_result));
        // The screen stores the server's `IsGDM` in `EnvManager`, where other screens read it.
        assertEquals(Integer.valueOf(1), EnvManager.getInstance(run.app).getIsGdm());

        // diagnosed: the nutrition tile leads straight to the dietitian clinic
        home.findViewById(R.id.nutri_iv).performClick();
        // The next started activity is checked by class name only. No extras are asserted.
        assertEquals(DietitianClinicEvaluateActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutDiagnosisTheNutritionTileAsksFirst() throws Exception {
        // With `IsGDM` null, the person has not been diagnosed. The assertions below expect this
        // to be stored as 2.
        run.backend.seed("GET", "api/clinic/yymzindex", 200, "{\"WeightCnt\":0,\"WeightTotalCnt\":0,"
                + "\"WeightFight\":0,\"SugarCnt\":0,\"SugarTotalCnt\":0,\"SugarFight\":0,\"UserTotal\":1,"
                + "\"IsGDM\":null,\"Height\":160,\"WeightNow\":58}");
        YYMZActivityNew home = Robolectric.buildActivity(YYMZActivityNew.class,
                new Intent(run.app, YYMZActivityNew.class)).setup().get();
        AppRun.waitFor(() -> text(home, R.id.textview_isgdm).length() > 0);
        assertEquals("未做GDM诊断", text(home, R.id.textview_isgdm));
        assertEquals(Integer.valueOf(2), EnvManager.getInstance(run.app).getIsGdm());

        home.findViewById(R.id.nutri_iv).performClick();
        // No activity starts yet; a dialog opens first.
        assertNull(shadowOf(home).getNextStartedActivity());
        // The dialog's button is found by its label text, and pressing it starts the diagnosis
        // screen.
        press(dialog(), "GDM诊断");
        assertEquals(GdmDiagnosisActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The month page and an unrecorded day 14+2, as the blood-sugar screen loads them. */
    private void seedBloodSugarPage() {
        // This is the month reply: an empty summary for the day and 42 unrecorded cells in the
        // blood-sugar list's field names.
        run.backend.seed("POST", "api/BloodSugar", 200, "{\"BloodSugar\":{\"BloodSugarKind\":\"从未记录\","
                + "\"FASTING_BLOOD_Value\":\"无效\",\"BREAKFAST_BLOOD_Value\":\"无效\",\"LUNCH_BLOOD_Value\":\"无效\","
                + "\"SUPPER_BLOOD_Value\":\"无效\",\"T22_BLOOD_Value\":\"无效\"},\"EveryDayBloodSugars\":"
                + cells("GestationWeek", "GestationDay", "BloodSugarKind", "从未记录") + "}");
        // The day reply has only the 22:00 value set, at 6.1. Tests wait for 6.1 to appear as the
        // sign that the tapped day has loaded.
        run.backend.seed("GET", "api/BloodSugar/14/2", 200, "{\"BloodSugarKind\":\"从未记录\","
                + "\"FASTING_BLOOD_SUGAR\":0,\"FASTING_BLOOD_Value\":\"无效\",\"BREAKFAST_2H_BLOOD_SUGAR\":0,"
                + "\"BREAKFAST_BLOOD_Value\":\"无效\",\"LUNCH_2H_BLOOD_SUGAR\":0,\"LUNCH_BLOOD_Value\":\"无效\","
                + "\"SUPPER_2H_BLOOD_SUGAR\":0,\"SUPPER_BLOOD_Value\":\"无效\",\"T22_BLOOD_SUGAR\":6.1,"
                + "\"T22_BLOOD_Value\":\"正常\"}");
    }

    @Test
    public void bloodSugarReadingIsSavedForTheDay() throws Exception {
        seedBloodSugarPage();
        // This reply is what the screen gets back after saving the fasting value.
        run.backend.seed("POST", "api/monitor", 200, "{\"BloodSugarKind\":\"未完全记录\","
                + "\"FASTING_BLOOD_SUGAR\":5.6,\"FASTING_BLOOD_Value\":\"正常\",\"BREAKFAST_2H_BLOOD_SUGAR\":0,"
                + "\"BREAKFAST_BLOOD_Value\":\"无效\",\"LUNCH_2H_BLOOD_SUGAR\":0,\"LUNCH_BLOOD_Value\":\"无效\","
                + "\"SUPPER_2H_BLOOD_SUGAR\":0,\"SUPPER_BLOOD_Value\":\"无效\",\"T22_BLOOD_SUGAR\":0,"
                + "\"T22_BLOOD_Value\":\"无效\"}");
        BloodSugarActivity screen = Robolectric.buildActivity(BloodSugarActivity.class,
                new Intent(run.app, BloodSugarActivity.class)).setup().get();
        // The month request is sent while the activity starts, so waiting for it keeps the tap
        // below from racing the calendar's first fill.
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "api/BloodSugar") != null);
        CalendarAdapter calendar = (CalendarAdapter) ((GridView) screen.findViewById(R.id.gridview)).getAdapter();
        // The month request names today's position as `TodayWeek` and `TodayDay`, which come from
        // the 100-day period date.
        JSONObject range = new JSONObject(run.backend.lastRequest("POST", "api/BloodSugar").getBody().readUtf8());
        assertEquals(14, range.getInt("TodayWeek"));
        assertEquals(2, range.getInt("TodayDay"));

        // `getTodayPosition` is taken from the adapter, so the cell index never has to be worked
        // out from the weekday.
        tapToday(screen, calendar.getTodayPosition());
        AppRun.waitFor(() -> text(screen, R.id.tv_22hPBG_value).equals("6.1"));
        screen.findViewById(R.id.btn_PBG).performClick();
        // The value goes through the dialog's field and its confirm button, just as a person would
        // type it.
        enter(dialog(), "5.6", "确定");
        AppRun.waitFor(() -> text(screen, R.id.tv_PBG_status).length() > 0);

        // The saved request carries the whole day, not just the new value: fasting is the typed
        // 5.6, breakfast stays at the loaded 0, and 22:00 keeps the loaded 6.1.
        JSONObject sent = new JSONObject(run.backend.lastRequest("POST", "api/monitor").getBody().readUtf8());
        assertEquals(42, sent.getLong("PATIENT_ID"));
        assertEquals(14, sent.getInt("GESTATION_WEEK"));
        assertEquals(2, sent.getInt("GESTATION_DAY"));
        assertEquals(5.6, sent.getDouble("FASTING_BLOOD_SUGAR"), 0.001);
        assertEquals(0, sent.getDouble("BREAKFAST_2H_BLOOD_SUGAR"), 0.001);
        assertEquals(6.1, sent.getDouble("T22_BLOOD_SUGAR"), 0.001);
        // The screen shows the saved value with two decimals, so 5.6 appears as "5.60".
        assertEquals("5.60", text(screen, R.id.tv_PBG_value));
        assertEquals("正常", text(screen, R.id.tv_PBG_status));
        assertEquals("您已记录2次", text(screen, R.id.record));
    }

    @Test
    public void bloodSugarEntryNeedsADayAndAValueInRange() throws Exception {
        seedBloodSugarPage();
        BloodSugarActivity screen = Robolectric.buildActivity(BloodSugarActivity.class,
                new Intent(run.app, BloodSugarActivity.class)).setup().get();
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "api/BloodSugar") != null);
        // no day picked yet
        screen.findViewById(R.id.btn_PBG).performClick();
        // The blood-sugar button is pressed before any day is tapped, so a prompt opens instead of
        // an input dialog.
        assertTrue(shown(dialog()).contains("请选择孕周孕天"));
        // The prompt is closed before the calendar is used, so it is not the latest dialog when
        // the next check runs.
        press(dialog(), "确定");

        CalendarAdapter calendar = (CalendarAdapter) ((GridView) screen.findViewById(R.id.gridview)).getAdapter();
        tapToday(screen, calendar.getTodayPosition());
        AppRun.waitFor(() -> text(screen, R.id.tv_22hPBG_value).equals("6.1"));
        screen.findViewById(R.id.btn_B2hPBG).performClick();
        Dialog input = dialog();
        // 1000 is refused with the range prompt, and the input dialog is kept in `input`.
        enter(input, "1000", "确定");
        assertTrue(shown(dialog()).contains("请输入1-1000的血糖值"));
        AppRun.waitFor(() -> true);
        // A refused value must send no save request and must leave the breakfast label empty.
        assertNull(run.backend.lastRequest("POST", "api/monitor"));
        assertEquals("", text(screen, R.id.tv_B2hPBG_value));
    }

    @Test
    public void calendarPageBeforeJanuaryEndsDecember() throws Exception {
        BloodSugarActivity screen = Robolectric.buildActivity(BloodSugarActivity.class,
                new Intent(run.app, BloodSugarActivity.class)).setup().get();
        // This is the first day of next year, the page the arrow clicks below should reach.
        LocalDate january = LocalDate.now().withDayOfYear(1).plusYears(1);
        // steps to next January with the month arrow
        for (int month = LocalDate.now().getMonthValue(); month <= 12; month++) {
            screen.findViewById(R.id.right_img).performClick();
            AppRun.waitFor(() -> true);
        }
        // The loop clicks once for each month from the current one to 12. In October that is three
        // clicks: November, December, January.
        assertEquals(january.getYear() + "年1月\t", text(screen, R.id.tv_month));
        CalendarAdapter calendar = (CalendarAdapter) ((GridView) screen.findViewById(R.id.gridview)).getAdapter();
        // `getValue` runs from Monday 1 to Sunday 7, so `% 7` gives the number of leading December
        // cells on a page that starts on Sunday. A Wednesday 1 January gives 3.
        int lead = january.getDayOfWeek().getValue() % 7; // Sunday first
        int[] first = calendar.getDateByClickItem(0);
        int[] one = calendar.getDateByClickItem(lead);
        if (lead > 0) {
            assertEquals(january.getYear() - 1, first[0]);
            assertEquals(12, first[1]);
            // With 3 leading cells, cell 0 is 31 − 3 + 1 = 29 December and cell 2 is the 31st.
            // Each entry from `getDateByClickItem` reads as year, month, day.
            assertEquals(31 - lead + 1, first[2]);
            assertEquals(31, calendar.getDateByClickItem(lead - 1)[2]);
        }
        assertEquals(1, one[1]);
        assertEquals(1, one[2]);
        // January has 31 days, so the cell 31 places after 1 January falls in February.
        assertEquals(2, calendar.getDateByClickItem(lead + 31)[1]);
    }

    @Test
    public void gdmValuesAreSentAndTheDiagnosisShown() throws Exception {
        // no diagnosis yet: the server answers 400 and the fields open for entry
        run.backend.seed("GET", "api/gdmdiagnose/42", 400, "{}");
        GdmDiagnosisActivity screen = Robolectric.buildActivity(GdmDiagnosisActivity.class,
                new Intent(run.app, GdmDiagnosisActivity.class)).setup().get();
        // After the 400 reply the submit button becomes visible, which shows the screen has
        // treated the person as undiagnosed.
        AppRun.waitFor(() -> screen.findViewById(R.id.gdm_diagnosis).getVisibility() == View.VISIBLE);

        // Submitting with no values opens a prompt and must not send the diagnosis request.
        screen.findViewById(R.id.gdm_diagnosis).performClick();
        assertTrue(shown(dialog()).contains("请输入血糖值。"));
        press(dialog(), "确定");
        assertNull(run.backend.lastRequest("POST", "api/gdmdiagnose/42"));

        screen.findViewById(R.id.limosis_blood_sugar).performClick();
        enter(dialog(), "5.1", "确定");
        screen.findViewById(R.id.one_after_blood_sugar).performClick();
        enter(dialog(), "10", "确定");
        // The 1-hour value is shown with two decimals, so the typed 10 appears as "10.00".
        assertEquals("10.00", text(screen, R.id.one_after_blood_sugar_value));

        // These replies are seeded just before the submit: the POST answers it, and the GET
        // replaces the 400 reply for the reload that follows.
        run.backend.seed("POST", "api/gdmdiagnose/42", 200, "{\"DISEASE_DIAGNOSIS\":\"妊娠期糖尿病\"}");
        run.backend.seed("GET", "api/gdmdiagnose/42", 200, "{\"GDM_WEEK\":14,\"OGTT_FASTING_BLOOD_SUGAR\":5.10,"
                + "\"OGTT_1H_BLOOD_SUGAR\":10.00,\"OGTT_2H_BLOOD_SUGAR\":null,\"IsGDM\":1,"
                + "\"DISEASE_DIAGNOSIS\":\"妊娠期糖尿病\"}");
        screen.findViewById(R.id.gdm_diagnosis).performClick();
        // The wait ends when `EnvManager` holds 1, taken from the reloaded diagnosis.
        AppRun.waitFor(() -> EnvManager.getInstance(run.app).getIsGdm() == 1);

        JSONObject sent = new JSONObject(run.backend.lastRequest("POST", "api/gdmdiagnose/42").getBody().readUtf8());
        assertEquals(14, sent.getInt("GDM_WEEK"));
        assertEquals(5.1, sent.getDouble("OGTT_FASTING_BLOOD_SUGAR"), 0.001);
        assertEquals(10.0, sent.getDouble("OGTT_1H_BLOOD_SUGAR"), 0.001);
        // The 2-hour value was never typed, so it is sent as JSON null rather than 0.
        assertTrue(sent.isNull("OGTT_2H_BLOOD_SUGAR"));
        assertEquals("妊娠期糖尿病", text(screen, R.id.textview_result));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_result).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.gdm_diagnosis).getVisibility());
    }

    @Test
    public void gdmDiagnosisOnlyWithinWeek42() throws Exception {
        // 43 whole weeks ago puts today at week 43, day 0, which is past week 42.
        EnvManager.getInstance(run.app).setLastMcFirstDay(
                LocalDate.now().minusDays(7 * 43).format(DateTimeFormatter.BASIC_ISO_DATE));
        run.backend.seed("GET", "api/gdmdiagnose/42", 400, "{}");
        GdmDiagnosisActivity screen = Robolectric.buildActivity(GdmDiagnosisActivity.class,
                new Intent(run.app, GdmDiagnosisActivity.class)).setup().get();
        // The fields still open for entry; only the submit is held back.
        AppRun.waitFor(() -> screen.findViewById(R.id.gdm_diagnosis).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.limosis_blood_sugar).performClick();
        enter(dialog(), "5.1", "确定");
        Dialog last = dialog();
        // The submit click opens no new dialog, so the latest dialog is still the one left from
        // entering the fasting value, and no request is sent.
        screen.findViewById(R.id.gdm_diagnosis).performClick();
        AppRun.waitFor(() -> true);
        assertEquals(last, dialog());
        assertNull(run.backend.lastRequest("POST", "api/gdmdiagnose/42"));
    }

    /** Person data and a calendar page, as the weight and clinic screens load them. */
    private void seedPerson() {
        // Only the person endpoint is seeded here. The first-visit date equals the login date, and
        // a pre-pregnancy weight of 50 is shown as "50.0".
        run.backend.seed("GET", "api/mybase/person/42", 200,
                "{\"FristTime\":\"" + lmp() + "\",\"PREPREGNANCYWEIGHT\":50}");
    }

    @Test
    public void weightEvaluationAndItsResult() throws Exception {
        seedPerson();
        run.backend.seed("POST", "api/WeightAssess", 200, "{\"EveryWeight\":"
                + cells("GESTATION_WEEK", "GESTATION_DAY", "WeightKinds", "从未记录") + "}");
        // The day's `Height` is 0 while `HeightBefore` is 160. The screen is expected to show
        // 160.0 as the current height.
        run.backend.seed("GET", "api/clinic/WeightSomeThing/14/2", 200,
                "{\"Height\":0,\"WeightPast\":50,\"WeightNow\":0,\"HeightBefore\":160}");
        run.backend.seed("POST", "api/WeightResult", 200,
                "{\"AssessResult\":\"合格\",\"WeightAdd\":8.00,\"STDWeightAdd\":7.00}");
        WeightEvaluateActivity screen = Robolectric.buildActivity(WeightEvaluateActivity.class,
                new Intent(run.app, WeightEvaluateActivity.class)).setup().get();
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "api/WeightAssess") != null);
        AppRun.waitFor(() -> true);
        // The pre-pregnancy weight comes from the person reply and is shown with one decimal.
        assertEquals("50.0", text(screen, R.id.tv_before_weight_value));
        WeightEvaluateAdapter calendar = (WeightEvaluateAdapter) ((GridView) screen.findViewById(R.id.gridview)).getAdapter();

        tapToday(screen, calendar.getTodayPosition());
        AppRun.waitFor(() -> text(screen, R.id.tv_current_height_value).length() > 0);
        assertEquals("160.0", text(screen, R.id.tv_current_height_value));
        screen.findViewById(R.id.layout_current_weight).performClick();
        enter(dialog(), "58", "确定");
        assertEquals("58.00", text(screen, R.id.tv_current_weight_value));
        // The weight dialog was just used, so the evaluate button must wait out its click guard.
        pause();
        screen.findViewById(R.id.btn_evaluate).performClick();
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "api/WeightResult") != null);

        // The evaluation sends the tapped day's week and day along with the filled-in height and
        // typed weight.
        JSONObject sent = new JSONObject(run.backend.lastRequest("POST", "api/WeightResult").getBody().readUtf8());
        assertEquals(14, sent.getInt("GestationWeek"));
        assertEquals(2, sent.getInt("GestationDay"));
        assertEquals(160.0, sent.getDouble("HEIGHT"), 0.001);
        assertEquals(58.0, sent.getDouble("WeightNow"), 0.001);
        AppRun.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The result screen is built from the intent the weight screen started, and it shows the
        // `WeightResult` reply with units and the result label.
        WeightEvaluateResultActivity result = AppRun.next(screen, WeightEvaluateResultActivity.class).get();
        assertEquals("8.00kg", text(result, R.id.tv_weight_increase));
        assertEquals("7.00kg", text(result, R.id.tv_weight_increase_std));
        assertEquals("体重增长合格", text(result, R.id.tv_result));
    }

    @Test
    public void theWeightCalendarTurnsItsPageWithoutThePregnancyDates() throws Exception {
        WeightEvaluateActivity screen = Robolectric.buildActivity(WeightEvaluateActivity.class,
                new Intent(run.app, WeightEvaluateActivity.class)).setup().get();
        // Nothing is seeded here, so the page turn is checked without the person data the other
        // weight tests provide.
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "api/mybase/person/42") != null);
        AppRun.waitFor(() -> true);
        String month = text(screen, R.id.tv_month);
        screen.findViewById(R.id.right_img).performClick();
        // Only a change in the month label is checked, not which month follows.
        assertFalse(month.equals(text(screen, R.id.tv_month)));
    }

    @Test
    public void weightEvaluationRefusesAnEmptyHeight() throws Exception {
        seedPerson();
        run.backend.seed("POST", "api/WeightAssess", 200, "{\"EveryWeight\":"
                + cells("GESTATION_WEEK", "GESTATION_DAY", "WeightKinds", "从未记录") + "}");
        // Both heights are 0, so the screen leaves the height label empty while the weight of 58
        // still appears.
        run.backend.seed("GET", "api/clinic/WeightSomeThing/14/2", 200,
                "{\"Height\":0,\"WeightPast\":50,\"WeightNow\":58,\"HeightBefore\":0}");
        WeightEvaluateActivity screen = Robolectric.buildActivity(WeightEvaluateActivity.class,
                new Intent(run.app, WeightEvaluateActivity.class)).setup().get();
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "api/WeightAssess") != null);
        AppRun.waitFor(() -> true);
        WeightEvaluateAdapter calendar = (WeightEvaluateAdapter) ((GridView) screen.findViewById(R.id.gridview)).getAdapter();
        tapToday(screen, calendar.getTodayPosition());
        AppRun.waitFor(() -> text(screen, R.id.tv_current_weight_value).length() > 0);
        // A height of 0 is shown as empty rather than as "0.0".
        assertEquals("", text(screen, R.id.tv_current_height_value));

        screen.findViewById(R.id.btn_evaluate).performClick();
        // Evaluating without a height opens a prompt and must send no `WeightResult` request.
        assertTrue(shown(dialog()).contains("请输入身高"));
        AppRun.waitFor(() -> true);
        assertNull(run.backend.lastRequest("POST", "api/WeightResult"));
        press(dialog(), "确定");

        // heights from 80 up to 230 cm only
        pause();
        screen.findViewById(R.id.layout_current_height).performClick();
        Dialog input = dialog();
        // The height field's hint comes from the `heightcm` string resource.
        assertEquals(screen.getString(R.string.heightcm), find(input.getWindow().getDecorView(), EditText.class, null).getHint().toString());
        // 230 is refused with the `heightError` string.
        enter(input, "230", "确定");
        assertTrue(shown(dialog()).contains(screen.getString(R.string.heightError)));
        press(dialog(), "确定");
        // The input dialog kept from before is reused after the error prompt closes, and the
        // accepted 165 is shown with one decimal.
        enter(input, "165", "确定");
        assertEquals("165.0", text(screen, R.id.tv_current_height_value));
    }

    @Test
    public void clinicEvaluationAndItsResult() throws Exception {
        seedPerson();
        // The clinic page reply brings the calendar cells and the activity levels the picker
        // lists, in the order of `DIFFs`.
        run.backend.seed("POST", "api/yymz/42", 200, "{\"IS_GDM\":1,\"EveryClinic\":"
                + cells("GESTATION_WEEK", "GESTATION_DAY", "ClinicKind", "从未记录")
                + ",\"DIFFs\":[{\"DIFF_NO\":\"0\",\"DIFF_NAME\":\"轻体力劳动\"},"
                + "{\"DIFF_NO\":\"1\",\"DIFF_NAME\":\"中体力劳动\"},{\"DIFF_NO\":\"2\",\"DIFF_NAME\":\"重体力劳动\"}]}");
        // `DIFF` is null, so no activity level is preset and one must be picked before evaluating.
        run.backend.seed("GET", "api/yymz/Clinic/14/2", 200,
                "{\"HEIGHT\":160,\"WEIGHT_NOW\":58,\"WEIGHT\":50,\"HEIGHT_BEFORE\":160,\"DIFF\":null}");
        run.backend.seed("POST", "api/yymz/detail/42", 200, "{\"WEIGHT_Assessment\":\"偏重\",\"HOT_NEED\":2100,"
                + "\"STD_WEIGHT_ADD\":5.5,\"WEIGHT_ADD\":8,\"GAS_TIME\":\"14周2天\",\"Food_CASE\":23.5}");
        DietitianClinicEvaluateActivity screen = Robolectric.buildActivity(DietitianClinicEvaluateActivity.class,
                new Intent(run.app, DietitianClinicEvaluateActivity.class)).setup().get();
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "api/yymz/42") != null);
        AppRun.waitFor(() -> true);
        DietitianClinicEvaluateAdapter calendar = (DietitianClinicEvaluateAdapter)
                ((GridView) screen.findViewById(R.id.gridview)).getAdapter();

        tapToday(screen, calendar.getTodayPosition());
        AppRun.waitFor(() -> text(screen, R.id.tv_current_weight_value).length() > 0);
        assertEquals("160.0", text(screen, R.id.tv_current_height_value));
        assertEquals("58.00", text(screen, R.id.tv_current_weight_value));
        // the activity level is picked from the server's list
        screen.findViewById(R.id.layout_manual_labour).performClick();
        // Row 2 is the third entry of `DIFFs`, and its name appears in the activity-level label.
        pickOption(2);
        assertEquals("重体力劳动", text(screen, R.id.tv_manual_labour_value));
        pause();
        screen.findViewById(R.id.btn_evaluate).performClick();
        AppRun.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        JSONObject sent = new JSONObject(run.backend.lastRequest("POST", "api/yymz/detail/42").getBody().readUtf8());
        assertEquals(14, sent.getInt("GESTATION_WEEK"));
        assertEquals(2, sent.getInt("GESTATION_DAY"));
        // The request carries the code "Heavy", not the picked row's `DIFF_NO` of "2".
        assertEquals("Heavy", sent.getString("DIFF"));
        assertEquals(58.0, sent.getDouble("WEIGHT_NOW"), 0.001);
        // The tapped day's week and day are stored in `EnvManager` as strings for the screens that
        // come after.
        assertEquals("14", EnvManager.getInstance(run.app).getGestationWeek());
        assertEquals("2", EnvManager.getInstance(run.app).getGestationDay());

        DietitianClinicEvaluateResultActivity result =
                AppRun.next(screen, DietitianClinicEvaluateResultActivity.class).get();
        assertEquals("2100", text(result, R.id.evaluate_result_heat_value));
        assertEquals("23.5", text(result, R.id.food_exchange_value));
        assertEquals("14周2天", text(result, R.id.gestation_value));
        assertEquals("8", text(result, R.id.body_weight_add_value));
        assertEquals("5.5", text(result, R.id.normal_body_weight_add_value));
        assertEquals("体重增长偏重", text(result, R.id.tv_result));
        // The button starts diet guidance and closes the result screen, so going back does not
        // return to it.
        result.findViewById(R.id.go_diet_bt).performClick();
        assertEquals(DietGuidanceActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    /** Turns the latest picker's wheel to the given row and confirms. */
    static void pickOption(int row) throws Exception {
        // The picker is a `PopupWindow`, not a dialog, so it is found through the application's
        // shadow as the latest popup.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow();
        View content = popup.getContentView();
        // The wheel is moved in code, without a scroll, and the `WheelView` type comes from the
        // litesdk picker library.
        find(content, com.jaldania.litesdk.android.pickerview.lib.WheelView.class, null).setCurrentItem(row);
        find(content, android.widget.Button.class, "确定").performClick();
        AppRun.waitFor(() -> true);
        // Confirming must close the popup; if it is still showing, the pick was not accepted.
        assertFalse(popup.isShowing());
    }
}
