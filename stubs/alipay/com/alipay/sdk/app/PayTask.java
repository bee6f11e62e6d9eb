// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), written for this project from its
// caller (PayActivity). Alipay is billing and can't be had here, so this stand-in records the
// signed order string the app hands over (ORDERS) and always answers unpaid: the result string of
// a payment the user cancelled (resultStatus 6001). The answer is kept in a package-private field
// so that only test code (src/test, same package) can change it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayTask {

    /** The order strings the app asked to pay, oldest first. */
    public static final List<String> ORDERS = new CopyOnWriteArrayList<String>();

    static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

    static volatile String answer = UNPAID;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        ORDERS.add(String.valueOf(orderInfo));
        return answer;
    }
}
