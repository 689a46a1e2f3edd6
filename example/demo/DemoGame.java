/*
 * Drives the channel as a game would: onCreate starts SDKManager and then the channel, login and
 * buy place requests, and every lifecycle hook is passed on to the channel. Each request gets its
 * own printer callback, which bumps results and prints one line, so a caller can wait for answers
 * by watching the count.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SDKManager;
import prj.chameleon.yybdalan.YybDalanChannelAPI;

/**
 * A small game's main activity: it starts the SDK and the channel, forwards its lifecycle, logs the
 * player in and buys; each callback prints its code and data on one line.
 */
public class DemoGame extends Activity {
    private final YybDalanChannelAPI channel = new YybDalanChannelAPI();
    /** How many results the callbacks have printed. */
    public int results;

    /**
     * Each call makes a fresh callback labelled with what, so every printed line shows which
     * request answered.
     */
    private IDispatcherCb printer(final String what) {
        return (int code, JSONObject data) -> {
            results++;
            System.out.println(what + ": code " + code + ", data " + data);
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDKManager's init answers at once with code 0, so results is already 1 before the
        // channel starts. It must come before channel.onCreate, because SingleSDK.onCreate reads
        // the channel ids through SDKManager.
        SDKManager.getInstance().init(this, printer("SDK init"));
        channel.onCreate(this);
        channel.initCfg();
        channel.init(this, false, printer("channel init"));
    }

    public void login() {
        channel.login(this, printer("login"), () -> System.out.println("account logged out"));
    }

    public void buy(String orderId) {
        // The arguments follow SingleSDK.buy: role id, role name and server, then product name,
        // product id and pay info, a product count of 60 and a real pay of 600.
        channel.buy(this, orderId, "role-1", "Hero", "s1", "60 gems", "gem60", "60 gems", 60, 600,
                "http://notify.example/pay", printer("buy " + orderId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        channel.onResume(this, printer("resume"));
    }

    @Override
    protected void onPause() {
        channel.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        channel.onStop(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        channel.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        channel.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        channel.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        channel.onActivityResult(this, requestCode, resultCode, data);
    }
}
