package com.jaldania.litesdk.android.alipay;

/**
 * The string PayTask.pay returns, in the form resultStatus={9000};memo={...};result={...}.
 * resultStatus 9000 = paid, 8000 = being confirmed, anything else = failed or cancelled.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /** The text between "key={" and the "}" that closes it (the last "}" for the last field). */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
