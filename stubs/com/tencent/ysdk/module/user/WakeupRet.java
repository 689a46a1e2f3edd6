// Stand-in for the Tencent YSDK (sign-in and billing service, not to be had here): a wake-up from another app.
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
