/*
 * Robolectric shadow that gives CrashReport.initCrashReport an empty body, so an app started under
 * a test sets up no crash reporting at all.
 */
package com.talrotor.forum;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's part: tests send no crash reports to Bugly's servers. */
@Implements(CrashReport.class)
public class ShadowCrashReport {

    @Implementation
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
