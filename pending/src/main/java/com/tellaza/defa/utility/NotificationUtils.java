package com.tellaza.defa.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The notification channels and the builders that post to them: General for push messages, Silent
 * for the Bluetooth service's ongoing notice, Alarm (with the alarm sound) for emergency hub alarms
 * and Vibration for the other hub alarms.
 */
public final class NotificationUtils {
    /**
     * Channels exist from Android 8 on; before that the caller builds its notifications without
     * one, and false tells it so. Creating a channel that exists again changes nothing.
     */
    public static boolean initChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("General", "General", NotificationManager.IMPORTANCE_DEFAULT));
        NotificationChannel silent = new NotificationChannel("Silent", "Silent", NotificationManager.IMPORTANCE_LOW);
        silent.setSound(null, null);
        silent.enableVibration(false);
        manager.createNotificationChannel(silent);
        // The same sound resource the pre-channel alarm notifications play.
        NotificationChannel alarm = new NotificationChannel("Alarm", "Alarm", NotificationManager.IMPORTANCE_HIGH);
        alarm.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131820544"),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
        alarm.enableVibration(true);
        manager.createNotificationChannel(alarm);
        NotificationChannel vibration = new NotificationChannel("Vibration", "Vibration", NotificationManager.IMPORTANCE_HIGH);
        vibration.setSound(null, null);
        vibration.enableVibration(true);
        manager.createNotificationChannel(vibration);
        return true;
    }

    public static NotificationCompat.Builder builder(Context context, String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }
}
