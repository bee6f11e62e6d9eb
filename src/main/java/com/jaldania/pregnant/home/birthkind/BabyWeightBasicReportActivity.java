/*
 * Shows the basic fetal-weight report and decides whether its detail button may open
 * BabyWeightResultsActivity. On every onResume the shielding layer is shown and the CheckEFW
 * endpoint is asked. Its handler only copies the view flag into isView and removes the layer;
 * nothing on the screen changes. A tap on the detail button opens the results directly when isView
 * is true. Otherwise it asks the membership endpoint and branches on the returned pay-dialog
 * state.
 */
package com.jaldania.pregnant.home.birthkind;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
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
import com.jaldania.litesdk.android.Listener.NoDoubleClickListener;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.common.View.ShieldingLayer;
import com.jaldania.pregnant.home.birthkind.VO.ChildbirthEasyEFWModelForApi;
import com.jaldania.pregnant.my.activity.BuyVIPActivity;
import com.jaldania.pregnant.wxapi.ShareFlagVO;

public class BabyWeightBasicReportActivity extends ActionBarActivity {
    private ImageView button_detailreport;
    private DataCache mCache;
    private ShieldingLayer locking;
    /**
     * Stays false until a CheckEFW response sets it, so early taps go through the membership
     * check.
     */
    private boolean isView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_weight_basic_report);

        ActionBar actionBar = getSupportActionBar();

        ActionBarUtil.setActionBar(actionBar, getApplicationContext().getString(R.string.babyweight_result), true, this);
        locking = new ShieldingLayer(BabyWeightBasicReportActivity.this);
        mCache = new DataCache(getApplicationContext());

        button_detailreport = (ImageView) findViewById(R.id.button_detailreport);
        button_detailreport.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // When access is already granted, the results open at once and this screen is
                // finished, so Back skips it.
                if (isView) {
                    Intent intent = new Intent(BabyWeightBasicReportActivity.this, BabyWeightResultsActivity.class);
                    startActivity(intent);
                    BabyWeightBasicReportActivity.this.finish();
                } else {
                    // Otherwise the membership endpoint decides through checkVipGetter.
                    mCache.viewData(new checkVipGetter(), true);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown before every CheckEFW request and dismissed on every response. Asking again on
        // resume lets isView change after the user returns from BuyVIPActivity.
        locking.show();
        mCache.viewData(new CheckSubmitGetter(), true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen; the superclass call still runs.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @类名: CheckSubmitGetter
     * @描述: 查看是否可以查看报告
     */
    private final class CheckSubmitGetter extends AbstractCachedDataGetter {
        @Override
        public RequestInfo getRequestInfo() {
            // GET to the EFW check endpoint; the object returned by mCache.setHeader is the one
            // this method returns.
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("Api/Childbirth/CheckEFW");
            requestInfo.setHttpmethod(HttpMethod.GET);
            requestInfo = mCache.setHeader(requestInfo);
            return requestInfo;
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // msg.what is read as an ordinal of Results; OK only updates isView and
                    // changes nothing on the screen.
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String result = msg.getData().getString("result");
                            ChildbirthEasyEFWModelForApi ebabybirth = JSONUtil.JSONToObj(result, ChildbirthEasyEFWModelForApi.class);
                            // A null parse keeps the previous isView value.
                            if (ebabybirth != null) {
                                isView = ebabybirth.isView();
                            }
                            // Removing the layer in both branches keeps it from staying up after
                            // any response.
                            locking.dismiss();
                            break;
                        // Any non-OK result dismisses the layer and shows a short API-error toast,
                        // and isView is left unchanged.
                        default:
                            locking.dismiss();
                            Toast.makeText(BabyWeightBasicReportActivity.this.getApplicationContext(),
                                    getApplicationContext().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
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
            // Membership-state request; unlike CheckEFW it runs without the shielding layer.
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
                                // 会员未过期 opens the results and finishes this screen. A null flagVO,
                                // or a state not listed here, leaves the screen as it is.
                                if (flagVO.getPayDialog() == Enums.PayDialog.会员未过期) {
                                    Intent intent = new Intent(BabyWeightBasicReportActivity.this, BabyWeightResultsActivity.class);
                                    BabyWeightBasicReportActivity.this.startActivity(intent);
                                    BabyWeightBasicReportActivity.this.finish();
                                } else if (flagVO.getPayDialog() == Enums.PayDialog.有挂号单非会员) {
                                    // A three-button dialog; outside touches are disabled so the
                                    // user must pick one of its buttons.
                                    final NormalDialog dialog = DialogUtil.setDialog(BabyWeightBasicReportActivity.this, getString(R.string.needPointHint), new TextView(BabyWeightBasicReportActivity.this.getApplicationContext()), false, true, new EditText(BabyWeightBasicReportActivity.this.getApplicationContext()));
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.btnNum(3).btnText(BabyWeightBasicReportActivity.this.getString(R.string.usePoint), BabyWeightBasicReportActivity.this.getString(R.string.buyVip), BabyWeightBasicReportActivity.this.getString(R.string.btn_cancel));
                                    // The listeners match the button texts in order: use point,
                                    // buy VIP, cancel. The first opens the results and finishes
                                    // this screen.
                                    dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            Intent intent = new Intent(BabyWeightBasicReportActivity.this, BabyWeightResultsActivity.class);
                                            BabyWeightBasicReportActivity.this.startActivity(intent);
                                            BabyWeightBasicReportActivity.this.finish();
                                            dialog.dismiss();
                                        }
                                    }, new com.flyco.dialog.listener.OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            // Buying VIP leaves this activity open, so onResume
                                            // asks CheckEFW again when the user comes back.
                                            Intent intent = new Intent(BabyWeightBasicReportActivity.this, BuyVIPActivity.class);
                                            BabyWeightBasicReportActivity.this.startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    }, new com.flyco.dialog.listener.OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            dialog.dismiss();
                                        }
                                    });
                                } else if (flagVO.getPayDialog() == Enums.PayDialog.无挂号单非会员) {
                                    // 无挂号单非会员 and 会员已过期 both open BuyVIPActivity directly, with no
                                    // dialog.
                                    Intent intent = new Intent(BabyWeightBasicReportActivity.this, BuyVIPActivity.class);
                                    BabyWeightBasicReportActivity.this.startActivity(intent);
                                } else if (flagVO.getPayDialog() == Enums.PayDialog.会员已过期) {
                                    Intent intent = new Intent(BabyWeightBasicReportActivity.this, BuyVIPActivity.class);
                                    BabyWeightBasicReportActivity.this.startActivity(intent);

                                }
                            }

                            break;
                        // Only Failed produces a toast; the remaining non-OK results are ignored.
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
