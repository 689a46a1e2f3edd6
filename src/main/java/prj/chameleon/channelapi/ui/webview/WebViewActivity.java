/*
 * Opens a JavaScript-enabled WebView that fills the activity and registers a JavaInterface bound
 * to this activity for the page. It then loads the URL from the PARAM_URL extra; a missing extra
 * gives a null URL.
 */
package prj.chameleon.channelapi.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.ijunhai.sdk.common.util.Log;

/**
 * Shows the cashier page at the PARAM_URL extra; the page's script reaches the SDK through
 * JavaInterface.
 */
public class WebViewActivity extends Activity {

    public static final String PARAM_URL = "PARAM_URL";
    /**
     * The name the page's script uses to reach the bridge, and the key the tests use to fetch it.
     */
    public static final String JS_INTERFACE_NAME = "JavaInterface";

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl so that the page can find the bridge while it loads.
        webView.addJavascriptInterface(new JavaInterface(this), JS_INTERFACE_NAME);
        setContentView(webView);
        String url = getIntent().getStringExtra(PARAM_URL);
        Log.i("WebViewActivity load " + url);
        webView.loadUrl(url);
    }
}
