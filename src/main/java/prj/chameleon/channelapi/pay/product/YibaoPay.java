/*
 * Requests an order of type 15 through PayAction while a progress dialog is shown, then passes the
 * outcome to the caller: 38 goes through with the order data, 39 becomes 33, and any other code
 * becomes 36. It starts no further payment step after the order.
 */
package prj.chameleon.channelapi.pay.product;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ijunhai.sdk.common.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import prj.chameleon.channelapi.iapi.ICallback;

public class YibaoPay extends IPay {

    @Override
    public void invokePay(final Activity context, HashMap<String, Object> params, ICallback callback) {
        Log.i(getClass().getSimpleName() + ", invokePay, params: " + params);

        payCallback = callback;

        // The dialog is shown until the order callback returns, then dismissed.
        final ProgressDialog progressDialog = new ProgressDialog(context, 0);
        progressDialog.setMessage("正在下单...");
        progressDialog.show();

        PayAction.getInstance().requestOrder(context, 15, params, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject data) {
                // Dismissed first, so the dialog closes for every code the order callback
                // delivers.
                progressDialog.dismiss();
                Log.i(YibaoPay.class.getSimpleName() + ", requestOrder, retCode: " + code + ", data: " + data);
                switch (code) {
                    case 38:// 请求下订成功
                        payCallback.onFinished(38,data);
                        break;
                    case 39:// 下单失败
                        payCallback.onFinished(33, null);
                        break;
                    default:
                        payCallback.onFinished(36, null);
                        break;
                }
            }
        });
    }
}
