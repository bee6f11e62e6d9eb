package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jaldania.backend.StandInBackend;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.home.HomeActivity;
import com.jaldania.pregnant.home.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the launcher's first-run guide, on into HomeActivity and its home tab (sample data);
 * prints what the screen shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void launcherGuideLeadsToHome() throws Exception {
        AppRun run = new AppRun();
        run.backend.seed(StandInBackend.SAMPLE_DATA);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // lastRequest compares the path without its leading slash and including any query, so this
        // waits for a GET of exactly api/Client/1 with no query string.
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "api/Client/1") != null);
        welcome.findViewById(R.id.guide_btn).performClick();
        // The guide click must clear EnvManager's not-inited flag; a flag still true would mean
        // the first-run state was not recorded.
        assertEquals(false, EnvManager.getInstance(run.app).getNotInited());

        HomeActivity home = AppRun.next(welcome, HomeActivity.class).get();
        AppRun.waitFor(() -> true);
        View screen = home.getWindow().getDecorView();
        String shown = AppRun.texts(screen);
        System.out.println("HomeActivity shows:\n" + shown);
        assertTrue(shown.contains(home.getString(R.string.tab_home)));
        // the home tab with the sample data: slider, module tiles, categories, articles
        assertTrue(shown.contains("孕早期吃什么最好"));
        assertTrue(shown.contains(home.getString(R.string.homeTileNutrition)));
        assertTrue(shown.contains("孕期营养"));
        assertTrue(shown.contains("第一次产检要准备什么"));

        // The qualifiers give a 360x640 dp screen at xhdpi (density 2), so the decor view, and
        // with it the bitmap, is about 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or FileOutputStream throws FileNotFoundException.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
        run.close();
    }
}
