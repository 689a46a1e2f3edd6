// Stand-in for the Tencent YSDK (sign-in and billing service, not to be had here): a recharge's result.
package com.tencent.ysdk.module.pay;

public class PayRet {
    /** 0 when the pay state is to be read, else flag tells the error. */
    public int ret;
    public int flag;
    /** -1 unknown, 0 paid, 1 cancelled, 2 failed. */
    public int payState;

    public PayRet(int ret, int flag, int payState) {
        this.ret = ret;
        this.flag = flag;
        this.payState = payState;
    }

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + "}";
    }
}
