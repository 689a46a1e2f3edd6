package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ijunhai.sdk.common.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder of the base class of the channels that wrap one channel SDK.
 */
public class SingleSDKChannelAPI {

    /**
     * Name of the channel's JSON config in the app's assets.
     */
    public static final String CONFIG_FILE = "channel_config.json";

    /**
     * Base channel: keeps the logged-in player, the channel ids and the account listener, and reads
     * the channel's config. A channel overrides what its SDK does.
     */
    public abstract static class SingleSDK {

        /**
         * Null until a channel fills it at login.
         */
        protected UserInfo userInfo;
        protected String mChannelId;
        protected String mGameChannelId;
        protected IAccountActionListener accountActionListener;

        /**
         * Set only by the first onCreate; later calls keep that context.
         */
        private Context mContext;
        private JSONObject configJson;

        public abstract String hasUserCenter();

        /**
         * Only logs; cb is never called unless a channel overrides this.
         */
        public void openUserCenter(Activity context, IDispatcherCb cb) {
            Log.d(getClass().getSimpleName() + " openUserCenter");
        }

        /**
         * Reads the channel's config from the assets of the app whose activity reached onCreate.
         * A missing or broken file leaves an empty config.
         */
        public void initCfg() {
            // Reset first so a failed read leaves an empty config, not the previous one.
            configJson = new JSONObject();
            // mContext comes from onCreate. Without it this throws NullPointerException, which is
            // not caught here.
            try (InputStream in = mContext.getAssets().open(CONFIG_FILE)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Read into a non-empty buffer gives at least one byte or -1 at the end, so the
                // loop stops only at the end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Decoded only after all bytes are in, so a UTF-8 character split across two reads
                // stays whole.
                configJson = new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
            } catch (IOException | JSONException e) {
                Log.e("read " + CONFIG_FILE + " failed: " + e.getMessage());
            }
        }

        /**
         * Null before initCfg, never null after it.
         */
        public JSONObject getConfigJson() {
            return configJson;
        }

        public abstract void init(Activity app, boolean isDebug, IDispatcherCb cb);

        /**
         * Keeps the listener that the channel tells when the account is logged out.
         */
        public void login(Activity activity, IDispatcherCb loginCallback, IAccountActionListener actionListener) {
            // Only this sets accountActionListener. A channel that overrides login must call
            // super, or logouts go unreported.
            accountActionListener = actionListener;
        }

        public abstract void logout(Activity activity, IDispatcherCb cb);

        public abstract void charge(Activity activity, String orderId, String roleId, String roleName,
                                    String serverId, String currencyName, String payInfo, int rate,
                                    int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb);

        public abstract void buy(Activity activity, String orderId, String roleId, String roleName,
                                 String serverId, String productName, String productID, String payInfo,
                                 int productCount, int realPayMoney, String notifyUrl, IDispatcherCb cb);

        public abstract void exit(Activity context, IDispatcherCb cb);

        /**
         * Called with the game's main activity, after SDKManager's init: the channel ids are read
         * here, and the app's context is kept for the config.
         */
        public void onCreate(Activity activity) {
            if (mContext == null) {
                mContext = activity.getApplicationContext();
            }
            // Read again on every onCreate, so they follow SdkInfo as SDKManager's init left it.
            mChannelId = SDKManager.getInstance().getChannelId();
            mGameChannelId = SDKManager.getInstance().getGameChannelId();
        }

        /**
         * The lifecycle hooks do nothing by default; onResume's cb is not called.
         */
        public void onResume(Activity activity, IDispatcherCb cb) {
        }

        public void onPause(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onRestart(Activity activity) {
        }

        public void onNewIntent(Activity activity, Intent intent) {
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }
    }
}
