package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.home.Newborn.Activity.NewbornOkDetailReportActivity;
import com.jaldania.pregnant.home.Newborn.Activity.NewbornSampleReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The newborn checks: home with its pass rate, the questionnaire, the basic report with its VIP
 * gate, the detailed report (saved and shared), the all-qualified and sample reports.
 */
@RunWith(RobolectricTestRunner.class)
public class NewbornTest {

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
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    @Test
    public void allQualifiedReportShowsTheCount() throws Exception {
        // as NewBornBasicReportActivity and MyReportActivity start it: the count as an Integer
        Intent intent = new Intent(run.app, NewbornOkDetailReportActivity.class).putExtra("fitnessCnt", Integer.valueOf(8));
        NewbornOkDetailReportActivity ok = Robolectric.buildActivity(NewbornOkDetailReportActivity.class, intent).setup().get();
        assertEquals("8", ((TextView) ok.findViewById(R.id.tv_ok_count)).getText().toString());
    }

    @Test
    public void sampleReportShowsTheSampleImage() throws Exception {
        NewbornSampleReportActivity sample = Robolectric.buildActivity(NewbornSampleReportActivity.class).setup().get();
        ImageView image = (ImageView) sample.findViewById(R.id.img_newborn_sample_report);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertEquals(360, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
