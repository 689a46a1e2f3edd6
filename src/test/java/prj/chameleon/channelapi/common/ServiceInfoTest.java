package prj.chameleon.channelapi.common;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import prj.chameleon.GameTestBase;

import static org.junit.Assert.assertEquals;

public class ServiceInfoTest extends GameTestBase {

    @Test
    public void signIsMd5OfSortedPairsAndUnionAppKey() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("time", "1700000000");
        map.put("app", "7");
        map.put("b_key", "x y");
        assertEquals(md5("app=7&b_key=x y&time=1700000000demo_union_app_key"), ServiceInfo.getSign(map));
    }
}
