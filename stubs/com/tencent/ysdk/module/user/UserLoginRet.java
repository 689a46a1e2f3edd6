// Stand-in for the Tencent YSDK (sign-in and billing service, not to be had here): a login record.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    /** 0 when logged in. */
    public int flag;
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String accessToken = "";
    public String payToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public void copyFrom(UserLoginRet other) {
        flag = other.flag;
        platform = other.platform;
        open_id = other.open_id;
        pf = other.pf;
        pf_key = other.pf_key;
        accessToken = other.accessToken;
        payToken = other.payToken;
    }
}
