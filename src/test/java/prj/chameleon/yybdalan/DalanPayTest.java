/*
 * Tests YybDalanChannelAPI's buy after a QQ login. Buy posts to the check-payment path and then
 * either recharges through YSDKApi or, when StubServer is given a cashier URL, starts
 * WebViewActivity on that page. The page's JavaScript bridge reads the pay parameters and calls
 * PayManager. The Alipay and Yibao tests call PayManager straight from that page and check the
 * order request, its MD5 sign and the raw codes sent back. The last test checks the analysis
 * report.
 */
package prj.chameleon.yybdalan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.qq.e.track.GDTTracker;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import prj.chameleon.GameTestBase;
import prj.chameleon.channelapi.pay.PayFactory.PayType;
import prj.chameleon.channelapi.pay.PayManager;
import prj.chameleon.channelapi.ui.webview.JavaInterface;
import prj.chameleon.channelapi.ui.webview.WebViewActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DalanPayTest extends GameTestBase {
    /**
     * The page is checked three times: against the intent extra, against the WebView's loaded URL
     * and against the bridge's url param.
     */
    private static final String CASHIER = "https://payments.paygateway.example/cashier?order=9";
    private YybDalanChannelAPI dalan;
    /**
     * Shared by every buy in a test, so codes pile up in call order and each await counts the
     * running total.
     */
    private final Results gameResults = new Results();

    @Before
    public void joinAndLogin() {
        dalan = join(new YybDalanChannelAPI());
        login(dalan, ePlatform.QQ);
    }

    private void buy() {
        dalan.buy(game, "order-9", "r1", "role", "s1", "gem", "p1", "60 gems", 60, 600, "http://notify.example/cb", gameResults);
    }

    /**
     * Polls for up to about ten seconds, idling the main looper each round, since the request may
     * arrive after the call returns.
     */
    private static StubServer.Request awaitRequest(String path) throws InterruptedException {
        for (int i = 0; i < 1000 && StubServer.last(path) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull(path, StubServer.last(path));
        return StubServer.last(path);
    }

    /** Buys with the cashier route; returns the page the game's activity started. */
    private WebViewActivity openCashier() throws InterruptedException {
        StubServer.setCashierUrl(CASHIER);
        buy();
        Intent started = null;
        // The activity is started only after the server answers, so the loop polls for it.
        for (int i = 0; i < 1000 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(game).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(CASHIER, started.getStringExtra(WebViewActivity.PARAM_URL));
        // Robolectric does not launch started activities, so the page is built from the captured
        // intent.
        return Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
    }

    private static JavaInterface bridge(WebViewActivity page) {
        // The WebView is the first child of the content view; the bridge is the object registered
        // under JS_INTERFACE_NAME.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(CASHIER, shadowOf(webView).getLastLoadedUrl());
        return (JavaInterface) shadowOf(webView).getJavascriptInterface(WebViewActivity.JS_INTERFACE_NAME);
    }

    @Test
    public void emptyUrlTakesTheYsdkRoute() throws Exception {
        // Pay state 0 makes the recharge succeed, so the game gets 0 and the tracker logs a cost
        // event.
        YSDKApi.setRechargeResult(new PayRet(0, 0, 0));
        buy();
        await(gameResults, 1);
        assertEquals(List.of(0), gameResults.codes);
        assertTrue(GDTTracker.calls.contains("logEvent MOBILEAPP_COST"));
        assertTrue(YSDKApi.calls.contains("recharge 1 60 order-9"));

        StubServer.Request request = StubServer.last(StubServer.CHECK_PAYMENT);
        assertEquals("payments.paygateway.example", request.host);
        JSONObject body = new JSONObject(request.body);
        assertEquals("100100", body.getString("union_app_id"));
        assertEquals("yyb", body.getString("union_channel"));
        assertTrue(body.getLong("time") > 1_600_000_000L);
        JSONObject order = body.getJSONObject("order");
        assertEquals("order-9", order.getString("out_trade_no"));
        assertEquals("10", order.getString("rate"));
        assertEquals("600", order.getString("total_charge"));
        assertEquals("10086", order.getJSONObject("extend").getString("game_channel_id"));
        assertEquals("prj.chameleon.channelapi", body.getJSONObject("extra_data").getString("package_name"));
    }

    @Test
    public void checkPaymentRefusedOrFailedAnswersEleven() throws Exception {
        // Check-payment ret 0 and a failed request both answer 11 and log no cost event.
        StubServer.setRet(StubServer.CHECK_PAYMENT, 0);
        buy();
        await(gameResults, 1);
        StubServer.fail(StubServer.CHECK_PAYMENT);
        buy();
        await(gameResults, 2);
        assertEquals(List.of(11, 11), gameResults.codes);
        assertFalse(GDTTracker.calls.contains("logEvent MOBILEAPP_COST"));
    }

    @Test
    public void cashierPageReadsParamsAndPaysThroughTheBridge() throws Exception {
        JavaInterface bridge = bridge(openCashier());
        JSONObject params = new JSONObject(bridge.getPayParams());
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        assertEquals("order-9", params.getString("cp_trade_no"));
        // access_token carries the player's open id, not the access token.
        assertEquals(ret.open_id, params.getString("access_token"));
        assertEquals("600", params.getString("total_fee"));
        assertEquals("10", params.getString("exchange_rate"));
        assertEquals(CASHIER, params.getString("url"));
        assertEquals("100100", params.getString("app_id"));
        assertEquals(36, params.getString("device_id").length());
        assertEquals("prj.chameleon.channelapi", params.getString("package_name"));
        assertEquals("Channel SDK Demo", params.getString("app_name"));
        assertEquals("yyb", params.getString("jh_channel"));

        // With no status set, Alipay answers cancelled, so the game gets 11 and no cost event.
        // After status 9000, the game gets 0 and the event is logged.
        bridge.pay("ALIPAY", "{}");
        await(gameResults, 1);
        assertFalse(GDTTracker.calls.contains("logEvent MOBILEAPP_COST"));
        PayTask.setResultStatus("9000");
        bridge.pay("ALIPAY", "{}");
        await(gameResults, 2);
        assertEquals(List.of(11, 0), gameResults.codes);
        assertTrue(GDTTracker.calls.contains("logEvent MOBILEAPP_COST"));
    }

    /**
     * Returns PayManager's raw code, not the game's: the default cancelled Alipay answer is 33
     * here, where the bridge passed 11.
     */
    private static int payOnce(WebViewActivity page, PayType type) throws InterruptedException {
        Results raw = new Results();
        PayManager.getInstance().invokePay(page, type, new JSONObject(), raw);
        await(raw, 1);
        return raw.codes.get(0);
    }

    @Test
    public void alipaySignsTheOrderAndMapsEachAnswer() throws Exception {
        WebViewActivity page = openCashier();
        assertEquals(33, payOnce(page, PayType.ALIPAY));
        // The expected sign is built from union_app_id, union_channel, time and access_token, plus
        // every order field but extend and union_extend. These are sorted by key, joined as k=v
        // with &, and the union app key is appended before MD5.
        JSONObject body = new JSONObject(StubServer.last(StubServer.ORDER).body);
        JSONObject order = body.getJSONObject("order");
        assertEquals(14, order.getInt("pay_type"));
        Map<String, Object> signed = new TreeMap<>();
        for (String key : new String[]{"union_app_id", "union_channel", "time", "access_token"}) {
            signed.put(key, body.get(key));
        }
        // The method reference turns the keys iterator into an Iterable for the loop.
        for (String key : (Iterable<String>) order::keys) {
            if (!key.equals("extend") && !key.equals("union_extend")) {
                signed.put(key, order.get(key));
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : signed.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        assertEquals(md5(text + "demo_union_app_key"), body.getString("sign"));
        assertEquals("out_trade_no=order-9&total_fee=600&subject=gem", PayTask.getLastOrderInfo());

        // Status 9000 answers 32 and 8000 answers 35. A refused order (ret 0) answers 33, like a
        // cancelled pay, and a failed or ret-less order request answers 36.
        PayTask.setResultStatus("9000");
        assertEquals(32, payOnce(page, PayType.ALIPAY));
        PayTask.setResultStatus("8000");
        assertEquals(35, payOnce(page, PayType.ALIPAY));
        StubServer.setRet(StubServer.ORDER, 0);
        assertEquals(33, payOnce(page, PayType.ALIPAY));
        StubServer.fail(StubServer.ORDER);
        assertEquals(36, payOnce(page, PayType.ALIPAY));
        StubServer.setAnswer(StubServer.ORDER, 200, "{}");
        assertEquals(36, payOnce(page, PayType.ALIPAY));
    }

    @Test
    public void yibaoPlacesTheOrderAndWeixinIsRefused() throws Exception {
        WebViewActivity page = openCashier();
        Results raw = new Results();
        // Yibao shows a progress dialog while it posts the order with pay_type 15 (Alipay uses
        // 14), then answers 38 with the order in its data.
        PayManager.getInstance().invokePay(page, PayType.YIBAO_PAY, new JSONObject(), raw);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        await(raw, 1);
        assertFalse(progress.isShowing());
        assertEquals(List.of(38), raw.codes);
        assertTrue(new JSONObject(raw.data.get(0).getString("order")).has("alipay_info"));
        assertEquals(15, new JSONObject(StubServer.last(StubServer.ORDER).body).getJSONObject("order").getInt("pay_type"));

        // Weixin is refused at once with a toast and sends nothing to the callback, so there is
        // still one code.
        PayManager.getInstance().invokePay(page, PayType.WEIXIN_PAY, new JSONObject(), raw);
        assertEquals("不支持的支付类型", ShadowToast.getTextOfLatestToast());
        assertEquals(1, raw.codes.size());
    }

    @Test
    public void uploadDataReportsTheEvent() throws Exception {
        openCashier();
        PayManager.getInstance().uploadData("first_pay");
        StubServer.Request request = awaitRequest(StubServer.ANALYSIS_REPORT);
        assertEquals("report.example", request.host);
        JSONObject body = new JSONObject(request.body);
        assertEquals("demo_statistics_id", body.getString("analysis_id"));
        assertEquals("prj.chameleon.channelapi", body.getJSONObject("device").getString("package_name"));
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        JSONObject event = body.getJSONObject("event_record");
        // user_name is the open id from the QQ login record.
        assertEquals(ret.open_id, event.getString("user_name"));
        assertEquals("first_pay", event.getString("event"));
        assertTrue(event.getLong("create_time") > 1_600_000_000L);
    }
}
