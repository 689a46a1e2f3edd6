/*
 * Drives YSDKChannelAPI, and in one test YybDalanChannelAPI, against the YSDKApi, GDTTracker and
 * StubServer classes that GameTestBase resets before each test. Login tests either store a record
 * first, press the login dialog's buttons or feed results into YSDKApi's user listener. Pay tests
 * log in, set the recharge answer or the server's reply, then read back the callback codes, the
 * YSDKApi call log and the form posted to the extra-info path.
 */
package prj.chameleon.ysdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;

import com.qq.e.track.GDTTracker;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import prj.chameleon.GameTestBase;
import prj.chameleon.yybdalan.YybDalanChannelAPI;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YSDKChannelTest extends GameTestBase {
    private YSDKChannelAPI ysdk;

    @Before
    public void joinChannel() {
        // join asserts that init answered 0, so each test starts from a channel whose config
        // initCfg has loaded.
        ysdk = join(new YSDKChannelAPI());
    }

    @Test
    public void initCfgReadsTheShippedConfig() {
        assertEquals("1106000001", ysdk.ysdkConfig.qqAppId);
        assertEquals("demo_qq_app_key", ysdk.ysdkConfig.qqAppKey);
        assertEquals("wx0000000000000001", ysdk.ysdkConfig.wxAppId);
        assertEquals("demo_wx_app_key", ysdk.ysdkConfig.wxAppKey);
        assertEquals(10, ysdk.ysdkConfig.rate);
        assertFalse(ysdk.ysdkConfig.isTest);
    }

    @Test
    public void lifecycleReachesYsdkAndTracker() {
        // Clears the record, call log and listeners that join and the YSDK channel set, so the log
        // holds only what this channel causes.
        YSDKApi.reset();
        YybDalanChannelAPI dalan = new YybDalanChannelAPI();
        dalan.onCreate(game);
        assertSame(game.getIntent(), YSDKApi.getLastIntent());
        assertNull(YSDKApi.getBuglyListener().OnCrashExtMessageNotify());
        dalan.onResume(game, new Results());
        dalan.onPause(game);
        dalan.onStop(game);
        dalan.onDestroy(game);
        dalan.onRestart(game);
        dalan.onNewIntent(game, new Intent("again"));
        dalan.onActivityResult(game, 7, 1, null);
        // The log follows the call order, except that onCreate and onNewIntent also pass their
        // intent to handleIntent, and onActivityResult forwards request code 7 and result code 1.
        assertEquals(List.of("onCreate", "handleIntent", "onResume", "onPause", "onStop", "onDestroy",
                "onRestart", "handleIntent", "onActivityResult 7 1"), YSDKApi.calls);
        // handleIntent keeps only the last intent, so the one from onNewIntent replaces the launch
        // intent.
        assertEquals("again", YSDKApi.getLastIntent().getAction());
        // Of the eight lifecycle calls, just two reach the tracker: a session start, then a
        // session end.
        assertEquals(List.of("onSessionStart", "onSessionEnd"), GDTTracker.calls);
    }

    /**
     * While logged out, the record read here has flag 3100 and platform None.
     */
    private static UserLoginRet record() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret;
    }

    private static void assertLoginResponse(JSONObject data, String suffix) throws Exception {
        UserLoginRet ret = record();
        assertEquals(ret.open_id, data.getString("uid"));
        assertEquals("10086", data.getString("game_channel_id"));
        // The session id is the access token followed by the platform suffix, such as "#QQ",
        // encoded as URL-safe Base64 without line breaks.
        String session = Base64.encodeToString((ret.getAccessToken() + suffix).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        assertEquals(session, data.getString("session_id"));
    }

    /**
     * With no stored record, login shows a YybLoginDialog instead of answering at once.
     */
    private AlertDialog loginDialog(Results results) {
        ysdk.login(game, results, () -> accountLogouts++);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof YybLoginDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void loginDialogLogsInWithQqOrWxAndCancelAsksToQuit() throws Exception {
        Results qq = new Results();
        // The positive button logs in with QQ and the negative one with WX, as the suffixes
        // checked below show. The answer comes through the main looper, hence await.
        loginDialog(qq).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(qq, 1);
        assertEquals(List.of(0), qq.codes);
        assertLoginResponse(qq.data.get(0), "#QQ");

        // Logout clears the stored record, so the next login shows the dialog again instead of
        // reusing the QQ record.
        YSDKApi.logout();
        Results wx = new Results();
        loginDialog(wx).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(wx, 1);
        assertEquals(List.of(0), wx.codes);
        assertLoginResponse(wx.data.get(0), "#WX");
        assertEquals(ePlatform.WX, ysdk.getPlatform());

        YSDKApi.logout();
        AlertDialog login = loginDialog(new Results());
        // Cancelling hides the login dialog and shows the quit prompt. Its positive button brings
        // the login dialog back.
        login.cancel();
        ShadowLooper.idleMainLooper();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("要退出游戏吗？", shadowOf(quit).getMessage().toString());
        assertFalse(login.isShowing());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(login.isShowing());
    }

    @Test
    public void storedRecordLogsInAtOnce() throws Exception {
        // A record stored before login makes the channel answer 0 at once, with no dialog and with
        // the success toast, on QQ and WX alike.
        for (ePlatform platform : new ePlatform[]{ePlatform.QQ, ePlatform.WX}) {
            YSDKApi.login(platform);
            Results results = new Results();
            ysdk.login(game, results, () -> accountLogouts++);
            assertEquals(List.of(0), results.codes);
            assertLoginResponse(results.data.get(0), "#" + platform.name());
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void loginFailuresAnswerFourWithTheirToast() {
        Map<Integer, String> toasts = new HashMap<>();
        toasts.put(1002, "QQ登录失败");
        toasts.put(1004, "还没有安装QQ客户端哦，不能使用QQ登录");
        toasts.put(1005, "手机手Q版本太低，请升级后重试");
        toasts.put(2003, "微信登录失败");
        toasts.put(2000, "还没有安装微信客户端哦，不能使用微信登录");
        toasts.put(2001, "手机微信版本太低，请升级后重试");
        toasts.put(3100, "您尚未登录或者之前的登录已过期，请重试");
        toasts.put(3101, "您的账号没有进行实名认证，请实名认证后重试");
        Results results = new Results();
        loginDialog(results);
        // Each failure flag has its own toast, so each toast is read right after its notify.
        for (Map.Entry<Integer, String> entry : toasts.entrySet()) {
            UserLoginRet failed = new UserLoginRet();
            failed.flag = entry.getKey();
            YSDKApi.getUserListener().OnLoginNotify(failed);
            assertEquals(entry.getValue(), ShadowToast.getTextOfLatestToast());
        }
        // Flag -1 and a relation notify each also answer 4, so the callback ends with eight plus
        // two fours.
        UserLoginRet failed = new UserLoginRet();
        failed.flag = -1;
        YSDKApi.getUserListener().OnLoginNotify(failed);
        YSDKApi.getUserListener().OnRelationNotify(new UserRelationRet());
        List<Integer> fours = new ArrayList<>();
        for (int i = 0; i < toasts.size() + 2; i++) {
            fours.add(4);
        }
        assertEquals(fours, results.codes);
    }

    @Test
    public void logoutExitAndUserCenter() {
        login(ysdk, ePlatform.QQ);
        Results results = new Results();
        ysdk.logout(game, results);
        assertEquals(ePlatform.None, ysdk.getPlatform());
        ysdk.exit(game, results);
        assertEquals("ysdk", ysdk.hasUserCenter());
        ysdk.openUserCenter(game, results);
        assertTrue(YSDKApi.calls.contains("performFeature bbs"));
        // One callback serves all three calls, so its codes are in call order: logout answers 22,
        // exit 26 and openUserCenter 0.
        assertEquals(List.of(22, 26, 0), results.codes);
    }

    /**
     * Splits the form body on & and on the first = of each pair, then URL-decodes the value.
     */
    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }

    @Test
    public void chargePostsSignedExtraInfoThenRecharges() throws Exception {
        login(ysdk, ePlatform.QQ);
        Results results = new Results();
        // Charge shows a progress dialog while it posts to the extra-info path, then recharges.
        // The default recharge answer, pay state 2, reaches the game as 11.
        ysdk.charge(game, "order-1", "r1", "role", "s1", "gem", "info", 10, 650, false, "", results);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        await(results, 1);
        assertFalse(progress.isShowing());
        assertEquals(List.of(11), results.codes);

        StubServer.Request request = StubServer.last(StubServer.EXTRA_INFO);
        assertEquals("ysdk.paygateway.example", request.host);
        Map<String, String> form = form(request.body);
        assertEquals("1001", form.get("game_id"));
        assertEquals("yyb", form.get("channel_id"));
        assertEquals("10086", form.get("game_channel_id"));
        assertEquals("order-1", form.get("order_sn"));
        // The sign is the MD5 of channel_id, game_channel_id, game_id, order_sn, pay_sign and
        // time, sorted by name and joined as k=v with &. extra_info is left out, and time is read
        // back from the form.
        assertEquals(md5("channel_id=yyb&game_channel_id=10086&game_id=1001&order_sn=order-1"
                + "&pay_sign=demo_pay_sign&time=" + form.get("time")), form.get("sign"));
        // extra_info is still URL-encoded after the form decode, so it needs a second decode
        // before it parses as JSON.
        JSONObject extra = new JSONObject(URLDecoder.decode(form.get("extra_info"), "UTF-8"));
        UserLoginRet ret = record();
        assertEquals("QQ", extra.getString("platform"));
        assertEquals("1106000001", extra.getString("app_id"));
        // For QQ, openkey carries the pay token and cancel_openkey carries the access token.
        assertEquals("kp_actoken", extra.getString("session_type"));
        assertEquals(ret.getPayToken(), extra.getString("openkey"));
        assertEquals(ret.getAccessToken(), extra.getString("cancel_openkey"));
        assertEquals(ret.open_id, extra.getString("openid"));
        assertTrue(YSDKApi.calls.contains("recharge 1 60 order-1"));
    }

    @Test
    public void buyAnswersEachPayNotify() throws Exception {
        login(ysdk, ePlatform.WX);
        // Each row is the pay answer (ret, flag, payState), the code the game gets and how many
        // server requests follow. Pay states 0 and -1 answer 0 and add a second request after the
        // extra-info post. Pay state 1 and flag 4001 answer 12. Pay state 2, flag 4002 and flag
        // 3100 answer 11.
        Object[][] cases = {
                {new PayRet(0, 0, 0), 0, 2}, {new PayRet(0, 0, -1), 0, 2}, {new PayRet(0, 0, 1), 12, 1},
                {new PayRet(0, 0, 2), 11, 1}, {new PayRet(1, 4001, 0), 12, 1}, {new PayRet(1, 4002, 0), 11, 1},
                {new PayRet(1, 3100, 0), 11, 1}};
        for (Object[] c : cases) {
            StubServer.reset();
            YSDKApi.setRechargeResult((PayRet) c[0]);
            Results results = new Results();
            ysdk.buy(game, "order-2", "r1", "role", "s1", "gem", "p1", "info", 1, 600, "", results);
            await(results, 1);
            assertEquals(c[0].toString(), List.of(c[1]), results.codes);
            // A second request may land after the callback, so the loop waits up to about a second
            // for the expected count.
            for (int i = 0; i < 100 && StubServer.requests().size() < (int) c[2]; i++) {
                Thread.sleep(10);
            }
            assertEquals(c[0].toString(), c[2], StubServer.requests().size());
        }
        // last returns the newest extra-info post, which is the final row's; a WX login sends
        // platform WX and the WX app id.
        JSONObject extra = new JSONObject(URLDecoder.decode(
                form(StubServer.last(StubServer.EXTRA_INFO).body).get("extra_info"), "UTF-8"));
        assertEquals("WX", extra.getString("platform"));
        assertEquals("wx0000000000000001", extra.getString("app_id"));
        // Across the seven rows, the account-logout callback runs exactly once, and the platform
        // ends as None.
        assertEquals(1, accountLogouts);
        assertEquals(ePlatform.None, ysdk.getPlatform());
    }

    @Test
    public void serverRetOneFinishesUnpaidAndFailureAnswersEleven() throws Exception {
        login(ysdk, ePlatform.QQ);
        // Ret 1 on the extra-info path marks an unfinished order: buy answers 0 with a toast and
        // never recharges.
        StubServer.setRet(StubServer.EXTRA_INFO, 1);
        Results done = new Results();
        ysdk.buy(game, "order-3", "r1", "role", "s1", "gem", "p1", "info", 1, 600, "", done);
        await(done, 1);
        assertEquals(List.of(0), done.codes);
        assertEquals("有未完成订单，已完成消费", ShadowToast.getTextOfLatestToast());

        // A failed request, an HTTP 500 even with ret 0, and a 200 with no ret each answer 11.
        // They share one callback, so await waits for 2 and then 3 results.
        StubServer.fail(StubServer.EXTRA_INFO);
        Results failed = new Results();
        ysdk.buy(game, "order-4", "r1", "role", "s1", "gem", "p1", "info", 1, 600, "", failed);
        await(failed, 1);
        assertEquals(List.of(11), failed.codes);
        StubServer.setAnswer(StubServer.EXTRA_INFO, 500, "{\"ret\":0}");
        ysdk.buy(game, "order-5", "r1", "role", "s1", "gem", "p1", "info", 1, 600, "", failed);
        await(failed, 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        StubServer.setAnswer(StubServer.EXTRA_INFO, 200, "{}");
        ysdk.buy(game, "order-6", "r1", "role", "s1", "gem", "p1", "info", 1, 600, "", failed);
        await(failed, 3);
        assertEquals(List.of(11, 11, 11), failed.codes);
        // None of the four buys in this test reached recharge.
        for (String call : YSDKApi.calls) {
            assertFalse(call, call.startsWith("recharge"));
        }
    }
}
