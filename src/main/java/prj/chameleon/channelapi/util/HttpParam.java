package prj.chameleon.channelapi.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Turns request maps into the JSON text the servers take.
 */
public class HttpParam {

    public static JSONObject map2JsonString(Map<String, ?> map) {
        // Entries with null values are dropped, since put with null removes the name.
        return new JSONObject(map);
    }

    /**
     * The map's JSON, URL-encoded as UTF-8.
     */
    public static String map2JsonURLEncodeString(Map<String, ?> map) {
        try {
            // e.g. {"a":1} becomes %7B%22a%22%3A1%7D; spaces become "+".
            return URLEncoder.encode(map2JsonString(map).toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
