/*
 * Sends a throwable to Crashlytics; an exception thrown while reporting is swallowed instead of
 * reaching the caller.
 */
package be.evrorio.gulf;

import com.crashlytics.android.Crashlytics;

public class Utils {

    public static void logException(Throwable e) {
        try {
            Crashlytics.logException(e);
        } catch (Exception ignored) {
        }
    }
}
