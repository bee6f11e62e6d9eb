package com.jaldania.pregnant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldania.backend.StandInBackend;
import com.jaldania.litesdk.android.cache.DatabaseHelper;
import com.jaldania.litesdk.android.photoutil.util.FileUtils;
import com.jaldania.litesdk.android.service.HttpService;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.squareup.okhttp.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * The host's part of a run: a fresh app state, the backend stand-in, HttpService bound as the
 * system would bind it, and waiting for answers that arrive on other threads.
 */
public final class AppRun {

    public final Application app;

    public final StandInBackend backend;

    /** HttpService's client, whose calls in flight waitFor lets land. */
    private static OkHttpClient client;

    public AppRun() throws Exception {
        // singletons left by an earlier run in this JVM
        set(EnvManager.class, "manager", null);
        set(EnvManager.class, "Flg", true);
        set(DatabaseHelper.class, "helper", null);
        FileUtils.SDPATH = Environment.getExternalStorageDirectory() + "/Photo_jaldania/";
        app = RuntimeEnvironment.getApplication();
        backend = new StandInBackend().start(app);
        HttpService service = Robolectric.buildService(HttpService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HttpService.class), service.onBind(new Intent()));
        Field field = HttpService.class.getDeclaredField("mClient");
        field.setAccessible(true);
        client = (OkHttpClient) field.get(service);
    }

    /** Runs the main looper until the condition holds (answers come from OkHttp's threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // answers still on their way (the server has a request, the app not yet its answer)
        while (client.getDispatcher().getRunningCallCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The texts the view shows, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** A signed-in user, as login leaves one: token, user id and name, patient. */
    public EnvManager signIn(String user, long patientId) {
        EnvManager env = EnvManager.getInstance(app);
        env.setToken("t0k3n");
        env.setToken_type("bearer");
        env.setUserid(user);
        env.setUserName(user);
        env.setPatientId(patientId);
        return env;
    }

    /** Saves a detailed report from its menu, as a user does, and checks the one picture written. */
    public static void saveReport(Activity detail) throws Exception {
        shadowOf(detail).clickMenuItem(R.id.save);
        // the saved-report dialog, after the waiting spinner
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        File[] saved = new File(FileUtils.SDPATH).listFiles();
        if (saved == null || saved.length != 1 || !saved[0].getName().endsWith(".png") || saved[0].length() == 0) {
            throw new AssertionError("expected one saved picture in " + FileUtils.SDPATH);
        }
    }

    /** The window content of the dialog shown last (FlycoDialog stand-in or AlertDialog). */
    public static View latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Clicks the shown view under root whose text is the given one, as a user taps a button. */
    public static void click(View root, String text) {
        View found = withText(root, text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" in:\n" + texts(root));
        }
        found.performClick();
    }

    /** The first shown view of the type under root, or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void close() throws Exception {
        backend.shutdown();
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
