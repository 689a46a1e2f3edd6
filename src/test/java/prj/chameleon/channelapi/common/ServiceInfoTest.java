/*
 * Checks the signing helpers of ServiceInfo and the app identity that SDKManager and SdkInfo read,
 * all on the game that GameTestBase starts before each test. Each sign test rebuilds the expected
 * text by hand and compares its MD5 hex string.
 */
package prj.chameleon.channelapi.common;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import prj.chameleon.GameTestBase;
import prj.chameleon.channelapi.SDKManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ServiceInfoTest extends GameTestBase {

    @Test
    public void signIsMd5OfSortedPairsAndUnionAppKey() throws Exception {
        // A LinkedHashMap keeps the insertion order time, b_key, app, so a match proves getSign
        // sorts the keys itself: the expected text is app=7&b_key=x y&time=1700000000, with the
        // space left unencoded and the union app key appended with no separator.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("time", "1700000000");
        map.put("b_key", "x y");
        map.put("app", "7");
        assertEquals(md5("app=7&b_key=x y&time=1700000000demo_union_app_key"), ServiceInfo.getSign(map));
    }

    @Test
    public void putSignAndExtraDataSignsBeforeAddingThem() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("order", "9");
        // The sign covers only order=9, so extra_data must be added after signing; a sign taken
        // over it as well would not match the digest below.
        ServiceInfo.putSignAndExtraData(map);
        assertEquals(md5("order=9demo_union_app_key"), map.get("sign"));
        assertTrue(((Map<?, ?>) map.get("extra_data")).containsKey("device_id"));
    }

    @Test
    public void sdkInfoReadsTheManifestMetaData() {
        SDKManager manager = SDKManager.getInstance();
        assertEquals("100100", manager.getAppId());
        assertEquals("demo_app_key", manager.getAppKey());
        assertEquals("demo_union_app_key", manager.getUnionAppKey());
        assertEquals("yyb", manager.getChannelId());
        assertEquals("10086", manager.getGameChannelId());
        assertEquals("demo_statistics_id", manager.getStatisticsId());
        assertEquals("1001", SdkInfo.getInstance().getGameId());
        assertEquals("demo_pay_sign", SdkInfo.getInstance().getPaySign());
    }
}
