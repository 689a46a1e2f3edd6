/*
 * Holds the state of one payment flow in a process-wide singleton and builds the requests sent for
 * it. The map form of invokePay adds app, device, package and channel values to the caller's map,
 * hands the map to JavaInterface as JSON, and opens WebViewActivity on the map's url. The same map
 * and callback are kept in fields for later calls. The PayFactory form of invokePay routes to a
 * channel handler using that stored map. PayInfo and PayUserInfo must be set before getPayParams,
 * setPayType, getPayUserInfo or uploadData read them.
 */
package prj.chameleon.channelapi.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import com.google.gson.Gson;
import com.ijunhai.sdk.common.util.ApkInfo;
import com.ijunhai.sdk.common.util.Log;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import prj.chameleon.channelapi.AsyncHttpClientInstance;
import prj.chameleon.channelapi.SDKManager;
import prj.chameleon.channelapi.common.DeviceInfo;
import prj.chameleon.channelapi.common.PayInfo;
import prj.chameleon.channelapi.common.PayUserInfo;
import prj.chameleon.channelapi.common.SdkInfo;
import prj.chameleon.channelapi.common.ServiceInfo;
import prj.chameleon.channelapi.iapi.ICallback;
import prj.chameleon.channelapi.pay.product.IPay;
import prj.chameleon.channelapi.ui.webview.JavaInterface;
import prj.chameleon.channelapi.ui.webview.WebViewActivity;
import prj.chameleon.channelapi.util.HttpParam;
import prj.chameleon.channelapi.util.Time;

public class PayManager {
    /**
     * Activity from the latest map-based invokePay; uploadData posts with it as its context.
     */
    private Activity mActivity;

    private static PayManager instance = new PayManager();
    /**
     * Same object as the map passed to the latest map-based invokePay, so it also carries the five
     * keys added there.
     */
    private HashMap<String, Object> basicParams;
    /**
     * Replaced on each map-based invokePay, so getPayCallback returns only the newest flow's
     * callback.
     */
    private ICallback payCallback;
    private PayInfo payInfo;
    private PayUserInfo payUserInfo;

    public static final String ANALYSIS_REPORT = "http://report.example/api/analysisReport";

    private PayManager() {}

    public static PayManager getInstance() {
        return instance;
    }

    /**
     * @brief 对外接口， 调用支付
     * @param context 游戏activity
     * @param params 包括从H5页面带过来的所有信息
     * @param callback： 回调
     */
    public void invokePay(final Activity context, HashMap<String, Object> params, ICallback callback) {
        this.mActivity = context;
        this.payCallback = callback;
        // Assigned before the puts below, but the puts still show through this field because it
        // refers to the same map.
        basicParams = params;
        /**
         * 在传过来的基础上再加5个参数
         */
        params.put("app_id", SdkInfo.getInstance().getAppId());
        params.put("device_id", DeviceInfo.getInstance().getDeviceUUID());
        params.put("package_name", ApkInfo.getApkPackageName(context));
        params.put("app_name", ApkInfo.getApkName(context));
        params.put("jh_channel", SdkInfo.getInstance().getChannelFromXML());

        // Runs before startActivity, so the JSON is already in JavaInterface when WebViewActivity
        // is started.
        setPayParams(params);

        Intent intent = new Intent(context, WebViewActivity.class);

        // A non-String value here throws ClassCastException; a missing key passes a null url to
        // the activity.
        String url = (String)basicParams.get(PayParams.URL);
        Log.i("pay url: " + url);
        Log.i("启动WebViewActivity..................................................");
        intent.putExtra("PARAM_URL", url);
        context.startActivity(intent);
    }

    /**
     * 通过 javascript 传递支付信息
     * @param params
     */
    private void setPayParams(HashMap<String, Object> params) {
        Log.i("pay params: " + params);
        JavaInterface.setPayParams(HttpParam.map2JsonString(params).toString());
    }

    public ICallback getPayCallback(){
        return payCallback;
    }

    /**
     * 支持多渠道接入
     * @param context
     * @param payType
     * @param param
     * @param callback
     */
    public void invokePay(Activity context, PayFactory.PayType payType, JSONObject param, ICallback callback) {
        // The param JSONObject is only logged. The handler receives basicParams, so the map-based
        // invokePay must run first or the handler gets null.
        Log.i(getClass().getSimpleName() + ", invokePay(context, payType, prams), payType: " + payType + ", params: " + param);
        IPay pay = PayFactory.getInstance().getPay(payType);
        // A null handler, as for WEIXIN_PAY, shows a toast and logs an error, and the callback is
        // not called.
        if (pay != null) {
            pay.invokePay(context, basicParams, callback);
        } else {
            Toast.makeText(context, "不支持的支付类型", Toast.LENGTH_SHORT).show();
            Log.e("invalid pay type");
        }
    }

    /**
     * Writes the union app id and channel onto the stored PayUserInfo itself before returning it,
     * so setPayUserInfo must have been called first.
     */
    public PayUserInfo getPayUserInfo(){
        payUserInfo.setUnion_app_id(SDKManager.getInstance().getAppId());
        payUserInfo.setUnion_channel(SDKManager.getInstance().getChannelId());
        Log.d("getPayUserInfo "+payUserInfo);
        return payUserInfo;
    }

    public PayInfo getPaymentInfo(){
        return payInfo;
    }

    public void setPayInfo(PayInfo info) {
        this.payInfo = info;
    }

    public void setPayUserInfo(PayUserInfo payUserInfo) {
        this.payUserInfo = payUserInfo;
    }

    /**
     * 上报数据
     */
    public void uploadData(String event) {
        // Builds an event record from the user id, the event name and the current Unix time, then
        // wraps it with the analysis id and device data.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("user_name", payUserInfo.getUnion_user_id());
        eventMap.put("event", event);
        eventMap.put("create_time", Time.unixTime());

        Map<String, Object> map = new HashMap<>();
        map.put("analysis_id", SDKManager.getInstance().getUnionAnalysisId());
        map.put("device", DeviceInfo.getInstance().getExtraData());
        map.put("event_record", eventMap);

        Log.d("Params = " + new Gson().toJson(map));
        StringEntity entity = new StringEntity(new Gson().toJson(map), "utf-8");

        // The content type is passed as null. The success handler and both failure handlers only
        // log, so the caller gets no result either way.
        AsyncHttpClientInstance.post(mActivity, ANALYSIS_REPORT, entity, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("response = " + response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("上报数据失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.d("上报数据失败");
            }
        });
    }

    public void setPayType(int payType) {
        // IPay.requestOrder calls this just before getPayParams, so the pay_type value written
        // here ends up in the signed order map.
        payInfo.setPay_type(payType);
    }

    public Map<String,Object>getPayParams(){
        // The public server params form the map that is returned; the access token is added before
        // signing, so the signature covers it.
        Map<String, Object> requestSign = ServiceInfo.getServerPublicParams();
        requestSign.put(PayParams.ACCESS_TOKEN,payInfo.getAccess_token());
        //下单请求参数
        Map<String, Object> orderMap = new TreeMap<>();
        orderMap.put("out_trade_no", payInfo.getOutTradeNo());
        orderMap.put("async_callback_url", payInfo.getAsync_callback_url());
        orderMap.put("product_amount", String.valueOf(payInfo.getProduct_amount()));
        orderMap.put("product_desc", payInfo.getProduct_desc());
        orderMap.put("product_id", payInfo.getProduct_id());
        orderMap.put("product_name", payInfo.getProduct_name());
        orderMap.put("rate", String.valueOf(payInfo.getRate()));
        orderMap.put("role_id", payInfo.getRole_id());
        orderMap.put("role_name", payInfo.getRole_name());
        orderMap.put("total_charge", String.valueOf(payInfo.getTotal_charge()));
        orderMap.put("currency_code", payInfo.getCurrency_code());
        orderMap.put("server_id", payInfo.getServer_id());
        orderMap.put("pay_type", payInfo.getPay_type());
        //生成签名的Map
        Map<String, Object> signMap = new TreeMap<>();
        signMap.putAll(requestSign);
        signMap.putAll(orderMap);

        // The sign covers the public params, the token and the order fields above. extra_data,
        // extend and union_extend are added afterwards, so they are outside it.
        requestSign.put(PayParams.SIGN, ServiceInfo.getSign(signMap));
        requestSign.put(PayParams.EXTRA_DATA, DeviceInfo.getInstance().getExtraData());
        orderMap.put("extend", payInfo.getExtend());
        orderMap.put("union_extend", payInfo.getUnion_extend());
        Log.d("orderParams = " + new Gson().toJson(orderMap));
        // The order fields are nested under the order key rather than placed beside the public
        // params.
        requestSign.put("order", orderMap);
        Log.d("Pay Params = " + new Gson().toJson(requestSign));
        return requestSign;
    }



}
