package prj.chameleon;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.qq.e.track.GDTTracker;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SDKManager;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A game as it joins the SDK: its main activity, SDKManager's init, then the channel's onCreate,
 * initCfg and init; the stand-ins start afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected Activity game;

    /** Records each result a callback gets. */
    public static class Results implements IDispatcherCb {
        public final List<Integer> codes = new ArrayList<>();
        public final List<JSONObject> data = new ArrayList<>();

        @Override
        public void onFinished(int code, JSONObject json) {
            codes.add(code);
            data.add(json);
        }
    }

    @Before
    public void startGame() throws Exception {
        StubServer.start();
        StubServer.reset();
        YSDKApi.reset();
        GDTTracker.calls.clear();
        PayTask.setResultStatus(null);
        // setup() runs create, start and resume.
        game = Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Results init = new Results();
        SDKManager.getInstance().init(game, init);
        assertEquals(List.of(0), init.codes);
    }

    /** The channel as the game starts it: onCreate, initCfg, then init, which answers 0. */
    protected <T extends SingleSDKChannelAPI.SingleSDK> T join(T channel) {
        channel.onCreate(game);
        channel.initCfg();
        Results init = new Results();
        channel.init(game, true, init);
        assertEquals(List.of(0), init.codes);
        return channel;
    }

    /** Logs in with a stored record of the platform, as a returning player does. */
    protected void login(SingleSDKChannelAPI.SingleSDK channel, ePlatform platform) {
        YSDKApi.login(platform);
        Results login = new Results();
        // Each logout the channel reports is counted in accountLogouts.
        channel.login(game, login, () -> accountLogouts++);
        assertEquals(List.of(0), login.codes);
    }

    protected int accountLogouts;

    /** Runs the main looper until the callback has n results, for at most ten seconds. */
    protected static void await(Results results, int n) throws InterruptedException {
        // 1000 rounds of 10 ms make the ten seconds; idling runs what was posted to the main
        // thread, and the sleep lets background requests to the stub server progress.
        for (int i = 0; i < 1000 && results.codes.size() < n; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more idle runs what was posted with the last result, such as closing a progress
        // dialog.
        ShadowLooper.idleMainLooper();
        assertTrue("waited for " + n + " results, got " + results.codes, results.codes.size() >= n);
    }

    protected static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // The sign 1 keeps the digest positive, and %032x keeps leading zeros: a digest starting
        // 0x0f gives "0f…", not "f…".
        return String.format("%032x", new BigInteger(1, digest));
    }
}
