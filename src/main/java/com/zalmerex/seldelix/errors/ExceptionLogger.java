/*
 * Static helpers that write a failure's message to the crash log, print its stack trace and report
 * it to Firebase Crash. Exception arguments pick the first overload; other throwables pick the
 * second.
 */
package com.zalmerex.seldelix.errors;

import com.google.firebase.crash.FirebaseCrash;
import com.zalmerex.seldelix.util.AppUtils;

public class ExceptionLogger extends Exception {
    public static void logException(final Exception e) {
        AppUtils.logCrash("Error Exception : " + e.getMessage());
        e.printStackTrace();
        FirebaseCrash.report(e);
    }

    public static void logException(final Throwable t) {
        AppUtils.logCrash("Error Throwable : " + t.getMessage());
        t.printStackTrace();
        FirebaseCrash.report(t);
    }
}
