// Stand-in for the crash-report SDK's CrashReport: no report service here, so reports go to the log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static String userId;

    public static void initCrashReport(Context context, String appId, boolean debug, c strategy) {
        // Only logs in this stub, unlike Bugly, whose initCrashReport also captures crashes and
        // uploads reports.
        Log.i(TAG, "init: app id '" + appId + "', channel " + strategy.channel + ", version " + strategy.version);
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void postCatchedException(Throwable t) {
        Log.w(TAG, "caught exception, user " + userId, t);
    }
}
