/*
 * Turns each incoming Firebase message into a system notification. onMessageReceived logs the
 * sender and payloads, then reads "message", "title" and "target_url" from the data map and hands
 * them to sendNotification. Keys missing from the data map arrive as null. Tapping the
 * notification reopens MainActivity with the URL as the "targetUrl" extra, which onCreate then
 * loads in the web view. Any exception raised while building or posting the notification is caught
 * and printed, so a bad payload does not crash the service.
 */
package be.evrorio.gulf.gcm;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import be.evrorio.gulf.MainActivity;
import be.evrorio.gulf.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";

    @SuppressLint("LongLogTag")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Log data to Log Cat
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        //check if message contains a data payload
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        //check if message contains a notification payload
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        try {
            sendNotification(remoteMessage.getData().get("message"), remoteMessage.getData().get("title"), remoteMessage.getData().get("target_url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void sendNotification(String messageBody, String title, String targetUrl) {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, activities above an existing MainActivity in the task are closed, so the
        // tap lands back on the main screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("targetUrl", targetUrl);
        // The truncated timestamp serves as both the request code and the notification id, so
        // messages arriving in different milliseconds each get their own PendingIntent and
        // notification instead of replacing earlier ones.
        int notificationId = (int) System.currentTimeMillis();
        // FLAG_ONE_SHOT lets the PendingIntent fire once, so tapping the same notification a
        // second time does not launch the activity again.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The channel id must match the channel created below; on Android O and later, a
        // notification posted to an unknown channel is not shown.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "ChannelId")
                .setSmallIcon(R.drawable.notification_icon)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.blue))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // NotificationChannel exists only from Android O; on older versions the builder's sound
        // and color settings apply directly. Creating an existing channel again leaves it as it
        // is, so running this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("ChannelId", "Gulf Notifications", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null ) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }
}
