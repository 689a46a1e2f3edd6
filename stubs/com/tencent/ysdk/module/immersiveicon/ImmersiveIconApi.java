// Stand-in for the Tencent YSDK (sign-in and billing service, not to be had here): the floating
// icon's features; a request is only recorded in YSDKApi's call log.
package com.tencent.ysdk.module.immersiveicon;

import com.tencent.ysdk.api.YSDKApi;

public class ImmersiveIconApi {
    private static final ImmersiveIconApi instance = new ImmersiveIconApi();

    public static ImmersiveIconApi getInstance() {
        return instance;
    }

    public void performFeature(String feature) {
        YSDKApi.calls.add("performFeature " + feature);
    }
}
