/*
 * Turns incoming Firebase data messages into a single status-bar notification that opens
 * WebViewActivity, and stores each refreshed token in shared preferences. onCreate fetches the
 * NotificationManager and asks NotificationUtils whether channels are in use. onMessageReceived
 * then copies the data map into a Bundle and takes one of two paths based on that flag. The
 * channel path posts a plain notification. The other path also keeps a '#'-joined history of
 * message texts in the Session store and shows it as inbox lines. Both paths post with id 0, so
 * each message replaces the previous notification.
 */
package com.tellaza.defa.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.tellaza.defa.activity.webview.WebViewActivity;
import com.tellaza.defa.utility.NotificationUtils;
import com.tellaza.defa.utility.Session;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lexus.comfortplus.R;

import java.util.Map;

public class DefaFcmListenerService extends FirebaseMessagingService {
    private static final String TAG = "DefaFcmListenerService";
    public boolean useChannels = false;
    public NotificationManager manager;
    public Session preferences;

    /**
     * Builds the tap action: each message's data is attached as extras, plus two boolean flags for
     * WebViewActivity to read. NEW_TASK with CLEAR_TASK starts the activity in a fresh task and
     * drops whatever the app had open. Request code 0 with FLAG_UPDATE_CURRENT means every
     * notification shares one PendingIntent, whose extras are overwritten by the latest message.
     */
    public PendingIntent getPendingIntent(Bundle extras) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.putExtras(extras);
        intent.putExtra("extra_clear_notifications", true);
        intent.putExtra("extras_go_to_alerts",   true);
        // API 31 and above reject a PendingIntent that has no mutability flag, so FLAG_IMMUTABLE
        // is added there; older releases get only FLAG_UPDATE_CURRENT.
        final int pflags = (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0)
                | PendingIntent.FLAG_UPDATE_CURRENT
                ;
        return PendingIntent.getActivity(this, 0, intent, pflags);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The result picks the branch in onMessageReceived for the life of this service instance.
        // The service lifecycle runs onCreate before any message arrives, so manager is set by
        // then.
        useChannels = NotificationUtils.initChannels(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.i(TAG, "Received message from: " + message.getFrom());
        if (message.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + message.getData());
        }
        if (message.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + message.getNotification().getBody());
        }
        // Fetched again on each message and kept in the field; only the non-channel branch reads
        // it.
        preferences = Session.getInstance(this);
        Map<String, String> remoteData = message.getData();
        if (remoteData == null) {
            return;
        }
        // Copying into a Bundle lets the same values be attached as Intent extras in
        // getPendingIntent.
        Bundle data = new Bundle();
        for (Map.Entry<String, String> entry : remoteData.entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }
        if (useChannels) {
            // badge count falls back to 1 when missing or not a number
            String badgeCount = data.getString("badge_count");
            int number;
            if (badgeCount != null) {
                try {
                    number = Integer.parseInt(badgeCount);
                } catch (Exception e) {
                    number = 1;
                }
            } else {
                number = 1;
            }
            Notification notification = NotificationUtils.builder(this, "General")
                    .setSmallIcon(R.drawable.defa_notification)
                    .setContentTitle(getString(R.string.application_name))
                    .setContentText(data.getString("content"))
                    .setContentIntent(getPendingIntent(data))
                    .setNumber(number)
                    .setAutoCancel(true)
                    .build();
            // With a fixed id of 0, a later message replaces this notification instead of adding
            // another.
            manager.notify(0, notification);
        } else {
            String message_ = data.getString("content");

            // update alerts in preferences

            String oldAlerts;
            // The newest text goes first: a stored value of 'B#A' plus content 'C' gives 'C#B#A'.
            // If getString gives null, concatenation writes the text 'null', as in 'C#null', and
            // the loop below leaves that piece out.
            oldAlerts = message_ + "#" + preferences.getString("prefs_alerts");
            preferences.addOrUpdateString("prefs_alerts", oldAlerts);

            // send notification;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, (String) null);
            builder.setSmallIcon(R.drawable.defa_notification);
            builder.setContentTitle(getString(R.string.application_name));
            builder.setTicker(data.getString("content"));
            builder.setContentText(data.getString("content"));
            builder.setContentIntent(getPendingIntent(data));
            // badge count falls back to 1 when missing or not a number
            String badgeCount = data.getString("badge_count");
            int number;
            if (badgeCount != null) {
                try {
                    number = Integer.parseInt(badgeCount);
                } catch (Exception e) {
                    number = 1;
                }
            } else {
                number = 1;
            }
            builder.setNumber(number);
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setBigContentTitle(getString(R.string.application_name));

            String[] notifications;
            String s = preferences.getString("prefs_alerts");
            // Splitting 'C#B#A' on '#' yields three inbox lines, newest first; empty and 'null'
            // pieces are dropped in the loop.
            if (s != null && s.length() > 0) {
                notifications = s.split("#");
            } else {
                notifications = new String[0];
            }
            for (String item : notifications) {
                if (item != null && !item.equals("") && !item.equals("null")) {
                    inboxStyle.addLine(item);
                }
            }

            builder.setStyle(inboxStyle);

            // Uses the same id 0 as the channel path, so this notification also replaces any
            // earlier one.
            manager.notify(0, builder.build());
        }
    }

    @Override
    public void onNewToken(String s) {
        // The token goes into the 'c2dmPref' file under 'registrationKey'. apply() updates the
        // in-memory copy at once and writes to disk in the background.
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("c2dmPref", MODE_PRIVATE).edit();
        editor.putString("registrationKey", s);
        editor.apply();
    }
}
