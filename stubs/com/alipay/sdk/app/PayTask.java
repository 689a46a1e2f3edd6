// Stand-in for the Alipay SDK's PayTask (a billing service, not to be had here). It takes no money:
// pay answers "resultStatus={6001}" (cancelled) unless a test's own call to setResultStatus sets
// another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String resultStatus;
    private static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once; Alipay's pay blocks until the user finishes.
     */
    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        String status = resultStatus != null ? resultStatus : "6001";
        return "resultStatus={" + status + "};result={" + ("9000".equals(status) ? orderInfo : "")
                + "};memo={" + ("9000".equals(status) ? "" : "not paid") + "}";
    }

    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }

    /** A test's own call: the status of the following payments (null: the unpaid default). */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }
}
