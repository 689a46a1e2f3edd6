/*
 * Builds the login result JSON that channels pass to the game's login callback.
 */
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON results that channels hand to the game's callbacks.
 */
public class JsonMaker {

    public static JSONObject makeLoginResponse(String uid, String name, String session,
                                               String gameChannelId, boolean isGuest, String others) {
        JSONObject ret = new JSONObject();
        // org.json drops a key whose value is null, so a null name, session or others leaves that
        // key out rather than storing null.
        try {
            ret.put("uid", uid);
            ret.put("user_name", name);
            ret.put("session_id", session);
            ret.put("game_channel_id", gameChannelId);
            ret.put("is_guest", isGuest);
            ret.put("others", others);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
