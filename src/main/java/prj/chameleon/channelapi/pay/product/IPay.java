/*
 * Serves as the base of the payment handlers and holds the shared order request. invokePay and
 * onActivityResult do nothing here; AliPay and YibaoPay override invokePay and store the caller's
 * callback in payCallback. The nested PayAction singleton performs the order step: it sets the pay
 * type on PayManager, posts PayManager.getPayParams as JSON to the order URL, and turns the answer
 * into 38 with the order content, 39, or 36. PayManager's PayInfo must be set before requestOrder
 * runs.
 */
package prj.chameleon.channelapi.pay.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.google.gson.Gson;
import com.ijunhai.sdk.common.util.ApkInfo;
import com.ijunhai.sdk.common.util.Log;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.AsyncHttpClientInstance;
import prj.chameleon.channelapi.SDKManager;
import prj.chameleon.channelapi.common.SdkInfo;
import prj.chameleon.channelapi.iapi.ICallback;
import prj.chameleon.channelapi.pay.PayManager;
import prj.chameleon.channelapi.pay.PayParams;
import prj.chameleon.channelapi.util.EncryptUtil;
import prj.chameleon.channelapi.util.HttpParam;
import prj.chameleon.channelapi.util.Time;

public class IPay {
    public static final String TAG = "YOUYUN";
    /**
     * Endpoint that requestOrder posts the JSON order body to.
     */
    private static final String ORDER_URL = "https://billing.example/v1/ysdk/order";

    /**
     * Null until a subclass's invokePay sets it; that subclass's later result paths read it.
     */
    protected ICallback payCallback = null;

    public void invokePay(Activity context, HashMap<String, Object> params, ICallback callback) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * 做一下工作：
     * 1、收集设备信息， 向服务器请求液单
     * 2、根据需要扩展支付类型传递的参数类型的参数
     */
    public static class PayAction {

        /**
         * Eager singleton shared by all handlers; it has no per-request fields.
         */
        private static PayAction instance = new PayAction();

        private PayAction() {}

        public static PayAction getInstance() {
            return instance;
        }

		/**
		 * 执行订单请求
		 * 
		 * @param params
		 *            用户在游戏中进行支付传递上来的参数
		 * @param payType
		 *            支付类型
		 */
        public void requestOrder(final Activity context, int payType, HashMap<String, Object> params, final ICallback callback) {
            Log.i("IPay, requestOrder, params from web: " + params);

            // The same timestamp goes into both the signed string and the request params.
            String time = Time.unixTime();
            String appId = SdkInfo.getInstance().getAppId();
            HashMap<String, Object> extraParams = getExtraParam();
            // Both maps become URL-encoded JSON strings, and the signature is computed over these
            // strings, not over the maps.
            String extraData = HttpParam.map2JsonURLEncodeString(extraParams);
            String orderData = HttpParam.map2JsonURLEncodeString(params);

			/*
			 * 参数拼接成一个字符串进行sign，然后写入sign的参数;
			 * 当需要添加新的参数时，根据key进行排序后，写入新的参数即可
			 */

            String str;
            // Joins order_data, extra_data, jh_app_id, the app key under jh_sign, and time, in
            // that fixed order; with app id A and time T the string ends in
            // &jh_app_id=A&jh_sign=<key>&time=T. An exception while building it is logged and the
            // method returns without calling the callback.
            try {
                str = PayParams.ORDER_DATA + "=" + orderData + "&"
                        + PayParams.EXTRA_DATA + "=" + extraData + "&"
                        + PayParams.APP_ID + "=" + appId + "&"
                        + "jh_sign=" + SDKManager.getInstance().getAppKey() + "&"
                        + PayParams.TIME + "=" + time;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("requestOrder error: " + e.getMessage());
                return;
            }

            String sign = EncryptUtil.md5(str);

			/* 初始化 RequestParams 对象 */
            RequestParams requestParams = new RequestParams();
            requestParams.put(PayParams.EXTRA_DATA, extraData);
            requestParams.put(PayParams.ORDER_DATA, orderData);
            requestParams.put(PayParams.SIGN, sign);
            // type carries the handler's payment type: 14 from AliPay and 15 from YibaoPay.
            requestParams.put(PayParams.TYPE, payType);
            requestParams.put(PayParams.APP_ID, appId);
            requestParams.put(PayParams.TIME, time);
            requestParams.put("package_name", ApkInfo.getApkPackageName(context));
            requestParams.put("app_name", ApkInfo.getApkName(context));

            /* 组装请求内容 */
            Log.i("orderParams: " + params);
            Log.i("extraParams: " + extraParams);
            Log.i("requestParams: " + requestParams);
            Log.i("sign: " + sign);

            // Must run before getPayParams, which copies pay_type from the same PayInfo into the
            // signed order map.
            PayManager.getInstance().setPayType(payType);
            // The body is the JSON of PayManager.getPayParams, which carries its own sign and
            // extra data, encoded as UTF-8 and sent as application/json.
            StringEntity entity = new StringEntity(new Gson().toJson(PayManager.getInstance().getPayParams()), "utf-8");
            AsyncHttpClientInstance.post(context, ORDER_URL, entity, "application/json",
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.d("请求訂單response = " + response);
                            try {
                                // ret 1 wraps the content string as "order" and reports 38; any
                                // other ret reports 39. An answer lacking ret or content reports
                                // 36, as a failed request does.
                                if (1 == response.getInt("ret")) {
                                    JSONObject data = new JSONObject();
                                    // content is passed on as a string, so AliPay parses it again
                                    // with new JSONObject.
                                    data.put("order",response.getString("content"));
                                    callback.onFinished(38, data);
                                } else {
                                    // getString throws here too when content is absent, which
                                    // turns a refused order from 39 into 36.
                                    Log.d("content>>>"+ response.getString("content"));
                                    callback.onFinished(39, null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onFinished(36, null);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            // Both failure handlers report 36, the same code used for an
                            // unreadable answer, so callers get one code for a network error and
                            // for a malformed reply.
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            Log.d("请求失败");
                            Log.e("connect to server fail, header: " + headers
                                    + "\n, errorBody: ");
                            callback.onFinished(36, null);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            Log.d("请求失败");
                            Log.e("connect to server fail, header: " + headers
                                    + "\n, errorBody: " + responseString + ", exception: ");
                            callback.onFinished(36, null);
                        }
                    });
        }

        /**
         * Builds a new map on each call from six SDKManager values and the SDK version, keyed by
         * PayParams.EXTRA_PARAM; requestOrder encodes it as extra_data.
         */
        public HashMap<String, Object> getExtraParam() {
            HashMap<String, Object> extraParams = new HashMap<>();
            extraParams.put(PayParams.EXTRA_PARAM.CHANNEL_ID, SDKManager.getInstance().getChannelId());
            // The SDK version is SdkInfo's constant, not read from configuration.
            extraParams.put(PayParams.EXTRA_PARAM.SDK_VERSION, SdkInfo.VERSION);
            extraParams.put(PayParams.EXTRA_PARAM.IMEI, SDKManager.getInstance().getIMEI());
            extraParams.put(PayParams.EXTRA_PARAM.DEVICE_ID, SDKManager.getInstance().getDeviceId());
            extraParams.put(PayParams.EXTRA_PARAM.IP_ADDRESS, SDKManager.getInstance().getLocalIpAddress());
            extraParams.put(PayParams.EXTRA_PARAM.ANDROID_SDK_LEVEL, SDKManager.getInstance().getAndroidSDKLevel());
            extraParams.put(PayParams.EXTRA_PARAM.ANDROID_VERSION, SDKManager.getInstance().getAndroidVersion());

            Log.d("==== IPay getExtraParam: " + extraParams);
            return extraParams;
        }

        /**
         * Returns the given bundle unchanged; context is not read.
         */
        public Bundle getOrderParam(Activity context, Bundle orderData) {
            return orderData;
        }
    }
}
