// Stand-in for Tencent's GDT ad tracking SDK (an ad service, not to be had here): it only records
// each call in `calls`.
package com.qq.e.track;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GDTTracker {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public static void logEvent(Context context, String event) {
        calls.add("logEvent " + event);
    }

    public static void onSessionStart(Context context) {
        calls.add("onSessionStart");
    }

    public static void onSessionEnd(Context context) {
        calls.add("onSessionEnd");
    }
}
