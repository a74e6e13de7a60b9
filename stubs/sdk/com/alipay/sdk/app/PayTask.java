// Stand-in for the Alipay billing SDK (com.alipay.sdk), which no package registry serves. A billing service: it answers unpaid (6001, cancelled); only a test's own call may make it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

/** Takes over Alipay pay-page URLs and reports their outcome: unpaid, unless a test marked them paid. */
public class PayTask {
    private static boolean answerPaid;

    /** For tests only: makes the next intercepted payments answer paid (9000). */
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        if (url == null || !(url.startsWith("alipays:") || url.contains("alipay"))) {
            return false;
        }
        final H5PayResultModel result = new H5PayResultModel(answerPaid ? "9000" : "6001", "");
        new Thread(() -> callback.onPayResult(result)).start();
        return true;
    }
}
