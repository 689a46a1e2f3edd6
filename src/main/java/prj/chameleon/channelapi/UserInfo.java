package prj.chameleon.channelapi;

/**
 * The logged-in player as the channel reports it to the game.
 */
public class UserInfo {
    /**
     * Each field stays null until a channel fills it.
     */
    public String uid;
    public String sessionID;
    public String name;

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + ", sessionID=" + sessionID + ", name=" + name + "}";
    }
}
