// Stand-in for the Tencent YSDK (sign-in and billing service, not to be had here): recharge result listener.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet payRet);
}
