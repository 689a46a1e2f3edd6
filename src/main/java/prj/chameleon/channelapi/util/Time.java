package prj.chameleon.channelapi.util;

/**
 * Time values as the servers take them.
 */
public class Time {

    /**
     * Seconds since the epoch, as a decimal string.
     */
    public static String unixTime() {
        // Integer division drops the milliseconds, e.g. 1700000000999 gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
