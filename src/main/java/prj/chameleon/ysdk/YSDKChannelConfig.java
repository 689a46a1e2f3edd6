package prj.chameleon.ysdk;

/**
 * The YSDK channel's settings, read from the channel's JSON config by initCfg.
 */
public class YSDKChannelConfig {
    public String qqAppId;
    public String qqAppKey;
    public String wxAppId;
    public String wxAppKey;
    public int rate;
    public boolean isTest;

    @Override
    public String toString() {
        // Leaves out qqAppKey and wxAppKey.
        return "YSDKChannelConfig{qqAppId=" + qqAppId + ", wxAppId=" + wxAppId + ", rate=" + rate
                + ", isTest=" + isTest + "}";
    }
}
