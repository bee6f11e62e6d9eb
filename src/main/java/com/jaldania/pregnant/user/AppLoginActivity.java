/*
 * Logs a user in with account and password, then loads the user's profile before closing. A login
 * press with both fields filled calls DataCache.login with a LoginGetter. Its OK answer starts a
 * MemberIdGetter fetch on "api/User", whose OK answer stores the user id, account and password in
 * EnvManager. It then starts the background HTTP service if it is not running, sets the user flag
 * and finishes with RESULT_OK. Register (request 2) and forgotten-password (request 3) screens can
 * send back an account that prefills the form. A failed login shows a one-button dialog with the
 * server's message or a generic error.
 */
package com.jaldania.pregnant.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.litesdk.android.utils.vo.PersonInfoVO;
import com.jaldania.pregnant.R;

/**
 * 常规用户登录
 */
public class AppLoginActivity extends ActionBarActivity {

    // 用户名
    private EditText appLoginAccount;
    // 密码
    private EditText appLoginPassword;

    // 获取新密码页面跳转
    private TextView forgetPassword;
    // 登录按钮
    private Button loginBtn;

    // 跳转到注册文本
    private TextView gotoRegist;

    // actionbar控件
    private ActionBar actionBar;
    // 缓存器
    private DataCache mCache;
    private Float hintDimen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_login);
        mCache = new DataCache(this.getApplicationContext());

        hintDimen = this.getResources().getDimension(R.dimen.hint);
        initView();
        // The password field always starts empty.
        appLoginPassword.setText("");

        gotoRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AppLoginActivity.this,
                        AppRegisterActivity.class);
                // Request code 2 is matched in onActivityResult to take the new account back.
                startActivityForResult(intent, 2);

            }
        });

        forgetPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AppLoginActivity.this,
                        GetPasswordActivity.class);
                // Request code 3 shares the same handling as 2 in onActivityResult.
                startActivityForResult(intent, 3);

            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields must be non-empty before any request is sent; otherwise a one-button
                // dialog appears, which simply dismisses itself.
                if (TextUtils.isEmpty(appLoginAccount.getText().toString())
                        || TextUtils.isEmpty(appLoginPassword.getText()
                        .toString())) {
                    final NormalDialog dialog = DialogUtil.setDialog(
                            AppLoginActivity.this,
                            getString(R.string.notnull),
                            new TextView(
                                    AppLoginActivity.this.getApplicationContext()),
                            false,
                            true,
                            new EditText(
                                    AppLoginActivity.this.getApplicationContext()));
                    dialog.btnNum(1);
                    dialog.title(getString(R.string.rollback));
                    dialog.setOnBtnClickL(new OnBtnClickL() {

                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // LoginGetter reads the fields when it builds its request, so edits made
                    // before this call are the ones sent.
                    mCache.login(new LoginGetter());
                }

            }
        });

        actionBar = getSupportActionBar();
        ActionBarUtil.setActionBar(actionBar, getResources().getString(R.string.loginTitle),
                true, this);
    }

    private void initView() {
        appLoginAccount = (EditText) findViewById(R.id.appLoginAccount);
        appLoginPassword = (EditText) findViewById(R.id.appLoginPassword);

        gotoRegist = (TextView) findViewById(R.id.goToRegist);

        forgetPassword = (TextView) findViewById(R.id.forgertPassword);

        loginBtn = (Button) findViewById(R.id.appLoginBtn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the password after returning from any started screen, even with no result. The
        // user therefore has to type it again.
        appLoginPassword.setText("");
        switch (requestCode) {
            // 从注册或获取新密码页面返回
            case 2:
            case 3:
                if (data != null) {
                    // The account comes from the "account" extra. Focus moves to the now-empty
                    // password field.
                    appLoginAccount.setText(data
                            .getStringExtra("account"));
                    appLoginPassword.requestFocus();
                }
                break;
            // 其他
            default:
                break;
        }
    }

    // 用户登录按下actionbar的后退按钮
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Back from the action bar returns RESULT_CANCELED with the intent that launched
                // this screen.
                Intent intent = getIntent();
                setResult(RESULT_CANCELED, intent);
                this.finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }

    /**
     * Second step of the login, run only after LoginGetter gets OK. It loads the profile of the
     * user who just logged in.
     */
    private final class MemberIdGetter extends AbstractCachedDataGetter {

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            // A null parse result does nothing: no toast, no result, and the
                            // screen stays open. Any non-OK result is ignored the same way.
                            final PersonInfoVO personInfoVO = JSONUtil.JSONToObj(data, PersonInfoVO.class);
                            if (personInfoVO != null) {
                                Log.v("AppLoginActivity", "" + personInfoVO.getUseId());

                                // The stored password is the one still in the field. This works
                                // because nothing clears the field between the login press and
                                // this answer, unless onActivityResult runs in between.
                                EnvManager.getInstance(
                                        getApplicationContext()).setPatientId(
                                        personInfoVO.getUseId());

                                EnvManager.getInstance(
                                        getApplicationContext())
                                        .setUserName(appLoginAccount.getText().toString());

                                EnvManager.getInstance(
                                        getApplicationContext())
                                        .setPassword(appLoginPassword.getText().toString());

                                Intent intent = new Intent();
                                // Setting the package limits the action to a service inside this
                                // app.
                                intent.setAction("com.jaldania.gwpg.httpService");
                                intent.setPackage(getApplicationContext().getPackageName());

                                // The timer flag is set only on the path that starts the service,
                                // just before it starts; a service that is already running is left
                                // alone.
                                if (!StringUtils.isServiceRunning(AppLoginActivity.this.getApplicationContext())) {
                                    EnvManager.getInstance(getApplicationContext()).setTimerTaskFlg(true);
                                    AppLoginActivity.this.getApplicationContext().startService(intent);
                                }

                                Toast.makeText(getApplicationContext(), getString(R.string.loginSucess), Toast.LENGTH_SHORT).show();

                                EnvManager.getInstance(getApplicationContext()).setUserFlg(true);

                                // The calling screen gets RESULT_OK with its own launch intent
                                // back.
                                Intent resultIntent = getIntent();
                                setResult(RESULT_OK, resultIntent);
                                AppLoginActivity.this.finish();
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.GET);
            requestInfo.setUri("api/User");
            return mCache.setHeader(requestInfo);
        }

    }

    /**
     * First step of the login: sends the typed credentials through DataCache.login. OK chains to
     * MemberIdGetter; Failed and OnFailure each show a one-button dialog.
     */
    private final class LoginGetter extends AbstractCachedDataGetter {

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            mCache.viewData(new MemberIdGetter(), true);
                            break;
                        case Failed:
                            String data = msg.getData().getString("result");
                            // The error text is taken as the second-to-last piece between double
                            // quotes. For example, {"Message":"Wrong password"} splits into {,
                            // Message, :, Wrong password and }, giving "Wrong password". A null
                            // body, or fewer than two pieces, falls back to the generic API error.
                            String[] result = data == null ? new String[0] : data.split("\"");
                            data = result.length >= 2 ? result[result.length - 2] : getString(R.string.apiError);

                            final NormalDialog dialog = DialogUtil
                                    .setDialog(
                                            AppLoginActivity.this,
                                            data,
                                            new TextView(
                                                    AppLoginActivity.this
                                                            .getApplicationContext()),
                                            false,
                                            true,
                                            new EditText(
                                                    AppLoginActivity.this
                                                            .getApplicationContext()));
                            dialog.btnNum(1);
                            dialog.title(getString(R.string.rollback));
                            dialog.setOnBtnClickL(new OnBtnClickL() {

                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            });
                            break;
                        case OnFailure:
                            // OnFailure always shows the generic API error. Both listeners passed
                            // below only dismiss the dialog.
                            final NormalDialog dlg = DialogUtil
                                    .setDialog(
                                            AppLoginActivity.this,
                                            getString(R.string.apiError),
                                            new TextView(
                                                    AppLoginActivity.this
                                                            .getApplicationContext()),
                                            false,
                                            true,
                                            new EditText(
                                                    AppLoginActivity.this
                                                            .getApplicationContext()));
                            dlg.btnNum(1);
                            dlg.setOnBtnClickL(new OnBtnClickL() {

                                @Override
                                public void onBtnClick() {
                                    dlg.dismiss();
                                }
                            }, new OnBtnClickL() {

                                @Override
                                public void onBtnClick() {
                                    dlg.dismiss();
                                }
                            });
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

        }

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            // The request carries only the credentials; no host, URI or header is set here, unlike
            // the other getters.
            requestInfo.setUsername(appLoginAccount.getText().toString());
            requestInfo.setPassword(appLoginPassword.getText().toString());
            return requestInfo;
        }

    }
}
