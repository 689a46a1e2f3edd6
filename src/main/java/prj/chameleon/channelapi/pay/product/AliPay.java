/*
 * Pays through Alipay in two stages. invokePay asks the billing server for an order of type 14
 * through PayAction. On code 38 it reads alipay_info from the returned order JSON and runs
 * PayTask.pay on a new thread. The raw result comes back through payHandler, which maps the result
 * status onto the caller's callback: 9000 gives 32, 8000 gives 35, and anything else gives 33. An
 * order failure gives 33 for code 39 and 36 for any other code.
 */
package prj.chameleon.channelapi.pay.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ijunhai.sdk.common.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.iapi.ICallback;
import prj.chameleon.channelapi.util.alipay.PayResult;

public class AliPay extends IPay {

    /**
     * what-values for payHandler; this class sends only SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs AliPay, which lets
     * the worker thread hand the result back to that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    Log.d("alipay payResult: " + payResult);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.d("alipay success");
                        payCallback.onFinished(32, null);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）

                        if (TextUtils.equals(resultStatus, "8000")) {
                            Log.d("alipay in process");
                            // Status 8000 gets its own code, 35, apart from both success and
                            // failure.
                            payCallback.onFinished(35, null);
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Log.d("alipay fail");
                            payCallback.onFinished(33, null);
                        }
                    }
                    break;
                }
                // Only logged; nothing in this class posts this flag.
                case SDK_CHECK_FLAG: {
                    Log.d("alipay, check result");
                    break;
                }
                default:
                    Log.d("alipay fail.");
                    break;
            }
        }
    };

    @Override
    public void invokePay(final Activity context, HashMap<String, Object> params, ICallback callback) {
        Log.i(getClass().getSimpleName() + ", invokePay, params: " + params);
        // Kept in the inherited field so that payHandler, which runs later, can reach it.
        payCallback = callback;

        // 14 is sent as the order's type, and PayAction also records it on PayManager's PayInfo.
        PayAction.getInstance().requestOrder(context, 14, params, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject data) {
                Log.i(AliPay.class.getSimpleName() + ", requestOrder, retCode: " + code + ", data: " + data);
                switch (code) {
                    case 38:// 下单成功
                        String payInfo = null;
                        try {
                            String order = data.optString("order");
                            // On a parse error the order is reported as failed (33) and
                            // Alipay is not called.
                            payInfo = new JSONObject(order).getString("alipay_info");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            payCallback.onFinished(33, null);
                            break;
                        }
                        // Reached only when alipay_info was read; the final answer comes later
                        // from payHandler.
                        invokeAlipay(context, payInfo);
                        break;
                    case 39:// 下单失败
                        payCallback.onFinished(33, null);
                        break;
                    default:
                        // Any code other than 38 or 39, including 36 from a failed request, is
                        // passed on as 36.
                        payCallback.onFinished(36, null);
                        break;
                }
            }
        });
    }

    private void invokeAlipay(final Activity context, final String payInfo) {
        Log.i(getClass().getSimpleName() + ", invokeAlipay, payInfo: " + payInfo);

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, which is why it runs on its own
                // thread.
                PayTask alipay = new PayTask(context);
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Results arrive through payHandler, so activity results are ignored.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
