/*
 * Starts the app's own push and token services the way Android would: it resolves an action to the
 * service this package declares for it and runs that service under Robolectric. It then checks the
 * notifications shown, the log lines, and the exception passed to Crashlytics. Through the
 * Firebase stubs, a service start carries the push message as intent extras.
 */
package be.evrorio.gulf.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.content.ContextCompat;

import be.evrorio.gulf.MainActivity;
import be.evrorio.gulf.R;
import be.evrorio.gulf.Utils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void start(String action, Intent intent) throws Exception {
        // Finds the class registered for this action in this package. If none matches, info is
        // null and the next line throws.
        ResolveInfo info = context.getPackageManager().resolveService(intent.setAction(action).setPackage(context.getPackageName()), 0);
        // startCommand(0, 1) runs onStartCommand with start id 1. The stubbed Firebase services
        // hand the extras on and then stop.
        Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    private List<Notification> push(String target) throws Exception {
        // These extras form the RemoteMessage: "from" names the topic and the other extras become
        // its data map.
        start("com.google.firebase.MESSAGING_EVENT", new Intent().putExtra("from", "/topics/promov2")
                .putExtra("title", "New promo").putExtra("message", "Wine at half price")
                .putExtra("target_url", target));
        // Returns every notification posted so far in this test, not only the newest.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushShowsNotificationThatOpensTarget() throws Exception {
        Notification notification = push("http://page.example/promo").get(0);
        assertEquals("New promo", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Wine at half price", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.notification_icon, notification.getSmallIcon().getResId());
        assertEquals(ContextCompat.getColor(context, R.color.blue), notification.color);
        assertEquals("ChannelId", notification.getChannelId());
        // The tap's PendingIntent keeps the intent it was made from. That intent must target
        // MainActivity and carry targetUrl, the extra MainActivity opens on launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://page.example/promo", tap.getStringExtra("targetUrl"));
        // After a second push with another URL, all notifications together must carry two
        // different targetUrl values, so each one keeps its own tap target.
        assertEquals(2, push("http://page.example/other").stream()
                .map(shown -> shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("targetUrl")).distinct().count());
    }

    @Test
    public void tokenRefreshIsLogged() throws Exception {
        start("com.google.firebase.INSTANCE_ID_EVENT", new Intent());
        // Starting the token service must log this message under the tag
        // MyFirebaseInstanceIDService.
        assertEquals("Refreshed token received", ShadowLog.getLogsForTag("MyFirebaseInstanceIDService").get(0).msg);
    }

    @Test
    public void exceptionGoesToCrashlytics() {
        Exception e = new IllegalStateException("broken");
        Utils.logException(e);
        // The Crashlytics stub writes to the Android log under the tag Crashlytics, so the first
        // entry must hold this very exception object.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").get(0).throwable == e);
    }
}
