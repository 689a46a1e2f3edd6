/*
 * Connects a game to the Tencent YSDK through the SingleSDK channel interface, forwarding Activity
 * lifecycle calls to YSDKApi and reporting each result to an IDispatcherCb as a numeric code.
 * initCfg fills ysdkConfig with app ids and a price rate, which later pay requests read. Login
 * either reuses a stored QQ or WX login record or shows a chooser dialog. The chooser's result
 * arrives in YSDKLoginCallback, which login registers first. Paying first posts the order and
 * login tokens through getExtraInfo, then, depending on the server reply, starts a YSDK recharge
 * whose outcome YSDKPayCallback turns into codes. getPlatform rereads the YSDK login record on
 * each call, so the login, pay and extra-info paths all follow the current record rather than
 * cached state.
 */
package prj.chameleon.ysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.ijunhai.sdk.common.util.Log;
import com.ijunhai.sdk.common.util.UrlInfo;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.AsyncHttpClientInstance;
import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;
import prj.chameleon.channelapi.common.SdkInfo;
import prj.chameleon.channelapi.util.EncryptUtil;
import prj.chameleon.channelapi.util.HttpParam;
import prj.chameleon.channelapi.util.Time;

/**
 * YSDK接入类
 */
public class YSDKChannelAPI extends SingleSDKChannelAPI.SingleSDK {

    /**
     * Holds the values initCfg reads from the channel config; getExtraInfo takes the QQ or WX app
     * id from here and startPay takes the rate.
     */
    protected YSDKChannelConfig ysdkConfig = new YSDKChannelConfig();

    /*************
     * 平台中心
     */
    @Override
    public String hasUserCenter() {
        return "ysdk";
    }

    @Override
    public void openUserCenter(Activity context, IDispatcherCb cb) {
        super.openUserCenter(context, cb);
        Log.d("openUserCenter bbs");
        // Asks the immersive icon to open its bbs feature, then reports 0 at once without waiting
        // for the page, so 0 means only that the request was made.
        ImmersiveIconApi.getInstance().performFeature("bbs");
        cb.onFinished(0, null);
    }
    /**************
     * 平台中心end
     */


    @Override
    public void initCfg() {
        super.initCfg();
        JSONObject obj = getConfigJson();
        Log.d(">>>>>>read yyb json from assets");
        // Each missing key falls back to a literal default, so a config without QQ_APP_ID still
        // yields a non-empty app id that getExtraInfo sends to the server.
        ysdkConfig.qqAppId = obj.optString("QQ_APP_ID", "errorId");
        ysdkConfig.qqAppKey = obj.optString("QQ_APP_KEY", "errorKey");
        ysdkConfig.wxAppId = obj.optString("WX_APP_ID", "errorId");
        ysdkConfig.wxAppKey = obj.optString("WX_APP_KEY", "errorKey");
        // RATE scales the price in startPay: with the default 10, a price of 650 becomes 650 / 100
        // * 10 = 60.
        ysdkConfig.rate = obj.optInt("RATE", 10);
        ysdkConfig.isTest = obj.optBoolean("IS_TEST", true);
        Log.d(">>>>>read json file" + ysdkConfig.toString());
    }

    @Override
    public void init(Activity app, boolean isDebug, IDispatcherCb cb) {
        // Reports 0 immediately; YSDK itself is started in onCreate, not here.
        cb.onFinished(0, null);
    }

    /***************
     * 账号相关
     */
    @Override
    public void login(final Activity activity, final IDispatcherCb loginCallback, IAccountActionListener actionListener) {
        Log.d("YSDK login start");
        super.login(activity, loginCallback, actionListener);
        // The listener is set before any login starts, so chooser logins and later YSDK login
        // notifications reach the callback holding this loginCallback.
        YSDKApi.setUserListener(new YSDKLoginCallback(activity, loginCallback));
        // getPlatform gives QQ or WX only when the stored record has flag 0, so this branch reuses
        // an existing login without calling YSDKApi.login.
        if (getPlatform() == ePlatform.QQ || getPlatform() == ePlatform.WX) {

            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);

            userInfo = new UserInfo();
            userInfo.uid = ret.open_id;
            if (getPlatform() == ePlatform.QQ) {
                // The session id is the access token plus a platform suffix, Base64 URL-safe with
                // no line breaks; for token abc on QQ the text abc#QQ becomes YWJjI1FR.
                userInfo.sessionID = Base64.encodeToString((ret.getAccessToken() + "#QQ").getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
            } else {
                userInfo.sessionID = Base64.encodeToString((ret.getAccessToken() + "#WX").getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
            }
            userInfo.name = "name";
            JSONObject loginCfg = JsonMaker.makeLoginResponse(
                    userInfo.uid, userInfo.name, userInfo.sessionID,
                    mGameChannelId, false, "");
            // The stored-record path finishes the login synchronously and never goes through
            // YSDKLoginCallback.
            loginCallback.onFinished(0, loginCfg);
            Log.d("userInfo = " + userInfo);
            Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
        } else {
            Log.d("YSDK dialog login");
            // Each chooser button dismisses the dialog and starts the YSDK login for its platform;
            // the result comes later in YSDKLoginCallback.OnLoginNotify.
            final YybLoginDialog loginDialog = new YybLoginDialog.Builder(activity)
                    .setQqLoginListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            YSDKApi.login(ePlatform.QQ);
                        }
                    })
                    .setWxLoginListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            YSDKApi.login(ePlatform.WX);
                        }
                    })
                    .setCancelable(true).create();
            // This confirm dialog cannot be cancelled, so once the chooser is cancelled the user
            // must either quit the process or go back to the chooser.
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage("要退出游戏吗？")
                    .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ends the whole process at once, with no call to loginCallback.
                            System.exit(0);
                        }
                    })
                    .setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Shows the same chooser instance again, so its button listeners and
                            // cancel handling stay in place.
                            loginDialog.show();
                        }
                    })
                    .setCancelable(false).create();
            // Cancelling the chooser, for example with the back key, opens the quit confirm
            // instead of ending the login, so loginCallback gets no failure code for it.
            loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    alertDialog.show();
                }
            });
            loginDialog.show();
        }
    }


    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        // Logs out of YSDK and reports 22 at once, without waiting for any YSDK notification.
        YSDKApi.logout();
        cb.onFinished(22, null);
    }
    /********
     * 账号相关end
     */



    /***********
     * 支付相关
     */

    @Override
    public void charge(Activity activity, String orderId, String roleId, String roleName,
                       String serverId, String currencyName, String payInfo, int rate,
                       int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb) {
        // Only orderId and realPayMoney are passed on; the rate argument is not used, since
        // startPay scales by ysdkConfig.rate.
        startPay(activity, orderId, realPayMoney, cb);

    }


    @Override
    public void buy(Activity activity, String orderId, String roleId, String roleName,
                    String serverId, String productName, String productID, String payInfo,
                    int productCount, int realPayMoney, String notifyUrl, IDispatcherCb cb) {
        // Takes the same path as charge: product name, id and count are not passed to YSDK.
        startPay(activity, orderId, realPayMoney, cb);
    }

    /**
     * Runs the pay in two steps, a server query through getExtraInfo and then a YSDK recharge. The
     * order number also serves as the recharge bill number, so YSDKPayCallback can post the same
     * order again after paying.
     */
    private void startPay(Activity activity, String consumerBillNo, int price, IDispatcherCb cb) {
        // Indeterminate and not cancellable, so the user waits until one of the three handler
        // methods below dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(activity, null, "请稍候……", true, false);
        getExtraInfo(consumerBillNo, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                dialog.dismiss();
                Log.d("post request to junhai server for YSDK order information, junhai response:\n " + response);
                try {
                    // The server's "ret" decides the branch: any value other than 1 starts a new
                    // recharge, while 1 finishes the charge as success without paying. A response
                    // without "ret" reports 11, as a failed request does.
                    if (response.getInt("ret") != 1) {
                        String zoneId = "1";//分区ID
                        // Integer division comes before scaling: price 650 at rate 10 gives 6 * 10
                        // = 60, and any price below 100 gives 0.
                        String num = price / 100 * ysdkConfig.rate + "";
                        // The bill number goes both to YSDK and into YSDKPayCallback, which
                        // repeats getExtraInfo for it after a successful pay.
                        YSDKApi.recharge(zoneId, num, false, null, consumerBillNo, new YSDKPayCallback(consumerBillNo, cb));
                    } else {
                        //未完成充值订单，直接完成
                        Toast.makeText(activity, "有未完成订单，已完成消费", Toast.LENGTH_SHORT).show();
                        cb.onFinished(0, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    cb.onFinished(11, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dialog.dismiss();
                Log.d("post request to junhai server for YSDK order information, OnFailure junhai response:\n " + errorResponse + "\n" + throwable.getMessage());
                cb.onFinished(11, null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dialog.dismiss();
                Log.d("post request to junhai server for YSDK order information, OnFailure junhai response:\n " + responseString + "\n" + throwable.getMessage());
                // A network or server failure reports 11, the same code as a pay failure. Both
                // failure overloads do so: a failure with no body or a JSON body takes the other.
                cb.onFinished(11, null);
            }
        });
    }

    /**
     * YSDK充值回调
     */
    protected class YSDKPayCallback implements PayListener {

        /**
         * Order number used to post the order to the server again once YSDK reports success or an
         * unknown state.
         */
        private final String consumerBillNo;
        private final IDispatcherCb payCallback;

        public YSDKPayCallback(String consumerBillNo, IDispatcherCb cb) {
            this.consumerBillNo = consumerBillNo;
            this.payCallback = cb;
        }

        @Override
        public void OnPayNotify(PayRet payRet) {
            // ret 0 means YSDK returned a pay state to inspect; any other ret is sorted by flag
            // instead. A payState outside 0, -1, 1 and 2 sends nothing to payCallback.
            if (payRet.ret == 0) {
                switch (payRet.payState) {
                    case 0:
                    case -1:
                        Log.d("YSDK pay success or pay unknown");
                        // Posts the order again with a handler that ignores the reply, then
                        // reports 0 without waiting for that post to finish.
                        getExtraInfo(consumerBillNo, new JsonHttpResponseHandler());
                        payCallback.onFinished(0, null);
                        break;
                    // State 1 reports 12, the same code as the 4001 cancel below, while state 2
                    // reports 11.
                    case 1:
                        payCallback.onFinished(12, null);
                        break;
                    case 2:
                        payCallback.onFinished(11, null);
                        break;
                }
            } else {
                switch (payRet.flag) {
                    case 4001:
                        Log.e("YSDK 支付失败，用户取消" + payRet.toString());
                        payCallback.onFinished(12, null);
                        break;
                    case 4002:
                        Log.e("YSDK 支付失败，参数错误" + payRet.toString());
                        payCallback.onFinished(11, null);
                        break;
                    // Besides failing the pay with 11, this ends the session: the account listener
                    // is told of the logout and YSDK is logged out as well.
                    case 3100:
                        Log.e("登陆态过期，请重新登陆：" + payRet.toString());
                        payCallback.onFinished(11, null);
                        accountActionListener.onAccountLogout();
                        YSDKApi.logout();
                        break;
                    default:
                        Log.e("YSDK 支付异常" + payRet.toString());
                        payCallback.onFinished(11, null);
                        break;
                }
            }
        }
    }


    /***************
     * 支付END
     */


    /*****************
     * app生命周期
     */

    @Override
    public void exit(Activity context, IDispatcherCb cb) {
        Log.d("ysdk exit");
        // Reports 26 at once; no YSDK exit call or dialog is made here.
        cb.onFinished(26, null);
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d("ysdk onCreate");
        super.onCreate(activity);
        YSDKApi.onCreate(activity);
        // Crash reports get no extra message or data, since both methods of the bugly callback
        // return null.
        YSDKApi.setBuglyListener(new YSDKBuglyCallback());
        // The launch intent is handled here, while intents delivered later reach YSDK through
        // onNewIntent.
        YSDKApi.handleIntent(activity.getIntent());
    }

    @Override
    public void onResume(Activity resumeActivity, IDispatcherCb resumeCb) {
        // Each lifecycle method calls the superclass first and then passes the same Activity to
        // the matching YSDKApi method.
        Log.d("ysdk onResume");
        super.onResume(resumeActivity, resumeCb);
        YSDKApi.onResume(resumeActivity);
    }

    @Override
    public void onPause(Activity pauseActivity) {
        Log.d("ysdk onPause");
        super.onPause(pauseActivity);
        YSDKApi.onPause(pauseActivity);
    }

    @Override
    public void onStop(Activity stopActivity) {
        Log.d("ysdk onStop");
        super.onStop(stopActivity);
        YSDKApi.onStop(stopActivity);
    }

    @Override
    public void onDestroy(Activity destroyActivity) {
        Log.d("ysdk onDestroy");
        super.onDestroy(destroyActivity);
        YSDKApi.onDestroy(destroyActivity);
    }

    @Override
    public void onRestart(Activity restartActivity) {
        Log.d("ysdk onRestart");
        super.onRestart(restartActivity);
        YSDKApi.onRestart(restartActivity);
    }

    @Override
    public void onNewIntent(Activity newIntentActivity, Intent intent) {
        Log.d("ysdk onNewIntent");
        super.onNewIntent(newIntentActivity, intent);
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activityResultActivity, int requestCode, int resultCode, Intent data) {
        Log.d("ysdk onActivityResult");
        super.onActivityResult(activityResultActivity, requestCode, resultCode, data);
        // Only request code, result code and data are forwarded, since YSDKApi.onActivityResult
        // takes no Activity.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取当前登陆态的平台，未登录时返回None
     */
    public ePlatform getPlatform() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        // Any nonzero flag gives None. The record is read fresh on each call, so two calls can
        // return different platforms if the record changes between them.
        return ret.flag == 0 ? ePlatform.getEnum(ret.platform) : ePlatform.None;
    }

    /**
     * Posts the order and the current login tokens to the extra-info URL with an MD5 sign.
     * startPay uses the reply to decide whether to recharge, and YSDKPayCallback calls it again
     * after a pay.
     */
    protected void getExtraInfo(String consumerBillNo, JsonHttpResponseHandler handler) {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);

        // The same time value goes into both the signed string and the posted time field, so the
        // two always match.
        String time = String.valueOf(Time.unixTime());
        // The signed string lists its fields in alphabetical key order and includes pay_sign,
        // which is not itself posted; extra_info is left out of the sign.
        String input = "channel_id=" + mChannelId
                + "&game_channel_id=" + mGameChannelId
                + "&game_id=" + SdkInfo.getInstance().getGameId()
                + "&order_sn=" + consumerBillNo
                + "&pay_sign=" + SdkInfo.getInstance().getPaySign()
                + "&time=" + time;
        String sign = EncryptUtil.md5(input);

        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("openid", ret.open_id);
        extraMap.put("pf", ret.pf);
        extraMap.put("pfkey", ret.pf_key);
        extraMap.put("pay_token", ret.getPayToken());
        Log.d("getPlatform() = " + getPlatform());
        // getPlatform is read again for each check, so a record whose platform is neither QQ nor
        // WX leaves app_id, the session fields, platform and openkey out of extraMap.
        if (getPlatform() == ePlatform.QQ) {
            extraMap.put("app_id", ysdkConfig.qqAppId);
            extraMap.put("session_id", "openid");
            extraMap.put("session_type", "kp_actoken");
            extraMap.put("platform", "QQ");
            // QQ uses the pay token as openkey while WX uses the access token; cancel_openkey
            // below is the access token for both.
            extraMap.put("openkey", ret.getPayToken());
        } else if (getPlatform() == ePlatform.WX) {
            extraMap.put("app_id", ysdkConfig.wxAppId);
            extraMap.put("session_id", "hy_gameid");
            extraMap.put("session_type", "wc_actoken");
            extraMap.put("platform", "WX");
            extraMap.put("openkey", ret.getAccessToken());
        }
        extraMap.put("cancel_openkey", ret.getAccessToken());
        RequestParams params = new RequestParams();
        params.put("game_id", SdkInfo.getInstance().getGameId());
        params.put("channel_id", mChannelId);
        params.put("game_channel_id", mGameChannelId);
        params.put("order_sn", consumerBillNo);
        params.put("time", time);
        // The whole extraMap travels as one URL-encoded JSON string in the extra_info field.
        params.put("extra_info", HttpParam.map2JsonURLEncodeString(extraMap));
        params.put("sign", sign);
        AsyncHttpClientInstance.post(UrlInfo.getExtraInfoUrl(), params, handler);
    }

    /*********
     * 生命周期end
     */




    /**********
     * 回调
     */
    /***
     * YSDK Bugly回调
     */
    protected class YSDKBuglyCallback implements BuglyListener {
        @Override
        public String OnCrashExtMessageNotify() {
            return null;
        }

        @Override
        public byte[] OnCrashExtDataNotify() {
            return null;
        }

    }

    /***
     * YSDK登陆回调
     */
    protected class YSDKLoginCallback implements UserListener {

        private final IDispatcherCb loginCallback;
        private final Activity activity;

        public YSDKLoginCallback(Activity activity, IDispatcherCb cb) {
            this.loginCallback = cb;
            this.activity = activity;
        }

        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            Log.d(getClass().getSimpleName() + " OnLoginNotify called");
            // Flags not listed here, for example an unknown failure code, report 4 like the
            // listed failures.
            switch (userLoginRet.flag) {
                case 0://登录成功

                    Log.d("YSDK login Success");

                    // A successful login replaces userInfo, which login also sets on its
                    // stored-record path.
                    userInfo = new UserInfo();
                    userInfo.uid = userLoginRet.open_id;
                    // The suffix comes from getPlatform, which rereads the record, not from
                    // userLoginRet; any platform other than QQ, None included, gets #WX.
                    if (getPlatform() == ePlatform.QQ) {
                        userInfo.sessionID = Base64.encodeToString((userLoginRet.getAccessToken() + "#QQ").getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                    } else {
                        userInfo.sessionID = Base64.encodeToString((userLoginRet.getAccessToken() + "#WX").getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                    }
                    userInfo.name = "name";

                    JSONObject loginCfg = JsonMaker.makeLoginResponse(
                            userInfo.uid, userInfo.name, userInfo.sessionID,
                            mGameChannelId, false, "");
                    loginCallback.onFinished(0, loginCfg);
                    Log.d("userInfo = " + userInfo);
                    break;
                // Every failure case reports 4 and differs only in the toast shown; -1 and the
                // default show no toast.
                case -1:
                    Log.e("YSDK login failed");
                    loginCallback.onFinished(4, null);
                    break;
                case 1001:
                case 1002:
                case 1003://QQ登录失败
                    Log.e("YSDK login failed");
                    Toast.makeText(activity, "QQ登录失败", Toast.LENGTH_LONG).show();
                    loginCallback.onFinished(4, null);
                    break;
                case 1004://未安装手Q
                    Log.e("YSDK login failed");
                    Toast.makeText(activity, "还没有安装QQ客户端哦，不能使用QQ登录", Toast.LENGTH_LONG).show();
                    loginCallback.onFinished(4, null);
                    break;
                case 1005://手Q版本太低
                    Log.e("YSDK login failed");
                    Toast.makeText(activity, "手机手Q版本太低，请升级后重试", Toast.LENGTH_LONG).show();
                    loginCallback.onFinished(4, null);
                    break;
                case 2002:
                case 2003:
                case 2004://微信登录失败
                    Log.e("YSDK login failed");
                    Toast.makeText(activity, "微信登录失败", Toast.LENGTH_LONG).show();
                    loginCallback.onFinished(4, null);
                    break;
                case 2000://未安装微信
                    Log.e("YSDK login failed");
                    Toast.makeText(activity, "还没有安装微信客户端哦，不能使用微信登录", Toast.LENGTH_LONG).show();
                    loginCallback.onFinished(4, null);
                    break;
                case 2001://微信版本太低
                    Log.e("YSDK login failed");
                    Toast.makeText(activity, "手机微信版本太低，请升级后重试", Toast.LENGTH_LONG).show();
                    loginCallback.onFinished(4, null);
                    break;
                case 3100://登录已过期，需要重新登录
                    Log.e("YSDK login failed");
                    Toast.makeText(activity, "您尚未登录或者之前的登录已过期，请重试", Toast.LENGTH_LONG).show();
                    loginCallback.onFinished(4, null);
                    break;
                case 3101://未实名认证
                    Log.e("YSDK login failed");
                    Toast.makeText(activity, "您的账号没有进行实名认证，请实名认证后重试", Toast.LENGTH_LONG).show();
                    loginCallback.onFinished(4, null);
                    break;
                default:
                    Log.e("YSDK login failed");
                    loginCallback.onFinished(4, null);
                    break;
            }
        }

        /**
         * Wakeup results are ignored; intents still reach YSDK through handleIntent in onCreate
         * and onNewIntent.
         */
        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
        }

        @Override
        public void OnRelationNotify(UserRelationRet userRelationRet) {
            Log.d(getClass().getSimpleName() + " OnRelationNotify called");
            // A null or empty relation list reports 4 to the same loginCallback, so that callback
            // can receive 4 after an earlier 0 from OnLoginNotify.
            if (userRelationRet.persons != null && userRelationRet.persons.size() > 0) {
                Log.e("relationRet.persons is good");
            } else {
                Log.e("relationRet.persons is bad");
                loginCallback.onFinished(4, null);
            }
        }
    }
    /************
     * 回调end
     */

}
