// Stand-in for the Tencent YSDK (sign-in and billing service, not to be had here): the login platforms.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None(0), WX(1), QQ(2);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }

    public static ePlatform getEnum(int value) {
        for (ePlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return None;
    }
}
