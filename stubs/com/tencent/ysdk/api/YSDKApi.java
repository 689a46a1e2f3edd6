// Stand-in for the Tencent YSDK (sign-in and billing service, not to be had here). It records each
// call in `calls`, keeps one login record (login sets it, logout clears it) and tells the user
// listener of a login. recharge takes no money: it answers a failed pay state unless a test's own
// call to setRechargeResult sets another answer.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class YSDKApi {
    /** Flag of the record read while logged out: the login has expired or never was. */
    public static final int FLAG_NOT_LOGGED_IN = 3100;

    public static final List<String> calls = new CopyOnWriteArrayList<>();
    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static Intent lastIntent;
    private static UserLoginRet record;
    private static PayRet rechargeResult;

    public static void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }

    public static void onPause(Activity activity) {
        calls.add("onPause");
    }

    public static void onStop(Activity activity) {
        calls.add("onStop");
    }

    public static void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public static void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult " + requestCode + " " + resultCode);
    }

    public static void handleIntent(Intent intent) {
        calls.add("handleIntent");
        lastIntent = intent;
    }

    public static Intent getLastIntent() {
        return lastIntent;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static BuglyListener getBuglyListener() {
        return buglyListener;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static UserListener getUserListener() {
        return userListener;
    }

    /** Logs in on the platform with new tokens, then tells the user listener. */
    public static void login(ePlatform platform) {
        // Logs in at once with no sign-in screen, unlike YSDK, which first sends the user to QQ or
        // WeChat to authorize.
        calls.add("login " + platform);
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.platform = platform.val();
        ret.open_id = UUID.randomUUID().toString().replace("-", "");
        ret.pf = "desktop_m_" + platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        record = ret;
        if (userListener != null) {
            UserLoginRet notified = new UserLoginRet();
            notified.copyFrom(ret);
            userListener.OnLoginNotify(notified);
        }
    }

    public static void logout() {
        calls.add("logout");
        record = null;
    }

    public static void getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            ret.copyFrom(new UserLoginRet());
            ret.flag = FLAG_NOT_LOGGED_IN;
            ret.platform = ePlatform.None.val();
        } else {
            ret.copyFrom(record);
        }
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, PayListener listener) {
        calls.add("recharge " + zoneId + " " + saveValue + " " + ysdkExt);
        PayRet ret = rechargeResult != null ? rechargeResult : new PayRet(0, 0, 2);
        // Answers at once on the caller's thread; YSDK answers after its payment screen closes.
        listener.OnPayNotify(new PayRet(ret.ret, ret.flag, ret.payState));
    }

    /** A test's own call: the answer of the following recharges (null: the unpaid default). */
    public static void setRechargeResult(PayRet ret) {
        rechargeResult = ret;
    }

    /** A test's own call: forget every call, listener, record and set answer. */
    public static void reset() {
        calls.clear();
        userListener = null;
        buglyListener = null;
        lastIntent = null;
        record = null;
        rechargeResult = null;
    }
}
