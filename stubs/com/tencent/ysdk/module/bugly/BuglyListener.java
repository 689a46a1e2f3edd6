// Stand-in for the Tencent YSDK (sign-in and billing service, not to be had here): crash-report hook.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
