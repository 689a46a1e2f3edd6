package prj.chameleon.channelapi.ui.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ijunhai.sdk.common.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.pay.PayFactory;
import prj.chameleon.channelapi.pay.PayManager;

/**
 * The cashier page's bridge: the page reads the order's params here and, once the player picks a
 * way to pay, hands it back with the pay type's name (ALIPAY, YIBAO_PAY, WEIXIN_PAY).
 */
public class JavaInterface {

    /**
     * Static: one order's params serve every bridge, and setting them again replaces the earlier
     * order for any page that reads them.
     */
    private static String payParams;

    private final Activity activity;

    public JavaInterface(Activity activity) {
        this.activity = activity;
    }

    public static void setPayParams(String params) {
        payParams = params;
    }

    @JavascriptInterface
    public String getPayParams() {
        // Null until setPayParams has been called.
        return payParams;
    }

    @JavascriptInterface
    public void pay(final String payType, final String json) {
        Log.i("JavaInterface pay, payType: " + payType);
        // Bridge methods run on a WebView thread, not the UI thread, so the pay call is posted to
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The pay type name must match a PayType constant exactly, case included. An
                    // unknown name or bad JSON is logged and dropped, with no callback.
                    PayManager.getInstance().invokePay(activity, PayFactory.PayType.valueOf(payType),
                            new JSONObject(json), PayManager.getInstance().getPayCallback());
                } catch (JSONException | IllegalArgumentException e) {
                    Log.e("JavaInterface pay, bad request from page: " + e.getMessage());
                }
            }
        });
    }
}
