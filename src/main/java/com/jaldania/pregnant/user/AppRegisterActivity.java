/*
 * Runs the registration screen: it loads a captcha image on start and on each tap of that image,
 * checks the form locally, then asks the server whether the email is taken, and only if it is not
 * posts the registration. Every request is a getter handed to mCache.viewData, whose
 * getRequestInfo describes the call and whose initHandler installs mHandler to receive the outcome
 * as a Results ordinal in msg.what. AuthCodeGetter stores the captcha name through EnvManager, and
 * registerGetter reads it back from there. mProgress is opened by the register click and closed by
 * whichever handler ends the chain.
 */
package com.jaldania.pregnant.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.jaldania.pregnant.user.data.RegisterPostVO;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class AppRegisterActivity extends ActionBarActivity {

    /**
     * Shows the captcha returned by AuthCodeGetter; tapping it requests a fresh one, which also
     * replaces the stored captcha name.
     */
    private ImageView appRegistCodeIV;
    private EditText appRegistEmailET;
    private EditText appRegistPassWordET;
    private EditText appRegistConfirmPasswordET;
    private EditText appRegistCodeET;
    private Button appRegistBtn;
    private ActionBar actionBar;
    /**
     * Created only after doCheck passes, and dismissed by the CheckEmail or registerGetter
     * handler; it is deliberately left open while CheckEmail hands over to registerGetter.
     */
    private WaitingProgress mProgress;
    /**
     * Filled from the email field only on a successful registration, right before it is put into
     * the result intent.
     */
    private String account;
    /**
     * Built in initData; every viewData call in this class goes through it, so it must exist
     * before any request starts.
     */
    private DataCache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_register);
        // Views are bound before initData starts the first captcha request, because that request's
        // handler writes into appRegistCodeIV.
        initView();
        initData();
        appRegistBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doCheck shows its own dialog for the first failing field, so nothing else is
                // needed here when it returns false.
                if (doCheck()) {
                    mProgress = new WaitingProgress(AppRegisterActivity.this, getResources().getString(R.string.registing));
                    mProgress.show();
                    // Registration is two requests in sequence: CheckEmail runs first, and
                    // registerGetter is started only from its NotFound branch.
                    mCache.viewData(new CheckEmail(), true);
                }
            }
        });
        appRegistCodeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCache.viewData(new AuthCodeGetter(), true);
            }
        });
        actionBar = getSupportActionBar();
        ActionBarUtil.setActionBar(actionBar, getResources().getString(R.string.registerTitle), true, this);
    }

    //退出
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow returns result code 0 with the unchanged launch intent, whereas a
            // successful registration returns code 2 with an "account" extra.
            case android.R.id.home:
                //返回此Activity
                Intent intent = getIntent();
                setResult(0, intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        appRegistCodeIV = (ImageView) findViewById(R.id.appRegistCodeIV);
        appRegistEmailET = (EditText) findViewById(R.id.appRegistEmailET);
        appRegistPassWordET = (EditText) findViewById(R.id.appRegistPassWordET);
        appRegistConfirmPasswordET = (EditText) findViewById(R.id.appRegistConfirmPasswordET);
        appRegistCodeET = (EditText) findViewById(R.id.appRegistCodeET);
        appRegistBtn = (Button) findViewById(R.id.appRegistBtn);
    }

    private void initData() {
        mCache = new DataCache(AppRegisterActivity.this.getApplicationContext());
        // The captcha is requested as soon as the screen opens, so a captcha name is normally
        // stored before the user can submit.
        mCache.viewData(new AuthCodeGetter(), true);
    }

    /**
     * 获取验证码
     */
    private class AuthCodeGetter extends AbstractCachedDataGetter {
        @Override
        public RequestInfo getRequestInfo() {

            // A GET for the captcha image; the response handler reads both a "header" string and
            // the raw image "bytes" from the message data.
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.GET);
            requestInfo.setUri("api/AuthCode/0");
            return mCache.setHeader(requestInfo);//调用CACHE
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // msg.what carries the ordinal of a Results constant; a value outside the
                    // enum's range would throw here instead of being ignored.
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("header");
                            if (!TextUtils.isEmpty(data)) {
                                // The offset 6 skips "name=" plus the character after it, and the
                                // next line drops the last character. For a header ending in
                                // name="abc", b becomes abc" and the stored value is abc.
                                String b = data.substring(data.indexOf("name=") + 6);
                                EnvManager.getInstance(AppRegisterActivity.this.getApplicationContext()).setAttachment(b.substring(0, b.length() - 1));
                                // The image is decoded only when a header was present; with an
                                // empty header neither the captcha name nor the image is updated.
                                byte[] bytes = msg.getData().getByteArray("bytes");
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                appRegistCodeIV.setImageBitmap(bitmap);
                            }
                            break;
                        // Failed shows the server's "result" text as a toast, and any other
                        // outcome is ignored silently, leaving the old captcha in place.
                        case Failed:
                            String failed = msg.getData().getString("result");
                            Toast.makeText(AppRegisterActivity.this.getApplicationContext(), failed, Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 检查邮箱是否被注册
     */
    private class CheckEmail extends AbstractCachedDataGetter {
        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("Api/Accounts/CheckAccountExist");
            StringBuffer param = new StringBuffer();
            param.append("\"");
            param.append(appRegistEmailET.getText().toString());
            param.append("\"");
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
            requestInfo.setRequestBody(body);
            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // An OK reply means the account already exists, so registration stops; only
                    // NotFound lets the flow continue.
                    switch (Results.values()[msg.what]) {
                        case OK:
                            mProgress.dismiss();
                            NormalDialog dialog = DialogUtil.setDialog(AppRegisterActivity.this, getResources().getString(R.string.emailExists),
                                    new TextView(AppRegisterActivity.this.getApplicationContext()), false, false, new EditText(AppRegisterActivity.this.getApplicationContext()));
                            dialog.btnNum(1);
                            break;
                        case NotFound://可以进行注册
                            //邮箱可注册
                            mCache.viewData(new registerGetter(), true);
                            break;
                        case Failed:
                            mProgress.dismiss();
                            NormalDialog dialog2 = DialogUtil.setDialog(AppRegisterActivity.this, getResources().getString(R.string.emailInputHint),
                                    new TextView(AppRegisterActivity.this.getApplicationContext()), false, false, new EditText(AppRegisterActivity.this.getApplicationContext()));
                            dialog2.btnNum(1);
                            break;
                        case BadRequest:
                            mProgress.dismiss();
                            NormalDialog dialog3 = DialogUtil.setDialog(AppRegisterActivity.this, getResources().getString(R.string.emailInputError),
                                    new TextView(AppRegisterActivity.this.getApplicationContext()), false, false, new EditText(AppRegisterActivity.this.getApplicationContext()));
                            dialog3.btnNum(1);
                            break;
                        default:
                            Toast.makeText(AppRegisterActivity.this.getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            mProgress.dismiss();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Posts the full form together with the stored captcha name as JSON, and turns the server's
     * reply into either a finished activity or an error dialog or toast.
     */
    private class registerGetter extends AbstractCachedDataGetter {
        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("api/Accounts/Register");
            RegisterPostVO registerPostVO = new RegisterPostVO();
            registerPostVO.setEmail(appRegistEmailET.getText().toString());
            registerPostVO.setPassword(appRegistPassWordET.getText().toString());
            registerPostVO.setConfirmPassword(appRegistConfirmPasswordET.getText().toString());
            // The captcha text typed by the user goes in Code, and the name received with the
            // captcha image goes in Vcode on the next line; the server needs both to verify the
            // captcha.
            registerPostVO.setCode(appRegistCodeET.getText().toString());
            //请求body
            RequestBody body = null;

            // This reads whatever AuthCodeGetter last stored, so tapping the image after typing a
            // code makes the typed code refer to an older image.
            registerPostVO.setVcode(EnvManager.getInstance(AppRegisterActivity.this.getApplicationContext()).getAttachment());
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            try {
                body = RequestBody.create(JSON, JSONUtil.objectToJson(registerPostVO).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestInfo.setRequestBody(body);

            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            mProgress.dismiss();
                            // The email is read from the field again at success time, so any edit
                            // made while the request was running would be returned.
                            account = appRegistEmailET.getText().toString();
                            Toast.makeText(AppRegisterActivity.this.getApplicationContext(), getResources().getString(R.string.registerSuccess), Toast.LENGTH_SHORT).show();
                            Intent intent = AppRegisterActivity.this.getIntent();
                            intent.putExtra("account", account);
                            // Result code 2 together with the "account" extra lets the launching
                            // screen pick up the new address.
                            AppRegisterActivity.this.setResult(2, intent);
                            AppRegisterActivity.this.finish();
                            break;
                        case NotFound:
                            mProgress.dismiss();
                            Toast.makeText(AppRegisterActivity.this.getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            break;
                        case BadRequest:
                            mProgress.dismiss();
                            Toast.makeText(AppRegisterActivity.this.getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            break;
                        case Failed:
                            mProgress.dismiss();
                            try {
                                String data = msg.getData().getString("result");
                                JSONObject jsonObject = new JSONObject(data);
                                String result = null;
                                // The server error body is expected to hold a ModelState object. A
                                // missing key or bad JSON falls to the outer catch, which shows
                                // the generic API error toast.
                                JSONObject modelState = jsonObject.getJSONObject("ModelState");
                                try {
                                    // Each ModelState entry is read as the text between its first
                                    // and second double quote. A value of ["msg"] splits into [,
                                    // msg and ], so index 1 gives msg. The keys are tried in order
                                    // model.Email, model.ConfirmPassword, then verifyerror, and
                                    // the first one present wins.
                                    result = modelState.getString("model.Email").split("\"")[1].toString();
                                } catch (JSONException e) {
                                    try {
                                        result = modelState.getString("model.ConfirmPassword").split("\"")[1].toString();
                                    } catch (JSONException e1) {
                                        // If verifyerror is missing too, the JSONException thrown
                                        // here reaches the outer catch and the generic API error
                                        // toast is shown.
                                        String errorMessage = modelState.getString("verifyerror").split("\"")[1].toString();
                                        // Only this specific verifyerror text is turned into the
                                        // "already registered" message; any other text is shown
                                        // as the server sent it.
                                        if (errorMessage.equals("注册失败")) {
                                            result = "此邮箱已被注册";
                                        } else {
                                            result = errorMessage;
                                        }
                                    }
                                }
                                // A one-button dialog that only closes when its button is pressed,
                                // because touches outside it are disabled on the next lines.
                                final NormalDialog dialog1 = DialogUtil.setDialog(AppRegisterActivity.this,
                                        result,
                                        new TextView(AppRegisterActivity.this.getApplicationContext()), false, false,
                                        new EditText(AppRegisterActivity.this.getApplicationContext()));
                                dialog1.btnNum(1);
                                dialog1.setCanceledOnTouchOutside(false);
                                dialog1.setOnBtnClickL(new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialog1.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                // Besides JSON errors, this also catches a value with no double
                                // quote in it, since split then has no index 1.
                                Toast.makeText(AppRegisterActivity.this.getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case NotModified:
                            mProgress.dismiss();
                            Toast.makeText(AppRegisterActivity.this.getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            break;
                        case InternalServerError:
                            mProgress.dismiss();
                            Toast.makeText(AppRegisterActivity.this.getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            break;

                        case OnFailure:
                            mProgress.dismiss();
                            Toast.makeText(AppRegisterActivity.this.getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            break;
                        case NetworkFailed:
                            mProgress.dismiss();
                            Toast.makeText(AppRegisterActivity.this.getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 检查用户输入数据
     */
    private boolean doCheck() {
        //校验正则
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        if (!TextUtils.isEmpty(appRegistEmailET.getText().toString())) {
            if (!(appRegistEmailET.getText().toString().matches(regex))) {
                NormalDialog dialog3 = DialogUtil.setDialog(AppRegisterActivity.this, getResources().getString(R.string.emailInputError),
                        new TextView(AppRegisterActivity.this.getApplicationContext()), false, false, new EditText(AppRegisterActivity.this.getApplicationContext()));
                dialog3.btnNum(1);
            } else {
                //校验密码
                if (!TextUtils.isEmpty(appRegistPassWordET.getText().toString())) {
                    // Length is counted in characters: 12345 fails, 123456 passes.
                    if (appRegistPassWordET.getText().length() < 6) {
                        NormalDialog dialog4 = DialogUtil.setDialog(AppRegisterActivity.this, getResources().getString(R.string.passwordLengthError),
                                new TextView(AppRegisterActivity.this.getApplicationContext()), false, false, new EditText(AppRegisterActivity.this.getApplicationContext()));
                        dialog4.btnNum(1);
                    } else if (!TextUtils.equals(appRegistPassWordET.getText().toString(), appRegistConfirmPasswordET.getText().toString())) {
                        NormalDialog dialog5 = DialogUtil.setDialog(AppRegisterActivity.this, getResources().getString(R.string.passwordDiff),
                                new TextView(AppRegisterActivity.this.getApplicationContext()), false, false, new EditText(AppRegisterActivity.this.getApplicationContext()));
                        dialog5.btnNum(1);
                    } else {
                        //检查验证码不为空
                        if (TextUtils.isEmpty(appRegistCodeET.getText().toString())) {
                            NormalDialog dialog6 = DialogUtil.setDialog(AppRegisterActivity.this, getResources().getString(R.string.authCodeInputHint),
                                    new TextView(AppRegisterActivity.this.getApplicationContext()), false, false, new EditText(AppRegisterActivity.this.getApplicationContext()));
                            dialog6.btnNum(1);
                        } else {
                            return true;
                        }
                    }
                } else {
                    NormalDialog dialog2 = DialogUtil.setDialog(AppRegisterActivity.this, getResources().getString(R.string.passwordInputHint),
                            new TextView(AppRegisterActivity.this.getApplicationContext()), false, false, new EditText(AppRegisterActivity.this.getApplicationContext()));
                    dialog2.btnNum(1);
                }
            }
        } else {
            NormalDialog dialog1 = DialogUtil.setDialog(AppRegisterActivity.this, getResources().getString(R.string.emailInputHint),
                    new TextView(AppRegisterActivity.this.getApplicationContext()), false, false, new EditText(AppRegisterActivity.this.getApplicationContext()));
            dialog1.btnNum(1);
        }
        // Reached after any failure dialog, so the click handler neither shows the progress dialog
        // nor sends a request.
        return false;
    }

}
