package prj.chameleon.channelapi;

/**
 * Told by a channel when the player's account is logged out from the channel's side.
 */
public interface IAccountActionListener {
    /**
     * Kept from login on, and may come without the game having called logout.
     */
    void onAccountLogout();
}
