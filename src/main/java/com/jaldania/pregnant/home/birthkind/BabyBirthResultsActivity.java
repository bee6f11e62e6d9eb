/*
 * Shows the server's childbirth-mode assessment and decides whether the detailed report may be
 * opened. On every onResume the shielding layer is shown and the brief report is requested. Its
 * handler sets the text background, the icon and the alert text, stores the parsed model in result
 * and copies its view flag into isView. The detail button then either opens
 * DetailedBirthKindActivity directly or first asks the membership endpoint and branches on the
 * returned pay-dialog state. The retry item and the detail button share one click timestamp, so a
 * tap on either one blocks both for a second.
 */
package com.jaldania.pregnant.home.birthkind;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.common.View.ShieldingLayer;
import com.jaldania.pregnant.home.birthkind.VO.ChildbirthAssessModelForApi;
import com.jaldania.pregnant.my.activity.BuyVIPActivity;
import com.jaldania.pregnant.wxapi.ShareFlagVO;

import java.util.Calendar;

public class BabyBirthResultsActivity extends ActionBarActivity implements View.OnClickListener {
    private TextView txtBirthKind, txtBirthKindAlert;
    private ImageView imgBirthKind;
    private Button detailReport;
    private Intent intent;
    private ShieldingLayer locking;
    /**
     * Overwritten on every OK brief-report response with whatever JSONToObj returns, so it can
     * become null; the handler reads it only behind a null check.
     */
    private ChildbirthAssessModelForApi result = new ChildbirthAssessModelForApi();
    private DataCache mCache;
    /**
     * Starts false, so until a brief report arrives a tap on the detail button goes through the
     * membership check instead of opening the report directly.
     */
    private boolean isView = false;
    private MenuItem menuItem;
    /**
     * Minimum gap in milliseconds between accepted taps; the comparison is strict, so a tap
     * exactly 1000 ms after the last accepted one is still ignored.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private static BabyBirthResultsActivity instance = null;

    /**
     * Time of the last accepted tap, shared by the retry item and the detail button. Example: a
     * tap at 5000 is accepted; one at 5800 (gap 800) is dropped; one at 6100 (gap 1100) is
     * accepted and becomes the new mark.
     */
    private long lastClickTime = 0;// 按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActionBarUtil.setActivityMenuColor(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babybirth_results);
        mCache = new DataCache(this.getApplicationContext());

        locking = new ShieldingLayer(this);
        initView();
    }

    private void initView() {

        ActionBar actionBar = getSupportActionBar();
        ActionBarUtil.setActionBar(actionBar, getString(R.string.babybirth_result), true, this);
        detailReport = (Button) findViewById(R.id.button_detaileport);
        detailReport.setOnClickListener(this);
        txtBirthKind = (TextView) findViewById(R.id.birth_babyweight_txt);
        txtBirthKindAlert = (TextView) findViewById(R.id.birth_babyweightAlert);

        imgBirthKind = (ImageView) findViewById(R.id.imgbithkind);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layer is shown before the request, and the brief-report handler dismisses it on
        // every outcome. Fetching again on each resume also refreshes isView after the user
        // returns from another screen such as BuyVIPActivity.
        locking.show();
        mCache.viewData(new getBirthKindReport(), true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.retry, menu);
        menuItem = menu.findItem(R.id.retry);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen, but execution still falls through to the retry check
        // and the superclass call.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        if (item.getItemId() == R.id.retry) {
            long currentTimestamp = Calendar.getInstance().getTimeInMillis();
            // Debounces the retry item with the same timestamp the detail button uses.
            if (currentTimestamp - this.lastClickTime > MIN_CLICK_DELAY_TIME) {
                this.lastClickTime = currentTimestamp;
                intent = new Intent(this, QuestionActivity.class);
                this.startActivity(intent);
                // Finishing replaces this result screen with the questionnaire, so Back from the
                // questionnaire does not return to the old result.
                this.finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == (R.id.button_detaileport)) {
            long currentTimestamp = Calendar.getInstance().getTimeInMillis();
            if (currentTimestamp - this.lastClickTime > MIN_CLICK_DELAY_TIME) {
                this.lastClickTime = currentTimestamp;
                // When the brief report has already granted access, the report opens without a
                // second request.
                if (isView) {
                    Intent intent = new Intent(BabyBirthResultsActivity.this, DetailedBirthKindActivity.class);
                    startActivity(intent);
                } else {
                    // Otherwise the membership endpoint is asked, and checkVipGetter decides
                    // whether to open the report, show a dialog or send the user to
                    // BuyVIPActivity.
                    mCache.viewData(new checkVipGetter(), true);
                }
            }
        }
    }

    //获取简报
    private final class getBirthKindReport extends AbstractCachedDataGetter {
        @Override
        public RequestInfo getRequestInfo() {
            // Builds a GET to the brief-report endpoint; the object returned by mCache.setHeader
            // replaces the local one and is what this method returns.
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("Api/Childbirth/checkbirth");
            requestInfo.setHttpmethod(HttpMethod.GET);
            requestInfo = mCache.setHeader(requestInfo);
            return requestInfo;
        }


        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // msg.what is read as an ordinal of Results, and only OK updates the screen.
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String result = msg.getData().getString("result");

                            // If JSONToObj returns null, result becomes null and the widgets keep
                            // whatever they showed before.
                            BabyBirthResultsActivity.this.result = JSONUtil.JSONToObj(result, ChildbirthAssessModelForApi.class);

                            if (BabyBirthResultsActivity.this.result != null) {
                                isView = BabyBirthResultsActivity.this.result.isView();
                                Enums.ChildbirthKinds birthkind = BabyBirthResultsActivity.this.result.getChildbirthAdvice();
                                // Only 可以试产 selects the first drawable pair; every other advice
                                // value, including null, falls to the else branch.
                                if (birthkind == Enums.ChildbirthKinds.可以试产) {
                                    txtBirthKind.setBackgroundResource(R.drawable.modresult_eutocia_img_n);
                                    imgBirthKind.setImageResource(R.drawable.common_qualified_img_n);
                                } else {
                                    txtBirthKind.setBackgroundResource(R.drawable.modresult_caesarean_img_n);
                                    imgBirthKind.setImageResource(R.drawable.common_potentialfactor_img_n);
                                }
                                txtBirthKindAlert.setText(BabyBirthResultsActivity.this.result.getRep());
                            }
                            // The layer is dismissed on both the OK and the default branch, so it
                            // never stays up after a response.
                            locking.dismiss();
                            break;
                        // Every non-OK result lands here: the layer is removed and a short
                        // API-error toast is shown, and the views are left untouched.
                        default:
                            // Failed
                            locking.dismiss();
                            Toast.makeText(getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    //查看会员权益
    private final class checkVipGetter extends AbstractCachedDataGetter {
        @Override
        public RequestInfo getRequestInfo() {
            // Requests the membership state with the same header step as the brief report; no
            // shielding layer is shown for this call.
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/mybase/front");
            requestInfo.setHttpmethod(HttpMethod.GET);
            requestInfo = mCache.setHeader(requestInfo);
            return requestInfo;
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:

                            String result = msg.getData().getString("result");
                            ShareFlagVO flagVO = JSONUtil.JSONToObj(result, ShareFlagVO.class);
                            if (flagVO != null) {

                                // Branches on the pay-dialog state. 会员未过期 opens the detailed
                                // report and finishes this screen, and the states below are
                                // handled in turn. Any other value, or a null flagVO, does
                                // nothing.
                                if (flagVO.getPayDialog() == Enums.PayDialog.会员未过期) {
                                    Intent intent = new Intent(BabyBirthResultsActivity.this, DetailedBirthKindActivity.class);
                                    BabyBirthResultsActivity.this.startActivity(intent);
                                    BabyBirthResultsActivity.this.finish();
                                } else if (flagVO.getPayDialog() == Enums.PayDialog.有挂号单非会员) {
                                    final NormalDialog dialog = DialogUtil.setDialog(BabyBirthResultsActivity.this, getString(R.string.needPointHint), new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
                                    // Outside touches are disabled, so the dialog closes only
                                    // through one of its three buttons.
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.btnNum(3).btnText(getString(R.string.usePoint), getString(R.string.buyVip), getString(R.string.btn_cancel));
                                    // The listeners are given in the same order as the button
                                    // texts: use point, buy VIP, cancel.
                                    dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            // The first button opens the report and finishes this
                                            // screen, the same as the member case.
                                            Intent intent = new Intent(BabyBirthResultsActivity.this, DetailedBirthKindActivity.class);
                                            BabyBirthResultsActivity.this.startActivity(intent);
                                            BabyBirthResultsActivity.this.finish();
                                            dialog.dismiss();
                                        }
                                    }, new com.flyco.dialog.listener.OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            // Buying VIP keeps this activity on the back stack,
                                            // and onResume requests the brief report again when
                                            // the user returns.
                                            Intent intent = new Intent(BabyBirthResultsActivity.this, BuyVIPActivity.class);
                                            BabyBirthResultsActivity.this.startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    }, new com.flyco.dialog.listener.OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            dialog.dismiss();
                                        }
                                    });
                                } else if (flagVO.getPayDialog() == Enums.PayDialog.无挂号单非会员) {
                                    // 无挂号单非会员 and 会员已过期 both go straight to BuyVIPActivity with no
                                    // dialog, and this screen stays open.
                                    Intent intent = new Intent(BabyBirthResultsActivity.this, BuyVIPActivity.class);
                                    BabyBirthResultsActivity.this.startActivity(intent);
                                } else if (flagVO.getPayDialog() == Enums.PayDialog.会员已过期) {
                                    Intent intent = new Intent(BabyBirthResultsActivity.this, BuyVIPActivity.class);
                                    BabyBirthResultsActivity.this.startActivity(intent);

                                }
                            }

                            break;
                        // Only Failed shows a toast; other non-OK results are dropped without
                        // feedback.
                        case Failed:
                            Toast.makeText(getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();

                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }
}
