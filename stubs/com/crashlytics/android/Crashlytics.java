package com.crashlytics.android;

import android.util.Log;

/** Stand-in for Crashlytics, which is not served: a logged exception goes to the Android log. */
public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Logged exception", throwable);
    }
}
