/*
 * Drives the account screens and the "my" tab of HomeActivity under Robolectric against the
 * backend held by AppRun. Each test seeds replies by method and path, clicks through the real
 * views, and waits on the asynchronous work with AppRun.waitFor. It then checks the recorded
 * requests, the values EnvManager keeps, and the result codes the screens set. A screen is reached
 * either from its caller, with AppRun.next picking up the started activity, or built directly;
 * results are handed back by hand with receiveResult. Dialogs are read and clicked through the
 * helpers at the end, which walk the latest dialog's views by text.
 */
package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.home.HomeActivity;
import com.jaldania.pregnant.my.activity.BuyVIPActivity;
import com.jaldania.pregnant.my.activity.InformationActivity;
import com.jaldania.pregnant.my.activity.MyMessageActivity;
import com.jaldania.pregnant.my.activity.MyMessageEditActivity;
import com.jaldania.pregnant.my.activity.ServiceActivity;
import com.jaldania.pregnant.my.activity.SuggestActivity;
import com.jaldania.pregnant.user.AppLoginActivity;
import com.jaldania.pregnant.user.AppRegisterActivity;
import com.jaldania.pregnant.user.ChangepasswordActivity;
import com.jaldania.pregnant.user.GetPasswordActivity;
import com.jaldania.pregnant.wxapi.PayActivity;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Account and the "my" tab: log in, register, forgot and change password, profile and avatar,
 * log out, messages, suggestions, each started the way the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Used both as the login name and as the registration email; its "@" shows up percent-encoded
     * in the login form.
     */
    private static final String USER = "mother@example.com";

    /**
     * A new AppRun is made before each test and closed after it, so seeded replies belong to one
     * test only.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    // ---- log in, register, passwords ----

    @Test
    public void guestLogsInFromTheMyTab() throws Exception {
        // A token reply in the password-grant form, then a user reply whose UserId 42 login is
        // expected to store as the patient id.
        run.backend.seed("POST", "Token", 200, "{\"access_token\":\"tok1\",\"token_type\":\"bearer\",\"expires_in\":1209599}");
        run.backend.seed("GET", "api/User", 200, "{\"UserId\":42}");
        HomeActivity home = myTab();
        // A guest header shows the log-in label instead of a name.
        assertTrue(AppRun.texts(home.findViewById(R.id.my_header)).contains("登录 / 注册"));
        home.findViewById(R.id.my_header).performClick();
        AppLoginActivity login = AppRun.next(home, AppLoginActivity.class).get();

        type(login, R.id.appLoginAccount, USER);
        type(login, R.id.appLoginPassword, "secret1");
        login.findViewById(R.id.appLoginBtn).performClick();
        // Login finishes only after both the token and the user calls succeed, so waiting on
        // isFinishing waits for both requests.
        AppRun.waitFor(login::isFinishing);

        String form = run.backend.lastRequest("POST", "Token").getBody().readUtf8();
        // The token call is a form post, and "@" becomes "%40".
        assertEquals("grant_type=password&username=mother%40example.com&password=secret1", form);
        // The user call carries the token type and the token joined by a space, so "bearer" and
        // "tok1" give "bearer tok1".
        assertEquals("bearer tok1", run.backend.lastRequest("GET", "api/User").getHeader("authorization"));
        EnvManager env = EnvManager.getInstance(run.app);
        assertEquals(42L, env.getPatientId());
        assertEquals(USER, env.getUserid());
        // The typed password must not end up among the stored preference values.
        assertFalse(run.app.getSharedPreferences("Cache", 0).getAll().containsValue("secret1"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // the my tab gets the result and shows the user
        shadowOf(home).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        // Handing RESULT_OK back to the tab makes it show the logged-in account.
        assertEquals(USER, ((TextView) home.findViewById(R.id.my_name)).getText().toString());
    }

    @Test
    public void loginShowsTheServersMessageAndRefusesEmptyFields() throws Exception {
        run.backend.seed("POST", "Token", 400, "{\"error\":\"invalid_grant\",\"error_description\":\"用户名或密码不正确。\"}");
        // Built directly, with no caller to return to.
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().get();

        type(login, R.id.appLoginAccount, USER);
        login.findViewById(R.id.appLoginBtn).performClick();
        // With the password empty, the check fails before any request goes out, which the empty
        // request list proves.
        assertTrue(dialogText().contains(login.getString(R.string.notnull)));
        assertTrue(run.backend.requests().isEmpty());

        type(login, R.id.appLoginPassword, "wrong");
        login.findViewById(R.id.appLoginBtn).performClick();
        // The server's error_description is shown as it is.
        AppRun.waitFor(() -> dialogText().contains("用户名或密码不正确。"));
        assertFalse(login.isFinishing());
        // A failed login leaves the stored user at "Guest".
        assertEquals("Guest", EnvManager.getInstance(run.app).getUserid());

        // a refusal without a message shows the general error
        run.backend.seed("POST", "Token", 400, "");
        // A 400 with an empty body has no description to show, so the general apiError text is
        // expected.
        login.findViewById(R.id.appLoginBtn).performClick();
        AppRun.waitFor(() -> dialogText().contains(login.getString(R.string.apiError)));
    }

    @Test
    public void registerReturnsTheNewAccountToLogin() throws Exception {
        run.backend.seed("POST", "api/Accounts/Register", 200, "");
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        login.findViewById(R.id.goToRegist).performClick();
        AppRegisterActivity register = AppRun.next(login, AppRegisterActivity.class).get();

        type(register, R.id.appRegistEmailET, USER);
        type(register, R.id.appRegistPassWordET, "secret1");
        type(register, R.id.appRegistConfirmPasswordET, "secret1");
        type(register, R.id.appRegistCodeET, "k3x9");
        register.findViewById(R.id.appRegistBtn).performClick();
        AppRun.waitFor(register::isFinishing);

        // Before registering, the email is checked as a bare JSON string, quotes included.
        assertEquals("\"" + USER + "\"", run.backend.lastRequest("POST", "Api/Accounts/CheckAccountExist").getBody().readUtf8());
        JSONObject body = new JSONObject(run.backend.lastRequest("POST", "api/Accounts/Register").getBody().readUtf8());
        assertEquals(USER, body.getString("Email"));
        assertEquals("secret1", body.getString("Password"));
        assertEquals("k3x9", body.getString("Code"));
        // Result code 2 is what login handles as a new account; passing the result Intent fills
        // its account field.
        assertEquals(2, shadowOf(register).getResultCode());

        shadowOf(login).receiveResult(register.getIntent(), 2, shadowOf(register).getResultIntent());
        assertEquals(USER, text(login, R.id.appLoginAccount));
    }

    @Test
    public void registerRefusesBadInputAndATakenEmail() throws Exception {
        // With this empty 200 reply, the screen treats the email as taken and shows emailExists.
        run.backend.seed("POST", "Api/Accounts/CheckAccountExist", 200, "");
        AppRegisterActivity register = Robolectric.buildActivity(AppRegisterActivity.class).setup().get();
        // The screen asks for a code from AuthCode on start; waiting for that request keeps it
        // apart from the checks below.
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "api/AuthCode/0") != null);

        type(register, R.id.appRegistEmailET, "not-an-email");
        register.findViewById(R.id.appRegistBtn).performClick();
        // The email format is checked before the passwords and before any request.
        assertTrue(dialogText().contains(register.getString(R.string.emailInputError)));

        type(register, R.id.appRegistEmailET, USER);
        type(register, R.id.appRegistPassWordET, "secret1");
        type(register, R.id.appRegistConfirmPasswordET, "secret2");
        register.findViewById(R.id.appRegistBtn).performClick();
        // Passwords that differ are refused locally.
        assertTrue(dialogText().contains(register.getString(R.string.passwordDiff)));

        type(register, R.id.appRegistConfirmPasswordET, "secret1");
        type(register, R.id.appRegistCodeET, "k3x9");
        register.findViewById(R.id.appRegistBtn).performClick();
        AppRun.waitFor(() -> dialogText().contains(register.getString(R.string.emailExists)));
        // After the taken-email answer, no Register post is ever made.
        assertNull(run.backend.lastRequest("POST", "api/Accounts/Register"));
        assertFalse(register.isFinishing());
    }

    @Test
    public void forgotPasswordReturnsTheAccountToLogin() throws Exception {
        run.backend.seed("POST", "api/Accounts/ForgotPassword", 200, "");
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        login.findViewById(R.id.forgertPassword).performClick();
        GetPasswordActivity forgot = AppRun.next(login, GetPasswordActivity.class).get();

        type(forgot, R.id.getPasswordAccount, USER);
        type(forgot, R.id.getPasswordET, "k3x9");
        forgot.findViewById(R.id.getPasswordBtn).performClick();
        // The reset-password text appears only after the ForgotPassword call succeeds.
        AppRun.waitFor(() -> dialogText().contains(forgot.getString(R.string.resetPassword)));
        JSONObject body = new JSONObject(run.backend.lastRequest("POST", "api/Accounts/ForgotPassword").getBody().readUtf8());
        assertEquals(USER, body.getString("Email"));
        assertEquals("k3x9", body.getString("Code"));

        // Confirming the dialog finishes the screen with result 3, which login reads to fill the
        // account field.
        clickText(dialogView(), "确定");
        assertTrue(forgot.isFinishing());
        assertEquals(3, shadowOf(forgot).getResultCode());
        shadowOf(login).receiveResult(forgot.getIntent(), 3, shadowOf(forgot).getResultIntent());
        assertEquals(USER, text(login, R.id.appLoginAccount));
    }

    @Test
    public void changePasswordFromTheProfile() throws Exception {
        // Sets up the stored state of a logged-in user directly, without going through the login
        // screen.
        logIn();
        run.backend.seed("POST", "api/Accounts/ChangePassword", 200, "");
        InformationActivity profile = Robolectric.buildActivity(InformationActivity.class).setup().get();
        profile.findViewById(R.id.layout_modify_passWord).performClick();
        ChangepasswordActivity change = AppRun.next(profile, ChangepasswordActivity.class).get();

        type(change, R.id.old_password, "secret1");
        type(change, R.id.new_password, "secret2");
        type(change, R.id.confirm_password, "secret2");
        type(change, R.id.code_edit, "k3x9");
        change.findViewById(R.id.changepassword).performClick();
        AppRun.waitFor(() -> dialogText().contains(change.getString(R.string.changePasswordSuccess)));

        RecordedRequest request = run.backend.lastRequest("POST", "api/Accounts/ChangePassword");
        // The header is built from the token that logIn stored.
        assertEquals("bearer tok1", request.getHeader("authorization"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("secret1", body.getString("OldPassword"));
        assertEquals("secret2", body.getString("NewPassword"));
        assertEquals("secret2", body.getString("ConfirmPassword"));
        clickText(dialogView(), "确定");
        assertTrue(change.isFinishing());
    }

    @Test
    public void changePasswordShowsTheServersFieldErrorAndRefusesTheSamePassword() throws Exception {
        logIn();
        // A 400 carrying a ModelState field error; the field message is expected to be shown, not
        // the top-level Message.
        run.backend.seed("POST", "api/Accounts/ChangePassword", 400,
                "{\"Message\":\"请求无效。\",\"ModelState\":{\"model.OldPassword\":[\"旧密码不正确\"]}}");
        ChangepasswordActivity change = Robolectric.buildActivity(ChangepasswordActivity.class).setup().get();
        type(change, R.id.old_password, "secret1");
        type(change, R.id.new_password, "secret1");
        type(change, R.id.confirm_password, "secret1");
        type(change, R.id.code_edit, "k3x9");
        change.findViewById(R.id.changepassword).performClick();
        // A new password equal to the old one is refused locally, so no request is sent.
        assertTrue(dialogText().contains(change.getString(R.string.passwordNewDiff)));
        assertNull(run.backend.lastRequest("POST", "api/Accounts/ChangePassword"));

        type(change, R.id.new_password, "secret2");
        type(change, R.id.confirm_password, "secret2");
        change.findViewById(R.id.changepassword).performClick();
        AppRun.waitFor(() -> dialogText().contains("旧密码不正确"));
        assertFalse(change.isFinishing());
    }

    // ---- profile, avatar, log out ----

    @Test
    public void editProfileFromTheMyTab() throws Exception {
        logIn();
        // Seventy days before today, as yyyyMMdd. Seventy days is 10 whole weeks and 0 days, which
        // gives the week label asserted below.
        String lastMc = daysAgo(70);
        seedProfile(lastMc);
        run.backend.seed("POST", "api/mybase/person/save/42", 200, "");
        HomeActivity home = myTab();
        home.findViewById(R.id.my_header).performClick();
        InformationActivity profile = AppRun.next(home, InformationActivity.class).get();
        // This label is the name from the ethnic/0 list whose DIFF_NO matches the seeded
        // NUMBEROFPREGNANCY of 1, and it appears once the profile calls have all answered.
        AppRun.waitFor(() -> text(profile, R.id.textview_baby_num).equals("初产"));
        assertEquals("小雨", text(profile, R.id.textview_nickname));
        assertEquals("汉族", text(profile, R.id.textview_nation));
        assertEquals("10周0天", text(profile, R.id.textview_week));

        profile.findViewById(R.id.layout_nickname).performClick();
        find(dialogView(), EditText.class).setText("小雪");
        clickText(dialogView(), "修改");
        assertEquals("小雪", text(profile, R.id.textview_nickname));
        // The menu item saves only after a confirm dialog.
        shadowOf(profile).clickMenuItem(R.id.post_subject);
        clickText(dialogView(), "确定");
        AppRun.waitFor(profile::isFinishing);

        JSONObject body = new JSONObject(run.backend.lastRequest("POST", "api/mybase/person/save/42").getBody().readUtf8());
        assertEquals("小雪", body.getString("NICKNAME"));
        // The ethnic group is sent as its DIFF_NO id, not as its name.
        assertEquals("1", body.getString("ETHNIC"));
        // The server gets the date with dashes after the fourth and sixth digits, while EnvManager
        // keeps the undashed yyyyMMdd form.
        assertEquals(lastMc.substring(0, 4) + "-" + lastMc.substring(4, 6) + "-" + lastMc.substring(6), body.getString("FristTime"));
        // stored the way every reader parses it
        assertEquals(lastMc, EnvManager.getInstance(run.app).getLastMcFirstDay());
    }

    @Test
    public void avatarFromTheCameraIsUploadedBeforeTheProfile() throws Exception {
        logIn();
        seedProfile(daysAgo(70));
        // The returned FileId 77 is expected back as UserImgGrpID in the profile save; the 5 in
        // the path matches the seeded HEAD_GRP_ID.
        run.backend.seed("POST", "api/Common/UploadFile/5", 200, "{\"FileId\":77}");
        run.backend.seed("POST", "api/mybase/person/save/42", 200, "");
        InformationActivity profile = Robolectric.buildActivity(InformationActivity.class).setup().get();
        AppRun.waitFor(() -> text(profile, R.id.textview_baby_num).equals("初产"));

        profile.findViewById(R.id.layout_icon).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the chooser starts the camera.
        shadowOf(choose).clickOnItem(0);
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes an 8x8 PNG to the file the profile asked the camera to fill, found through the
        // EXTRA_OUTPUT Uri.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with no data Intent, so the screen has to read the photo from the Uri it chose
        // itself.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);

        shadowOf(profile).clickMenuItem(R.id.post_subject);
        clickText(dialogView(), "确定");
        AppRun.waitFor(profile::isFinishing);
        // The upload path carries an empty PicIds query value.
        RecordedRequest upload = run.backend.lastRequest("POST", "api/Common/UploadFile/5?PicIds=");
        assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data"));
        // The photo goes as the multipart part "image", under its own file name.
        assertTrue(upload.getBody().readUtf8().contains("name=\"image\"; filename=\"" + photo.getName() + "\""));
        JSONObject body = new JSONObject(run.backend.lastRequest("POST", "api/mybase/person/save/42").getBody().readUtf8());
        assertEquals(77, body.getInt("UserImgGrpID"));
    }

    @Test
    public void logOutTurnsTheMyTabBackToTheGuest() throws Exception {
        logIn();
        HomeActivity home = myTab();
        assertEquals(USER, ((TextView) home.findViewById(R.id.my_name)).getText().toString());
        home.findViewById(R.id.my_header).performClick();
        InformationActivity profile = AppRun.next(home, InformationActivity.class).get();

        profile.findViewById(R.id.layout_logout).performClick();
        assertTrue(profile.isFinishing());
        // Log out finishes the profile with result 1, which is the code handed back to the tab
        // below.
        assertEquals(1, shadowOf(profile).getResultCode());
        EnvManager env = EnvManager.getInstance(run.app);
        // Log out resets the user to Guest, clears the token and sets the patient id to -1.
        assertEquals("Guest", env.getUserid());
        assertNull(env.getToken());
        assertEquals(-1L, env.getPatientId());
        // Log out also starts the service with this action.
        assertEquals("com.jaldania.gwpg.httpService", shadowOf(run.app).getNextStartedService().getAction());

        shadowOf(home).receiveResult(profile.getIntent(), 1, shadowOf(profile).getResultIntent());
        // A condition that is already true, used only to give the tab's reload one pass through
        // waitFor before the label is read.
        AppRun.waitFor(() -> true);
        assertEquals("登录 / 注册", ((TextView) home.findViewById(R.id.my_name)).getText().toString());
    }

    @Test
    public void theMyTabSendsAGuestToLoginAndAUserOn() throws Exception {
        HomeActivity home = myTab();
        home.findViewById(R.id.my_message).performClick();
        // A guest who opens messages is sent to login.
        assertEquals(AppLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Logs in after the tab is built, so these clicks see the new state through the same
        // HomeActivity.
        logIn();
        home.findViewById(R.id.my_service).performClick();
        assertEquals(ServiceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.my_suggest).performClick();
        assertEquals(SuggestActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.my_vip).performClick();
        Intent vip = shadowOf(home).getNextStartedActivity();
        assertEquals(BuyVIPActivity.class.getName(), vip.getComponent().getClassName());
        // The plans screen is told that it was opened from the my tab.
        assertTrue(vip.getBooleanExtra("isFromMy", false));
    }

    // ---- messages ----

    @Test
    public void listReadAndDeleteMessages() throws Exception {
        logIn();
        run.backend.seed("POST", "api/mybase/message/Up", 200, "{\"Messages\":["
                + message(3, "您的报告已生成", "2026-12-10T08:30:00.000Z") + ","
                + message(2, "欢迎使用孕期保健", "2026-12-01T09:00:00.000Z") + "]}");
        run.backend.seed("POST", "api/mybase/message/delsome", 200, "");
        HomeActivity home = myTab();
        home.findViewById(R.id.my_message).performClick();
        MyMessageActivity messages = AppRun.next(home, MyMessageActivity.class).get();
        AppRun.waitFor(() -> AppRun.texts(messages.getWindow().getDecorView()).contains("您的报告已生成"));
        String shown = AppRun.texts(messages.getWindow().getDecorView());
        // The ISO time is shown as month-day hour:minute, without year or seconds.
        assertTrue(shown.contains("12-10 08:30"));
        assertTrue(shown.contains("欢迎使用孕期保健"));
        JSONObject first = new JSONObject(run.backend.lastRequest("POST", "api/mybase/message/Up").getBody().readUtf8());
        // The first load asks for 10 messages and sends a null StartId.
        assertEquals(10, first.getInt("Cnt"));
        assertTrue(first.isNull("StartId"));

        shadowOf(messages).clickMenuItem(R.id.post_subject);
        MyMessageEditActivity edit = AppRun.next(messages, MyMessageEditActivity.class).get();
        android.widget.ListView list = (android.widget.ListView) edit.findViewById(R.id.listview);
        // Selects the first row, message 3.
        shadowOf(list).performItemClick(0);
        edit.findViewById(R.id.layout_del_select).performClick();
        clickText(dialogView(), "确定");
        AppRun.waitFor(edit::isFinishing);
        // compact drops spaces so the layout of the JSON does not matter; only id 3 is sent.
        assertEquals("{\"MessageIds\":[3]}", compact(run.backend.lastRequest("POST", "api/mybase/message/delsome").getBody().readUtf8()));
        // Result code 1 makes the list load again, which the request count below checks.
        assertEquals(1, shadowOf(edit).getResultCode());

        // back on the list, which loads again
        int before = run.backend.requests().size();
        shadowOf(messages).receiveResult(edit.getIntent(), 1, shadowOf(edit).getResultIntent());
        // Passes once any request is recorded after the result is handed back.
        AppRun.waitFor(() -> run.backend.requests().size() > before);
    }

    @Test
    public void pullingDownAsksFromTheNewestShownMessageAndDropsRepeats() throws Exception {
        logIn();
        run.backend.seed("POST", "api/mybase/message/Up", 200, "{\"Messages\":["
                + message(3, "您的报告已生成", "2026-12-10T08:30:00.000Z") + "]}");
        run.backend.seed("POST", "api/mybase/message/Down", 200, "{\"Messages\":["
                + message(4, "新的产检提醒", "2026-12-11T07:00:00.000Z") + ","
                + message(3, "您的报告已生成", "2026-12-10T08:30:00.000Z") + "]}");
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        AppRun.waitFor(() -> AppRun.texts(messages.getWindow().getDecorView()).contains("您的报告已生成"));

        com.handmark.pulltorefresh.library.PullToRefreshListView pull =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) messages.findViewById(R.id.listview);
        // The drag reaches the pull-to-refresh trigger, which loads newer messages through the
        // Down path.
        pullDown(pull);
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "api/mybase/message/Down") != null);
        AppRun.waitFor(() -> AppRun.texts(messages.getWindow().getDecorView()).contains("新的产检提醒"));
        JSONObject sent = new JSONObject(run.backend.lastRequest("POST", "api/mybase/message/Down").getBody().readUtf8());
        // Down starts from the newest message shown, id 3, with its time turned into "yyyy-MM-dd
        // HH:mm:ss".
        assertEquals(3, sent.getInt("StartId"));
        assertEquals("2026-12-10 08:30:00", sent.getString("StartTime"));
        // the newest first, the repeated one once
        String shown = AppRun.texts(messages.getWindow().getDecorView());
        // The new message is listed above the older one.
        assertTrue(shown.indexOf("新的产检提醒") < shown.indexOf("您的报告已生成"));
        // The first and last positions match only when the repeated message is shown once.
        assertEquals(shown.indexOf("您的报告已生成"), shown.lastIndexOf("您的报告已生成"));
    }

    // ---- suggestions ----

    @Test
    public void sendASuggestionToTheService() throws Exception {
        logIn();
        // Reading and posting advice use the same path, with patient 42 in it.
        run.backend.seed("GET", "api/mybase/advice/42", 200, "[{\"ADVICE_CONTENT\":\"能增加胎动记录吗\","
                + "\"PostDate\":\"2026-12-01T09:00:00.000Z\",\"Reply\":\"已在计划中\",\"ModDate\":\"2026-12-02T10:00:00.000Z\"}]");
        run.backend.seed("POST", "api/mybase/advice/42", 200, "");
        HomeActivity home = myTab();
        home.findViewById(R.id.my_service).performClick();
        ServiceActivity service = AppRun.next(home, ServiceActivity.class).get();
        AppRun.waitFor(() -> AppRun.texts(service.getWindow().getDecorView()).contains("已在计划中"));

        service.findViewById(R.id.submit_btn).performClick();
        // An empty suggestion is refused locally, and no post is made.
        assertTrue(dialogText().contains("请输入您的建议"));
        assertNull(run.backend.lastRequest("POST", "api/mybase/advice/42"));

        type(service, R.id.comment_edt, "希望有夜间模式");
        service.findViewById(R.id.submit_btn).performClick();
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "api/mybase/advice/42") != null);
        JSONObject body = new JSONObject(run.backend.lastRequest("POST", "api/mybase/advice/42").getBody().readUtf8());
        assertEquals("希望有夜间模式", body.getString("ADVICE_CONTENT"));
        // The input is cleared once the suggestion has been sent.
        assertEquals("", text(service, R.id.comment_edt));
    }

    @Test
    public void suggestionsListAndPostWithoutThePatient() throws Exception {
        // This screen's paths carry no patient id, unlike the service screen's.
        logIn();
        run.backend.seed("GET", "Api/advice", 200, "[{\"ADVICE_CONTENT\":\"字太小\",\"PostDate\":\"2026-12-01T09:00:00.000Z\"}]");
        run.backend.seed("POST", "api/advice/add", 200, "");
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        AppRun.waitFor(() -> AppRun.texts(suggest.getWindow().getDecorView()).contains("字太小"));
        type(suggest, R.id.comment_edt, "希望有夜间模式");
        suggest.findViewById(R.id.submit_btn).performClick();
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "api/advice/add") != null);
        assertEquals("希望有夜间模式", new JSONObject(run.backend.lastRequest("POST", "api/advice/add").getBody().readUtf8()).getString("ADVICE_CONTENT"));
    }

    // ---- VIP ----

    @Test
    public void vipPlansFromTheMyTabLeadToPayment() throws Exception {
        logIn();
        run.backend.seed("GET", "api/pay", 200, "[{\"PayID\":1,\"PayTitle\":\"一个月\",\"PayTypeName\":\"VIP会员\",\"Money\":30,\"MoneyNow\":20},"
                + "{\"PayID\":2,\"PayTitle\":\"三个月\",\"PayTypeName\":\"VIP会员\",\"Money\":50,\"MoneyNow\":50}]");
        run.backend.seed("GET", "api/mybase/front", 200, "{\"PayDialog\":\"会员未过期\",\"Dead_Line\":\"2027-01-31T00:00:00.000Z\"}");
        HomeActivity home = myTab();
        home.findViewById(R.id.my_vip).performClick();
        BuyVIPActivity vip = AppRun.next(home, BuyVIPActivity.class).get();
        AppRun.waitFor(() -> AppRun.texts(vip.getWindow().getDecorView()).contains("三个月"));
        // The title is built from Dead_Line as year, month and day.
        AppRun.waitFor(() -> text(vip, R.id.title).equals("会员有效期至2027年01月31日"));
        String shown = AppRun.texts(vip.getWindow().getDecorView());
        // the original price only where it differs from today's
        assertTrue(shown.contains("一个月\nVIP会员\n现价：\n20\n原价：\n30\n"));
        assertTrue(shown.contains("三个月\nVIP会员\n现价：\n50\n"));
        // Plan 2 costs 50 both ways, so it gets no original-price line.
        assertFalse(shown.contains("原价：\n50"));

        shadowOf((android.widget.ListView) vip.findViewById(R.id.VIPlist)).performItemClick(0);
        assertEquals(PayActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        EnvManager env = EnvManager.getInstance(run.app);
        // Picking a plan stores its PayID and PayTitle for the payment screen.
        assertEquals(1, env.getPayid());
        assertEquals("一个月", env.getClientType());
    }

    @Test
    public void vipTitleFollowsTheMembershipAndTheCaller() throws Exception {
        logIn();
        run.backend.seed("GET", "api/mybase/front", 200, "{\"PayDialog\":\"会员已过期\",\"Dead_Line\":\"2026-01-31T00:00:00.000Z\"}");
        BuyVIPActivity expired = Robolectric.buildActivity(BuyVIPActivity.class).setup().get();
        // The expired PayDialog value gives the vipOverDeadLine title.
        AppRun.waitFor(() -> text(expired, R.id.title).equals(expired.getString(R.string.vipOverDeadLine)));

        // a non-member: the my tab shows no prompt, the other callers (report screens) ask to buy
        run.backend.seed("GET", "api/mybase/front", 200, "{\"PayDialog\":\"无挂号单非会员\"}");
        Intent fromMy = new Intent(run.app, BuyVIPActivity.class).putExtra("isFromMy", true);
        BuyVIPActivity mine = Robolectric.buildActivity(BuyVIPActivity.class, fromMy).setup().get();
        // For a non-member opened from the my tab, the title stays empty.
        AppRun.waitFor(() -> text(mine, R.id.title).isEmpty());
        BuyVIPActivity other = Robolectric.buildActivity(BuyVIPActivity.class).setup().get();
        // The same reply without isFromMy gives the needBuyVip title.
        AppRun.waitFor(() -> text(other, R.id.title).equals(other.getString(R.string.needBuyVip)));
    }

    // ---- helpers ----

    /** A logged-in user, as login leaves it. */
    private void logIn() {
        // The same stored values the login test checks, with tok1 and patient 42 used by the
        // seeded paths.
        EnvManager env = EnvManager.getInstance(run.app);
        env.setToken("tok1");
        env.setToken_type("bearer");
        env.setUserid(USER);
        env.setUserName(USER);
        env.setPatientId(42L);
        env.setUserFlg(true);
    }

    /** HomeActivity with its "my" tab chosen. */
    private HomeActivity myTab() throws Exception {
        // Chooses the my tab and waits for its header, which can appear only after the click.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_my).performClick();
        AppRun.waitFor(() -> home.findViewById(R.id.my_header) != null);
        return home;
    }

    private void seedProfile(String lastMc) {
        // The ethnic/2 list names the ethnic groups and ethnic/0 names the pregnancy counts; both
        // are keyed by DIFF_NO.
        run.backend.seed("GET", "api/mybase/person/ethnic/2", 200, "[{\"DIFF_NO\":\"1\",\"DIFF_NAME\":\"汉族\"},{\"DIFF_NO\":\"2\",\"DIFF_NAME\":\"回族\"}]");
        run.backend.seed("GET", "api/mybase/person/ethnic/0", 200, "[{\"DIFF_NO\":\"1\",\"DIFF_NAME\":\"初产\"},{\"DIFF_NO\":\"2\",\"DIFF_NAME\":\"经产\"}]");
        run.backend.seed("GET", "api/mybase/person/42", 200, "{\"HEAD_GRP_ID\":5,\"NICKNAME\":\"小雨\",\"Ethnic_Id\":\"1\","
                + "\"Ethnic_Name\":\"汉族\",\"NUMBEROFPREGNANCY\":1,\"PREPREGNANCYWEIGHT\":55.0,\"HEIGHT_BEFORE\":160.0,"
                + "\"FristTime\":\"" + lastMc + "\"}");
    }

    /**
     * Puts the content in without escaping, so content and time must not contain a double quote.
     */
    private static String message(int id, String content, String time) {
        return "{\"MessageId\":" + id + ",\"MessageContent\":\"" + content + "\",\"Time\":\"" + time + "\"}";
    }

    /**
     * Counts back in local calendar days from now, so daysAgo(70) is the date 70 days before
     * today.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
    }

    /** A finger drawn down the view, far enough to refresh. */
    private static void pullDown(View view) {
        // Down at y=10, then moves at y=60, 110 and so on up to 1160 (23 moves), then up at 1200.
        // Each event time is offset by its y value, and the up comes 1300 ms after the down.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 1200; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, 1200, 0));
    }

    /**
     * Removes every space, including any inside string values.
     */
    private static String compact(String json) {
        return json.replace(" ", "");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The most recent dialog's root view, or null when no dialog has been shown.
     */
    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    /**
     * Gives "" when there is no dialog, so a contains check fails instead of throwing.
     */
    private static String dialogText() {
        View view = dialogView();
        return view == null ? "" : AppRun.texts(view);
    }

    /**
     * Fails with every text under root, so a missing button shows what was there.
     */
    private static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppRun.texts(root));
        }
        view.performClick();
        // Runs the work the click posted to the main looper before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first, in child order. A view that is not VISIBLE is skipped together with its
     * children, and the text must match exactly.
     */
    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first, starting with the root itself; returns the first view of the given type,
     * visible or not, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
