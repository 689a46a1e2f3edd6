/*
 * Routes each in-game purchase to one of two payment paths, chosen by a server switch. buy hands
 * off to switchPayment, which reads the YSDK login record and builds the order and user objects
 * from it. It posts the order, with public params and device data, as JSON to CHECK_PAYMENT_URL.
 * When the reply has ret 1, an empty content.url selects the inherited YSDK buy and any other url
 * selects startDalanPay. Every outcome reaches the caller through a per-buy wrapper, where 0 means
 * success and 11 means failure; onResume and onPause add tracker session start and end after the
 * parent's lifecycle handling.
 */
package prj.chameleon.yybdalan;

import android.app.Activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import com.google.gson.Gson;
import com.ijunhai.sdk.common.util.Log;
import com.qq.e.track.GDTTracker;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.AsyncHttpClientInstance;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SDKManager;
import prj.chameleon.channelapi.common.DeviceInfo;
import prj.chameleon.channelapi.common.PayInfo;
import prj.chameleon.channelapi.common.PayUserInfo;
import prj.chameleon.channelapi.common.ServiceInfo;
import prj.chameleon.channelapi.iapi.ICallback;
import prj.chameleon.channelapi.pay.PayManager;
import prj.chameleon.ysdk.YSDKChannelAPI;

/**
 * Keeps the parent's YSDK behaviour and adds the server-side switch in front of buy, plus GDT
 * tracking of purchases and sessions.
 */
public class YybDalanChannelAPI extends YSDKChannelAPI {

    /**
     * Endpoint of the switch request; its JSON reply decides the payment path in switchPayment's
     * onSuccess.
     */
    private static final String CHECK_PAYMENT_URL = "https://payments.paygateway.example/v1/PaymentManager/ystaticSwitch";

    /**
     * This is the one callback passed to every payment path of a buy. It logs the purchase event
     * only when retCode is 0, then forwards the unchanged result to that buy's payCb. Each buy gets
     * its own, so a second buy started before the first finishes leaves the first one's result
     * alone.
     */
    IDispatcherCb payInnerCb(final Activity activity, final IDispatcherCb payCb) {
        // Wraps payCb only to add the tracker event; retCode and data pass through unchanged, so
        // callers see the same codes either path produces.
        return new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                Log.d("acme payInnerCb retCode = " + retCode);
                if (retCode == 0) {
                    Log.d("GDTTracker logEvent PURCHASE");
                    GDTTracker.logEvent(activity, "MOBILEAPP_COST");
                }
                payCb.onFinished(retCode, data);
            }
        };
    }

    /**
     * Returns at once; the result arrives later on cb, after the switch request and the chosen
     * payment finish.
     */
    @Override
    public void buy(Activity activity, String orderId, String roleId, String roleName, String serverId
            , String productName, String productID, String payInfo, int productCount, int realPayMoney,String notifyUrl, IDispatcherCb cb) {
        switchPayment(activity, orderId, roleId, roleName, serverId
                , productName, productID, payInfo, productCount, realPayMoney,notifyUrl, cb);
    }

    @Override
    public void charge(Activity activity, String orderId, String roleId, String roleName, String serverId
            , String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb) {

    }

    /**
     * Second payment path, used when the switch reply carries a non-empty url. Maps the buy
     * arguments into a flat parameter map for PayManager.invokePay and turns its result into the
     * dispatcher codes.
     */
    private void startDalanPay(Activity activity, String orderId, String roleId, String roleName, String serverId
            , String productName, String productID, String payInfo, int productCount, int realPayMoney,String notifyUrl, String url, final IDispatcherCb cb) {
        UserLoginRet loginRet = new UserLoginRet();
        // Fills loginRet from the current YSDK login; its open_id is sent both as access_token and
        // as open_id.
        YSDKApi.getLoginRecord(loginRet);

        HashMap<String, Object> paras = new HashMap<>();
        paras.put("cp_trade_no", orderId);
        paras.put("server_id", serverId);
        paras.put("app_role_id", roleId);
        paras.put("app_role_name", roleName);
        paras.put("access_token", loginRet.open_id);
        paras.put("total_fee", String.valueOf(realPayMoney));
        // The rate comes from the inherited YSDK config, not from productCount and realPayMoney as
        // in switchPayment.
        paras.put("exchange_rate", String.valueOf(ysdkConfig.rate));
        paras.put("body", payInfo);
        paras.put("product_id", productID);
        paras.put("product", productName);
        paras.put("notify_url", notifyUrl);

        paras.put("extra", payInfo);
        paras.put("open_id", loginRet.open_id);
        paras.put("type", "");

        // Carries the url from the switch reply into the payment parameters.
        paras.put("url", url);

        PayManager.getInstance().invokePay(activity, paras, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                // Only PayManager result 32 counts as success and becomes 0; every other code, for
                // example a cancel, is reported as 11.
                if (retCode == 32) {
                    //支付成功
                    cb.onFinished(0, null);
                } else {
                    //支付失败
                    cb.onFinished(11, null);
                }
            }
        });
    }

    /**
     * Builds the order from the YSDK login record, asks the server which payment path to use, and
     * dispatches to it. Every result, including request and parse failures, is reported through
     * this buy's payInnerCb.
     */
    private void switchPayment(Activity activity, String orderId, String roleId, String roleName, String serverId
            , String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl,final IDispatcherCb cb) {
        // This buy's callback, made before any request goes out; every result of this buy goes
        // through it.
        final IDispatcherCb payInnerCb = payInnerCb(activity, cb);
        // The init callback only logs; the rest of this method runs without waiting for it.
        SDKManager.getInstance().init(activity, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                Log.d("Acme支付初始化。。。。。。。。。。。。。。。。。。。。");
            }
        });

        UserLoginRet loginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(loginRet);


        PayUserInfo mPayUserInfo = new PayUserInfo();

        // The user is identified only by the YSDK open_id; account and token are sent empty.
        mPayUserInfo.setUnion_user_id(loginRet.open_id);
        mPayUserInfo.setUnion_user_account("");
        mPayUserInfo.setAccess_token("");

        PayInfo mPayInfo = new PayInfo();
        mPayInfo.setOut_trade_no(orderId);
        mPayInfo.setTotal_charge(realPayMoney);
        mPayInfo.setAccess_token(loginRet.open_id);
        mPayInfo.setAsync_callback_url(notifyUrl);
        mPayInfo.setProduct_id(productID);
        mPayInfo.setProduct_name(productName);
        mPayInfo.setProduct_amount(productCount);
        mPayInfo.setProduct_desc(payInfo);
        // Integer rate: 60 items for 600 gives 60*100/600 = 10, while 1 item for 600 gives 100/600
        // = 0. A realPayMoney of 0 throws ArithmeticException before any request is sent.
        mPayInfo.setRate(productCount*100/realPayMoney);
        mPayInfo.setRole_id(roleId);
        mPayInfo.setRole_name(roleName);
        mPayInfo.setServer_id(serverId);
        mPayInfo.setCurrency_code("CNY");

        Map<String, Object> extend = new HashMap<>();
        extend.put("game_channel_id", SDKManager.getInstance().getGameChannelId());
        mPayInfo.setExtend(extend);

        // Both objects go to the PayManager singleton before the switch request, so they are set
        // whichever path is chosen.
        PayManager.getInstance().setPayInfo(mPayInfo);
        PayManager.getInstance().setPayUserInfo(mPayUserInfo);


        // TreeMap iterates in key order, so Gson writes the order fields sorted alphabetically,
        // for example async_callback_url before currency_code.
        Map<String, Object> orderParams = new TreeMap<>();
        orderParams.put("out_trade_no", mPayInfo.getOutTradeNo());
        orderParams.put("async_callback_url", mPayInfo.getAsync_callback_url());
        orderParams.put("product_amount", String.valueOf(mPayInfo.getProduct_amount()));
        orderParams.put("product_desc", mPayInfo.getProduct_desc());
        orderParams.put("product_id", mPayInfo.getProduct_id());
        orderParams.put("product_name", mPayInfo.getProduct_name());
        orderParams.put("rate", String.valueOf(mPayInfo.getRate()));
        orderParams.put("role_id", mPayInfo.getRole_id());
        orderParams.put("role_name", mPayInfo.getRole_name());
        orderParams.put("total_charge", String.valueOf(mPayInfo.getTotal_charge()));
        orderParams.put("currency_code", mPayInfo.getCurrency_code());
        orderParams.put("server_id", mPayInfo.getServer_id());
        orderParams.put("extend", extend);

        final Map<String, Object> params = ServiceInfo.getServerPublicParams();

        Log.d("orderParams = " + new Gson().toJson(orderParams));

        // The request body is the public params with the order nested under "order" and the device
        // data under "extra_data".
        params.put("order", orderParams);
        params.put("extra_data",
                DeviceInfo.getInstance().getExtraData()
        );
        Log.d("Pay Params = " + new Gson().toJson(params));

        // The body is sent as UTF-8 so Chinese role or product names reach the server intact.
        StringEntity entity = new StringEntity(new Gson().toJson(params), "utf-8");

        // Ask the server which payment path to use: an empty url means the YSDK payment
        AsyncHttpClientInstance
                .post(activity
                        , CHECK_PAYMENT_URL, entity, "application/json"
                        , new JsonHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                Log.d("response = " + response);
                                // If ret, content or url is missing or has the wrong type,
                                // JSONException is caught here and the order fails with 11.
                                try {
                                    // Only ret 1 means the switch succeeded; any other value fails
                                    // the order with 11.
                                    int ret = response.getInt("ret");

                                    if (ret == 1) {
                                        Log.d("请求成功");
                                        JSONObject respdata = response.getJSONObject("content");
                                        Log.d(respdata.toString());

                                        String url = respdata.getString("url");
                                        if (url.isEmpty()) {
                                            Log.d("url is null");
                                            // The qualified super call reaches YSDKChannelAPI.buy
                                            // from inside the handler. An unqualified buy would
                                            // call this class's override and start switchPayment
                                            // again.
                                            YybDalanChannelAPI.super.buy(activity, orderId, roleId, roleName
                                                    , serverId, productName, productID, payInfo, productCount, realPayMoney,notifyUrl, payInnerCb);
                                        } else {
                                            Log.d("startDalanPay");
                                            // Passes the server's url on to the second path,
                                            // together with the same order data.
                                            startDalanPay(activity, orderId, roleId, roleName
                                                    , serverId, productName, productID, payInfo, productCount, realPayMoney,notifyUrl, url, payInnerCb);
                                        }


                                    } else {
                                        // If content is missing here, the JSONException goes to
                                        // the catch, which reports 11 instead, so payInnerCb is
                                        // still called once.
                                        Log.d("content>>>" + response.getString("content"));
                                        payInnerCb.onFinished(11, null);
                                    }

                                } catch (JSONException e) {

                                    e.printStackTrace();
                                    payInnerCb.onFinished(11, null);
                                }
                            }

                            // Called when the server replies with an error status and a JSON body;
                            // reported as failure 11.
                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable, errorResponse);
                                Log.d("请求失败");
                                payInnerCb.onFinished(11, null);
                            }

                            // Called when the reply body is not JSON or the request fails without
                            // a body; also reported as 11, so the caller always gets a result.
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                                Log.d("请求失败");
                                payInnerCb.onFinished(11, null);
                            }


                        });

    }

    @Override
    public void onResume(Activity activity, IDispatcherCb cb) {
        Log.d("acme onResume");
        super.onResume(activity, cb);
        // The tracker session starts only after the parent's resume handling has run.
        GDTTracker.onSessionStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("acme onPause");
        super.onPause(activity);
        // The tracker session ends after the parent's pause handling, mirroring the order used in
        // onResume.
        GDTTracker.onSessionEnd(activity);
    }
}
