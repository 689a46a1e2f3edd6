/*
 * Keeps the application Context and reads SDK settings from the app's manifest meta-data, caching
 * each value after its first successful read. initSdk must be called first with a non-null
 * Context, because the instance getters and getRotation reach the package manager or window
 * service through that stored context. Later initSdk calls are ignored. The cached values are
 * static fields shared across the process, except statisticsId, jhSign and paySign, which live on
 * the single instance from getInstance. A read that fails leaves its cache empty, so the next call
 * tries the manifest again.
 */
package prj.chameleon.channelapi.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import com.ijunhai.sdk.common.util.Log;

import prj.chameleon.channelapi.util.Time;

public class SdkInfo {

    private static final String TAG = "YOUYUN";
    public static final String VERSION = "2.0";

    public static final String GAME_ID = "game_id";
    public static final String DEVICE_ID = "device_id";
    public static final String IMEI = "imei";
    public static final String SDK_VERSION = "sdk_version";
    public static final String ANDROID_VERSION = "android_version";
    public static final String ANDROID_SDK_LEVEL = "android_sdk_level";
    public static final String IP_ADDRESS = "ip_addr";
    public static final String CHANNEL_UNSET_DEFAULT_PREFIX = "UNSET";
    public static final String JH_SIGN = "jh_sign";
    protected static final String TIME = "time";

    /**
     * Manifest meta-data names looked up by the getters and isDebugEnable; they must match the
     * android:name entries exactly, including the space inside XML_JH_CHANNEL's value.
     */
    private static final String XML_CHANNEL_ID = "CHANNEL_ID";
    private static final String XML_JH_CHANNEL = "JUNHAI Channel";
    private static final String XML_GAME_ID = "GAME_ID";
    private static final String XML_PAY_SIGN = "PAY_SIGN";
    private static final String XML_JH_SIGN = "JH_SIGN";
    private static final String XML_JH_SIGNUP_SIGN = "JH_SIGNUP_SIGN";
    private static final String XML_JH_APP_ID = "JH_APPID";
    private static final String XML_JH_APP_KEY = "JH_APPKEY";
    private static final String XML_JH_STATISTICS_ID = "JH_STATISTICS_ID";
    private static final String XML_JH_DEBUG = "JUNHAI_DEBUG";
    private static String appKey;
    private static String appId;
    private static String gameId;
    private static String xmlChannel;
    private static String gameChannelId;
    private static String signUpSign;
    /**
     * Process-wide switch flipped by enableStatistics and disableStatistics; it starts true, so
     * statistics count as enabled until someone disables them.
     */
    private static boolean isStatisticsEnable = true;

    /**
     * Created eagerly at class load; with the constructor private, getInstance hands out this one
     * object.
     */
    private static SdkInfo instance = new SdkInfo();

    /**
     * Null until initSdk stores the first non-null Context; being non-null is also what marks
     * initialisation as done.
     */
    private static Context context;
    private String statisticsId;
    private String jhSign;
    private String paySign;

    private SdkInfo() {
    }

    public static SdkInfo getInstance() {
        return instance;
    }

    /**
     * A null argument is only logged and leaves context unset, so a later call with a real Context
     * can still initialise; once set, the first Context is kept.
     */
    public void initSdk(Context context) {
        if(context == null) {
            Log.e(getClass().getSimpleName() + ", context is null");
        } else if(SdkInfo.context != null) {
            Log.d("SdkInfo 只初始化一次, 忽略重复调用");
        } else {
            Log.d(getClass().getSimpleName() + ", init common sdk info");
            SdkInfo.context = context;
            Log.d(getClass().getSimpleName() + ", version: " + VERSION);
        }
    }

    public void enableStatistics() {
        isStatisticsEnable = true;
    }

    public void disableStatistics() {
        isStatisticsEnable = false;
    }

    public boolean isStatisticsEnable() {
        return isStatisticsEnable;
    }

    /**
     * Returns null when initSdk has not run (logged) or the package lookup fails. String.valueOf
     * turns any meta-data type into text, so a value the manifest stored as a number still comes
     * back as a string.
     */
    public String getAppId() {
        String aId = null;
        try {
            if(appId != null)
            {
                aId = appId;
            } else {
                if(context == null) {
                    Log.e("context is null");
                } else {
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    // A missing entry stays null, so it is read again on the next call.
                    appId = info.metaData.containsKey(XML_JH_APP_ID) ? String.valueOf(info.metaData.get(XML_JH_APP_ID)) : null;
                    aId = appId;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return aId;
    }

    public String getAppKey() {
        Log.d("getAppKey.....................................");
        try {
            if(appKey != null) {
                return appKey;
            }
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString yields null when the key is absent or its value is not a String,
            // and that null does not count as cached, so the lookup repeats on the next call.
            appKey = info.metaData.getString(XML_JH_APP_KEY);
            return appKey;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getStatisticsId() {
        try {
            if(statisticsId != null) {
                return statisticsId;
            }
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            statisticsId = info.metaData.getString(XML_JH_STATISTICS_ID);
            return statisticsId;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Delegates to getChannelFromXML, so both share the xmlChannel cache and its fallback.
     */
    public String getChannelId() {
        return getChannelFromXML();
    }

    public String getChannelFromXML() {
        try {
            if(xmlChannel != null) {
                return xmlChannel;
            }

            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // get returns null for an absent key, so toString throws NullPointerException; the
            // broad catch below turns that into the fallback.
            xmlChannel = info.metaData.get(XML_JH_CHANNEL).toString();
            return xmlChannel;

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("new version getChannelFromXML, NameNotFoundException. " + e.getMessage());
            // The fallback is returned but not cached, so every failed call repeats the lookup and
            // builds a new string from the current time.
            return "unset_" + Time.unixTime();
        }
    }

    /**
     * The game channel id from the CHANNEL_ID meta-data, cached like the others.
     */
    public String getGameChannelId() {
        try {
            if(gameChannelId != null) {
                return gameChannelId;
            }
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            gameChannelId = info.metaData.get(XML_CHANNEL_ID).toString();
            return gameChannelId;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("game channel id meta-data not found: " + e.getMessage());
        }
        return null;
    }

    public String getJHSign() {
        try {
            if(jhSign != null) {
                return jhSign;
            }

            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // toString accepts any stored type, unlike the getString reads used for the app key,
            // statistics id and pay sign.
            jhSign = info.metaData.get(XML_JH_SIGN).toString();
            return jhSign;

        } catch (Exception e) {
            e.printStackTrace();
            Log.w("JH_SIGN meta-data not found: " + e.getMessage());
        }
        return null;
    }

    public String getJHSignUpSign() {
        try {
            if (signUpSign != null) {
                return signUpSign;
            }

            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            signUpSign = info.metaData.get(XML_JH_SIGNUP_SIGN).toString();
            return signUpSign;

        } catch (Exception e) {
            e.printStackTrace();
            Log.w("JH_SIGNUP_SIGN meta-data not found: " + e.getMessage());
        }
        return null;
    }

    /**
     * Not cached: each call asks the default display and returns one of the Surface.ROTATION_*
     * constants for its current orientation.
     */
    public int getRotation() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getRotation();
    }

    public String getGameId() {
        try {
            if(gameId != null) {
                return gameId;
            }
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An absent key throws here and the method returns null; nothing is cached.
            gameId = info.metaData.get(XML_GAME_ID).toString();
            return gameId;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GameId meta-data not found: " + e.getMessage());
        }
        return null;
    }

    public String getPaySign() {
        try {
            if(paySign != null) {
                return paySign;
            }
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            paySign = info.metaData.getString(XML_PAY_SIGN);
            return paySign;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("pay sign meta-date not found: " + e.getMessage());
        }
        return null;
    }

    /**
     * Static and given its own Context, so it works before initSdk and never caches. getBoolean
     * gives false for a missing or non-boolean entry, and any exception also yields false.
     */
    public static boolean isDebugEnable(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getBoolean(XML_JH_DEBUG);

        } catch (Exception e) {
            e.printStackTrace();
            Log.w("isDebugEnable error: " + e.getMessage());
        }
        return false;
    }
}
