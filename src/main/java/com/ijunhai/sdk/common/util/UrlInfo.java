package com.ijunhai.sdk.common.util;

/**
 * Addresses of the SDK's servers.
 */
public class UrlInfo {
    /**
     * A fixed address, the same for debug and release builds.
     */
    private static final String EXTRA_INFO_URL = "https://ysdk.paygateway.example/v1/ysdk/extraInfo";

    /**
     * Where a YSDK order's platform details are posted before it is paid.
     */
    public static String getExtraInfoUrl() {
        return EXTRA_INFO_URL;
    }
}
