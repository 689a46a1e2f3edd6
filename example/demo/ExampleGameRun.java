/*
 * Plays a full session against StubServer on Robolectric's main looper: setup runs DemoGame's
 * onCreate and onResume, then each step fires a request and waits for the result count to climb.
 * The second buy starts WebViewActivity, which the test builds from the captured intent; it then
 * calls the activity's JavaInterface directly, as the page's script would.
 */
package demo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import prj.chameleon.channelapi.ui.webview.JavaInterface;
import prj.chameleon.channelapi.ui.webview.WebViewActivity;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs DemoGame on Robolectric, the Android host here, against the server stand-in: the player logs
 * in with QQ and buys twice, once by the YSDK route and once through the cashier page, whose script
 * is played here by calling its bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    /**
     * Polls up to 1000 times, idling the main looper so posted callbacks run and sleeping 10 ms
     * each round, which gives about ten seconds before the assertion fails.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("the game got no answer in ten seconds");
        }
    }

    @Test
    public void play() throws Exception {
        StubServer.start();
        ActivityController<DemoGame> controller = Robolectric.buildActivity(DemoGame.class).setup();
        DemoGame game = controller.get();

        // Counts are taken relative to what setup's callbacks already added, such as SDK init's.
        int started = game.results;
        game.login();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> game.results == started + 1);

        StubServer.setCashierUrl("");
        game.buy("order-1");
        runUntil(() -> game.results == started + 2);

        StubServer.setCashierUrl("https://payments.paygateway.example/cashier");
        game.buy("order-2");
        runUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent page = shadowOf(game).getNextStartedActivity();
        WebViewActivity cashier = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView webView = (WebView) ((ViewGroup) cashier.findViewById(android.R.id.content)).getChildAt(0);
        JavaInterface bridge = (JavaInterface) shadowOf(webView).getJavascriptInterface(WebViewActivity.JS_INTERFACE_NAME);
        System.out.println("cashier page " + shadowOf(webView).getLastLoadedUrl() + " reads " + bridge.getPayParams());
        // JavaInterface.pay posts the pay to the UI thread, so the result only arrives while
        // runUntil idles the looper.
        bridge.pay("ALIPAY", bridge.getPayParams());
        runUntil(() -> game.results == started + 3);
        controller.pause().stop().destroy();
    }
}
