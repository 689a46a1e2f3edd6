/*
 * Builds signed parameter maps for server requests. getServerPublicParams seeds a key-sorted map
 * with app id, channel and time. Callers add their own fields, then putSignAndExtraData signs the
 * map and adds device extra data. The sign is computed before the sign and extra_data keys are
 * put, so neither is covered by it.
 */
package prj.chameleon.channelapi.common;

import com.ijunhai.sdk.common.util.Log;

import java.util.Map;
import java.util.TreeMap;

import prj.chameleon.channelapi.SDKManager;
import prj.chameleon.channelapi.util.EncryptUtil;
import prj.chameleon.channelapi.util.MapUtil;
import prj.chameleon.channelapi.util.Time;

public class ServiceInfo {
    public static Map<String, Object> getServerPublicParams() {
        Map<String, Object> ret = new TreeMap<>();
        ret.put(UnionCode.ServerParams.UNION_APP_ID, SDKManager.getInstance().getAppId());
        ret.put(UnionCode.ServerParams.UNION_CHANNEL, SDKManager.getInstance().getChannelId());
        ret.put(UnionCode.ServerParams.TIME, Time.unixTime());
        return ret;
    }

    /**
     * Example: {b=2, a=1} becomes "a=1&b=2" plus the union app key, then MD5. An empty map throws
     * at deleteCharAt(-1).
     */
    public static String getSign(Map<String, Object> map) {
        map = MapUtil.sortMapByKey(map);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        sb.deleteCharAt(sb.length() - 1);

        // logged before the app key is appended so the key stays out of the log
        Log.d("original_sign = " + sb);

        sb.append(SDKManager.getInstance().getUnionAppKey());

        return EncryptUtil.md5(sb.toString());
    }

    public static Map<String, Object> putSignAndExtraData(Map<String, Object> map) {
        map.put(UnionCode.ServerParams.SIGN, getSign(map));
        map.put(UnionCode.ServerParams.EXTRA_DATA, DeviceInfo.getInstance().getExtraData());

        return map;
    }
}
