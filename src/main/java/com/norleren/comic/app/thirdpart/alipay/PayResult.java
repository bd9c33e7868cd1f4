package com.norleren.comic.app.thirdpart.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of the Alipay SDK's {@code PayTask.payV2}: a map with "resultStatus" (the code,
 * e.g. "9000" paid, "6001" cancelled), "memo" (the SDK's message) and "result".
 */
public final class PayResult {
    public final String status;
    public final String message;
    public final String result;

    public PayResult(Map<String, String> rawResult) {
        String s = null;
        String m = null;
        String r = null;
        if (rawResult != null) {
            for (Map.Entry<String, String> entry : rawResult.entrySet()) {
                if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                    s = entry.getValue();
                } else if (TextUtils.equals(entry.getKey(), "memo")) {
                    m = entry.getValue();
                } else if (TextUtils.equals(entry.getKey(), "result")) {
                    r = entry.getValue();
                }
            }
        }
        status = s;
        message = m;
        result = r;
    }

    @Override
    public String toString() {
        return "resultStatus={" + status + "};memo={" + message + "};result={" + result + "}";
    }
}
