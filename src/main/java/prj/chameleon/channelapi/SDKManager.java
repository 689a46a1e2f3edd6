/*
 * Holds the SDK's single SDKManager, which init fills with the application context and which then
 * answers id and device queries. Ids and keys are fetched from SdkInfo on each call, and device
 * values are read from Android when asked. Any lookup that needs the context works only after
 * init.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ijunhai.sdk.common.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import prj.chameleon.channelapi.common.SdkInfo;
import prj.chameleon.channelapi.iapi.ICallback;
import prj.chameleon.channelapi.iapi.ISDKManager;
import prj.chameleon.channelapi.iapi.IUnionSDK;

/**
 * The SDK's entry point: the game calls init once with its main activity. The ids and keys come
 * from the manifest's meta-data through SdkInfo, the device values from the device itself.
 */
public class SDKManager implements ISDKManager, IUnionSDK {

    private static final SDKManager instance = new SDKManager();

    /**
     * Null until init; getIMEI and getDeviceId dereference it and so throw NullPointerException if
     * called before init.
     */
    private Context context;

    private SDKManager() {
    }

    public static SDKManager getInstance() {
        return instance;
    }

    @Override
    public void init(Activity activity, ICallback callback) {
        // The application context is kept rather than the activity, so this singleton does not
        // hold on to the activity after it is destroyed.
        context = activity.getApplicationContext();
        SdkInfo.getInstance().initSdk(context);
        Log.d("SDKManager init, channel: " + getChannelId());
        // The callback runs synchronously, with code 0 and null data, before init returns.
        callback.onFinished(0, null);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public String getAppId() {
        return SdkInfo.getInstance().getAppId();
    }

    @Override
    public String getAppKey() {
        return SdkInfo.getInstance().getAppKey();
    }

    public String getUnionAppKey() {
        return SdkInfo.getInstance().getJHSign();
    }

    @Override
    public String getChannelId() {
        return SdkInfo.getInstance().getChannelId();
    }

    public String getGameChannelId() {
        return SdkInfo.getInstance().getGameChannelId();
    }

    @Override
    public String getStatisticsId() {
        return SdkInfo.getInstance().getStatisticsId();
    }

    public String getUnionAnalysisId() {
        return getStatisticsId();
    }

    /**
     * Empty where the app may not read the phone's identity.
     */
    public String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei();
            // A null IMEI also becomes empty, so callers never get null from here.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            Log.w("getIMEI: " + e.getMessage());
            return "";
        }
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The first IPv4 address of a network interface that is not the loopback, or "" when none.
     */
    public String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list the interfaces ends in the same empty string as finding none.
            Log.w("getLocalIpAddress: " + e.getMessage());
        }
        return "";
    }

    public String getAndroidSDKLevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
