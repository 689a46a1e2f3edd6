/*
 * Gathers device facts for server requests and derives a device UUID, both on demand through
 * SDKManager's singleton, so SDKManager.init must have run first. Each getExtraData call builds a
 * new map under ServerParams keys, with an unreadable IMEI, IMSI or version name turned into an
 * empty string.
 */
package prj.chameleon.channelapi.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ijunhai.sdk.common.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

import prj.chameleon.channelapi.SDKManager;

import prj.chameleon.channelapi.common.UnionCode.ServerParams;

/**
 * The device as the servers see it: the extra_data map sent with requests, and a stable device
 * UUID. Reads through the context that SDKManager's init was given.
 */
public class DeviceInfo {

    private static final DeviceInfo instance = new DeviceInfo();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * A name-based UUID of ANDROID_ID: the same id always gives the same UUID, and a null id
     * becomes the text null and so one fixed UUID.
     */
    public String getDeviceUUID() {
        return UUID.nameUUIDFromBytes(String.valueOf(SDKManager.getInstance().getDeviceId())
                .getBytes(StandardCharsets.UTF_8)).toString();
    }

    public HashMap<String, Object> getExtraData() {
        SDKManager manager = SDKManager.getInstance();
        Context context = manager.getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        HashMap<String, Object> data = new HashMap<>();
        data.put(ServerParams.DEVICE_ID, manager.getDeviceId());
        data.put(ServerParams.IMEI, manager.getIMEI());
        data.put(ServerParams.IMSI, getImsi(context));
        data.put(ServerParams.PACKAGE_NAME, context.getPackageName());
        data.put(ServerParams.APPLICATION_VERSION, getVersionName(context));
        data.put(ServerParams.SDK_VERSION, SdkInfo.VERSION);
        data.put(ServerParams.DEVICE_NAME, Build.MODEL);
        data.put(ServerParams.SYSTEM_VERSION, manager.getAndroidVersion());
        // Width then height in pixels, for example 1080x1920.
        data.put(ServerParams.SCREEN_SIZE, metrics.widthPixels + "x" + metrics.heightPixels);
        return data;
    }

    private static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            // A null IMSI becomes empty too, the same as a denied permission.
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            Log.w("getImsi: " + e.getMessage());
            return "";
        }
    }

    private static String getVersionName(Context context) {
        try {
            // The version name is read for the app's own package; the catch returns empty if that
            // lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
