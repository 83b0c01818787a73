package com.tellaza.defa.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lexus.comfortplus.R;
import com.zalsavo.link.enums.smartbase.SbZone;
import com.zalsavo.link.model.switchy.sbnordic.SbNordicWirelessUnit;
import com.zalsavo.link.model.switchy.sbnordic.SbWirelessNobo;

import java.util.Locale;

/**
 * The notification channels and the builders that post to them: General for push messages, Silent
 * for the Bluetooth service's ongoing notice, Alarm (with the alarm sound) for emergency hub alarms
 * and Vibration for the other hub alarms. Also the names under which the SmartBase accessories and
 * their zones are listed.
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

    /**
     * The zone an accessory belongs to: a Nobø heater's own zone; other accessories have none.
     */
    public static SbZone zoneForAccessory(SbNordicWirelessUnit accessory) {
        return accessory instanceof SbWirelessNobo ? ((SbWirelessNobo) accessory).getZone() : SbZone.ZONE_UNDEFINED;
    }

    public static String nameForZone(Context context, SbZone zone) {
        if (zone == null || zone == SbZone.ZONE_UNDEFINED) {
            return context.getString(R.string.no_zone);
        }
        return context.getString(R.string.zone) + " " + String.format(Locale.ROOT, "%02d", zone.getCode());
    }

    public static String nameForAccessory(Context context, SbNordicWirelessUnit accessory) {
        switch (accessory.getType()) {
            case MOTION:
                return context.getString(R.string.accessory_description_motion);
            case CONTACT:
                return context.getString(R.string.accessory_description_contact);
            case SMOKE:
                return context.getString(R.string.accessory_description_smoke);
            case TIPPER:
                return context.getString(R.string.accessory_description_tipper);
            case DIMPLEX:
                return context.getString(R.string.accessory_description_dimplex);
            case TEMPERATURE:
                return context.getString(R.string.accessory_description_temperature);
            case SOCKET:
                return context.getString(R.string.accessory_description_socket);
            case NOBO:
                return context.getString(R.string.accessory_description_nobo);
            default:
                return context.getString(R.string.accessory_description_undefined);
        }
    }

    /**
     * The serial number as the user types it: the id's four bytes, lowest first, as three digits
     * each (67305985 gives 001-002-003-004), the form SwitchyHelper.convertSensorIdFromUser reads.
     */
    public static String prettySerialNumber(SbNordicWirelessUnit accessory) {
        long id = accessory.getId();
        return String.format(Locale.ROOT, "%03d-%03d-%03d-%03d",
                id & 0xff, (id >> 8) & 0xff, (id >> 16) & 0xff, (id >> 24) & 0xff);
    }
}
