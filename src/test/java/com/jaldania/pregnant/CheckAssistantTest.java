package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.home.assistant.pregnancy.activity.PregnancyTestItemActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The pregnancy-check assistant: its home, the check items of a week for a baby kind, the
 * baseline questionnaire and the evaluation report.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckAssistantTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        EnvManager env = EnvManager.getInstance(run.app);
        env.setToken("t0k3n");
        env.setToken_type("bearer");
        env.setUserid("13800000000");
        env.setUserName("13800000000");
        env.setPatientId(42);
        // the first day of the last period, 85 days ago: week 12, as HomePagerFragment stores it
        env.setLastMcFirstDay(new SimpleDateFormat("yyyyMMdd").format(
                new Date(System.currentTimeMillis() - 85L * 24 * 60 * 60 * 1000)));
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    private static String week(int id, String content, String name) {
        return "{\"ProjectId\":" + id + ",\"ProjectContent\":\"" + content + "\",\"Name\":\"" + name + "\"}";
    }

    private static String items(String must, String hint) {
        return "{\"PregnancyProject\":{\"Count\":1,\"Projects\":[{\"PreName\":\"" + must
                + "\",\"Detect\":\"颈后透明带厚度\"}]},"
                + "\"PreNeedAttention\":{\"Count\":1,\"Projects\":[\"" + hint + "\"]},"
                + "\"PreDoctorAdvised\":{\"Count\":0,\"Projects\":[]},"
                + "\"PreNutritional\":{\"Count\":1,\"Projects\":[\"补充叶酸\"]}}";
    }

    private PregnancyTestItemActivity openCheckItems(int babyBirthKind) throws Exception {
        run.backend.seed("GET", "Api/Pregnancy/12/" + babyBirthKind, 200, "{\"Selects\":["
                + week(3, "孕11-13周 第一次产检", "12周") + "," + week(4, "孕14-20周 第二次产检", "16周")
                + "],\"Pregnancy\":" + items("NT检查", "避免剧烈运动")
                + ",\"SelectNow\":\"孕11-13周 第一次产检\",\"SelectNowId\":3,\"NameNow\":\"12周\"}");
        // as ExaminationMainActivity starts it
        Intent intent = new Intent(run.app, PregnancyTestItemActivity.class).putExtra("babyBirthKind", babyBirthKind);
        PregnancyTestItemActivity items = Robolectric.buildActivity(PregnancyTestItemActivity.class, intent).setup().get();
        AppRun.waitFor(() -> AppRun.texts(items.getWindow().getDecorView()).contains("NT检查"));
        return items;
    }

    private static String shown(PregnancyTestItemActivity items) {
        return AppRun.texts(items.getWindow().getDecorView());
    }

    private static String weekLabel(PregnancyTestItemActivity items) {
        return ((TextView) items.findViewById(R.id.textview_week)).getText().toString();
    }

    private static void pick(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        shadowOf(dialog).clickOnItem(which);
    }

    @Test
    public void checkItemsOfTheWeekForABabyKind() throws Exception {
        PregnancyTestItemActivity items = openCheckItems(1);

        String shown = shown(items);
        assertEquals("12周", weekLabel(items));
        assertTrue(shown, shown.contains(items.getString(R.string.mustCheckItem)));
        assertTrue(shown, shown.contains("颈后透明带厚度"));
        assertTrue(shown, shown.contains(items.getString(R.string.pregnancyHintItem)));
        assertTrue(shown, shown.contains("避免剧烈运动"));
        assertTrue(shown, shown.contains("补充叶酸"));
        // an empty section makes no group
        assertTrue(shown, !shown.contains(items.getString(R.string.docAdviceItem)));

        // another week from the chooser: its items for the same baby kind
        run.backend.seed("GET", "Api/GetPregnancy/4/1", 200, items("唐氏筛查", "注意补钙"));
        items.findViewById(R.id.layout_week).performClick();
        pick(1);
        AppRun.waitFor(() -> shown(items).contains("唐氏筛查"));
        assertEquals("16周", weekLabel(items));
        assertNotNull(run.backend.lastRequest("GET", "Api/GetPregnancy/4/1"));
    }

    @Test
    public void anotherBabyKindReloadsTheWeeksWithTheirShortLabels() throws Exception {
        PregnancyTestItemActivity items = openCheckItems(0);

        run.backend.seed("GET", "Api/GetPregnancyList/2", 200, "["
                + week(7, "孕11-13周 双胎第一次产检", "双12周") + "," + week(8, "孕14-16周 双胎第二次产检", "双14周") + ","
                + week(9, "孕17-20周 双胎第三次产检", "双18周") + "]");
        run.backend.seed("GET", "Api/GetPregnancy/7/2", 200, items("双胎NT检查", "双胎注意休息"));
        items.findViewById(R.id.layout_baby_num).performClick();
        pick(2);
        AppRun.waitFor(() -> shown(items).contains("双胎NT检查"));
        assertEquals("双12周", weekLabel(items));

        // the third week of the new list: a week the first load never had
        run.backend.seed("GET", "Api/GetPregnancy/9/2", 200, items("双胎B超", "双胎补铁"));
        items.findViewById(R.id.layout_week).performClick();
        pick(2);
        AppRun.waitFor(() -> shown(items).contains("双胎B超"));
        assertEquals("双18周", weekLabel(items));
    }
}
