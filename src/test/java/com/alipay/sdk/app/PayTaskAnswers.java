package com.alipay.sdk.app;

/**
 * Test code only: sets the answer of the PayTask stand-in (which otherwise always answers
 * unpaid), so a test can walk the paths of a payment the client reports as done or pending.
 */
public final class PayTaskAnswers {

    private PayTaskAnswers() {
    }

    public static void answer(String resultStatus) {
        PayTask.answer = "resultStatus={" + resultStatus + "};memo={};result={}";
    }

    public static void reset() {
        PayTask.answer = PayTask.UNPAID;
    }
}
