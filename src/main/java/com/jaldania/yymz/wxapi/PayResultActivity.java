/*
 * Shows whether a payment succeeded, based on the boolean "success" intent extra, by revealing the
 * success or failure image and text. On create it also sends a GET to api/mybase/front/ through a
 * DataCache and logs the share-pay flag from the reply. The return button just closes the screen.
 * The retry button opens PayActivity with the amount shown in orderMoney and then closes this
 * screen.
 */
package com.jaldania.yymz.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.R;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;

public class PayResultActivity extends ActionBarActivity implements View.OnClickListener {
    private ImageView paySuccessIv; //支付成功图片
    private ImageView payFailIv;  //支付失败图片

    private TextView payResultTv; //支付结果文字
    private TextView orderTitle; //订单标题
    private TextView orderMoney; //订单金额
    private TextView orderMoneyType; //订单金额单位

    private Button returnBtn; //返回按钮
    private Button payAgainBtn; //重新支付按钮

    /**
     * Set once in onCreate. A missing extra defaults to false, so the screen then shows the
     * failure state.
     */
    private Boolean success; //是否支付成功

    /**
     * Must be assigned before any getter asks for its RequestInfo, because getRequestInfo calls
     * mCache.setHeader.
     */
    private DataCache mCache; //请求缓存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        success = getIntent().getBooleanExtra("success",false);
        // Views are bound first because the listeners and the success branch below dereference
        // these fields.
        initView();
        initData();
        // mCache is created before viewData is called, since CheckVIPGetter.getRequestInfo
        // dereferences mCache.
        mCache=new DataCache(getApplicationContext());
        mCache.viewData(new CheckVIPGetter());
        returnBtn.setOnClickListener(this);
        payAgainBtn.setOnClickListener(this);

        // Only the matching image is made visible here; the other keeps the visibility the layout
        // gives it. On success the retry button uses INVISIBLE, which hides it but keeps its space
        // in the layout.
        if(success){
            payAgainBtn.setVisibility(View.INVISIBLE);
            paySuccessIv.setVisibility(View.VISIBLE);
            payResultTv.setText("您已经支付成功");
        }else{
            payFailIv.setVisibility(View.VISIBLE);
            payResultTv.setText("支付失败");
        }
    }


     /**
      * Each cast assumes the layout declares that view type for the id, otherwise findViewById's
      * result throws ClassCastException here.
      */
     private void initView(){
         paySuccessIv=(ImageView)findViewById(R.id.pay_success_iv);
         payFailIv=(ImageView)findViewById(R.id.pay_fail_iv);
         payResultTv=(TextView)findViewById(R.id.pay_result_tv);
         orderTitle=(TextView)findViewById(R.id.order_title);
         orderMoney=(TextView)findViewById(R.id.order_money);
         orderMoneyType=(TextView)findViewById(R.id.order_money_type);
         returnBtn=(Button)findViewById(R.id.return_btn);
         payAgainBtn=(Button)findViewById(R.id.pay_again_btn);
     }

    private void initData(){

    }

    /**
     * Both buttons end with finish. Retry first starts PayActivity and passes orderMoney's current
     * text as the money extra, so the retried amount is whatever that view displays.
     */
    @Override
    public void onClick(View v) {
        //返回按钮
         if(v.getId()==R.id.return_btn){
             finish();
         }else if(v.getId()==R.id.pay_again_btn){ //重新支付
            Intent intent =new Intent(this,PayActivity.class);
            intent.putExtra("money",orderMoney.getText().toString());
            startActivity(intent);
            finish();
         }
    }

    // 获取分享支付标志
    private final class CheckVIPGetter extends AbstractCachedDataGetter {
        /**
         * msg.what is used as an ordinal into Results.values(), so it must be a valid index. On
         * OK, the JSON under the "result" key is parsed into ShareFlagVO and its SHAREPAYFLG is
         * only logged, with no effect on the screen.
         */
        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString(
                                    "result");
                            ShareFlagVO shareFlag= JSONUtil.JSONToObj(data, ShareFlagVO.class);
                            Log.v("wyf",String.valueOf(shareFlag.getSHAREPAYFLG()));
                            break;
                        case Failed:
                            Toast.makeText(PayResultActivity.this.getApplicationContext(),"服务器通讯失败",Toast.LENGTH_SHORT).show();
                            break;
                    }
                    // Returning false lets the Handler also run its own handleMessage after this
                    // callback.
                    return false;
                }
            });
        }

        /**
         * 获取RequestInfo的方法
         */
        @Override
        public RequestInfo getRequestInfo() {
            // Builds a GET to api/mybase/front/ on the API host. The method returns whatever
            // setHeader hands back, not the bare object built here.
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/mybase/front/");
            requestInfo.setHttpmethod(HttpMethod.GET);

            return mCache.setHeader(requestInfo);
        }
    }

}
