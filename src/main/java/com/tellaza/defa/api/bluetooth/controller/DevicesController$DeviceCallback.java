/*
 * Carries out the per-device steps of the controller's reactive pipelines, with kind choosing what
 * each method does. As a Function it builds the setupDevice chain: check the connection, read
 * firmware and timeset attributes, write the clock, read common attributes, then enable
 * notifications. As an Action it removes the device's address from one of the controller's
 * bookkeeping lists when a stream ends. As a Consumer it finishes setup, retries after errors,
 * restarts monitors, and turns each characteristic notification into a database update or a
 * warm-up alarm shown as a notification and a dialog.
 */
package com.tellaza.defa.api.bluetooth.controller;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;

import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.api.bluetooth.BluetoothService;
import com.tellaza.defa.api.bluetooth.BluetoothService$$ExternalSyntheticLambda3;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.api.bluetooth.core.DeviceCallable;
import com.tellaza.defa.api.bluetooth.core.DeviceStep;
import com.tellaza.defa.api.bluetooth.model.Alarm;
import com.tellaza.defa.api.bluetooth.model.Alarm$Type;
import com.tellaza.defa.api.bluetooth.model.Alarm$Type$$ExternalSyntheticLambda0;
import com.tellaza.defa.api.bluetooth.util.BluetoothException;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.api.bluetooth.util.GattOperation;
import com.tellaza.defa.bugshaker.Journal;
import com.tellaza.defa.futura2.activity.dashboard.Futura2DashboardActivity;
import com.tellaza.defa.futura2.activity.settings.Futura2SettingsActivity;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.utility.NotificationUtils;
import com.tellaza.defa.utility.SystemUtils$$ExternalSyntheticLambda0;
import com.lexus.comfortplus.R;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import com.tellaza.defa.utility.ResultKt;

public final class DevicesController$DeviceCallback implements Function, Action, Consumer {

    private final DevicesController controller;
    private final int kind;

    private final RxBluetoothDevice device;

    public DevicesController$DeviceCallback(DevicesController controller, RxBluetoothDevice device, int kind) {
        this.kind = kind;
        this.controller = controller;

        this.device = device;
    }

    @Override
    public Object apply(Object object) {
        // Kinds 0 to 5 and kinds 6 to 12 pair up with the same behaviour; setupDevice uses kind 6
        // and kinds 8 to 12. Any other kind returns null.
        switch (kind) {
            case 0:
                Observable observable;
                Boolean connected = (Boolean) object;

                // A false value becomes a BluetoothException(3) error. The error travels down the
                // setup chain to the kind 15 error handler, which tears the link down and retries.
                if (connected) {
                    observable = Observable.defer(new DeviceCallable(device, 0, controller.receiver))
                            .filter(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(22));
                } else {
                    observable = Observable.error(new BluetoothException(3));
                }

                return observable;

            case 1:
            case 8:
                return device.readAttributes(controller.firmwareAttributes);

            case 2:
            case 9:
                return device.readAttributes(controller.timesetAttributes);
            case 3:
            case 10:
                // The clock is set before the timeset characteristics are written one after
                // another in list order. buffer with the list size collects all five results into
                // a single list, so the next step runs once and not five times.
                device.setClock();
                return Observable.fromIterable(controller.timesetAttributes)
                        .concatMap(new DeviceStep(device, 12))
                        .buffer(controller.timesetAttributes.size());

            case 4:
            case 11:
                return device.readAttributes(controller.commonAttributes);

            case 5:
            case 12:
                return device.enableNotifications(controller.notificationAttributes, true);

            case 6:
                Boolean connected1 = (Boolean) object;

                if (connected1) {
                    observable = Observable.defer(new DeviceCallable(device, 0, controller.receiver))
                            .filter(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(22));
                } else {
                    observable = Observable.error(new BluetoothException(3));
                }

                return observable;
        }
        return null;
    }

    @Override
    public void run() {
        // Kind 7 completes setup, kind 18 completes the characteristic monitor, and the default
        // branch (kind 20) completes the connection monitor. Clearing each mark lets the matching
        // controller method run again for this address.
        switch (kind) {
            case 7:
                controller.settingUpDevices.remove(device.device.getAddress());
                break;
            case 18:
                controller.monitoredDevices.remove(device.device.getAddress());
                break;
            default:
                controller.monitoredDeviceConnections.remove(device.device.getAddress());
        }
    }

    @Override
    public void accept(Object object) {
        switch (kind) {
            // Runs once, after take(1) passes the first fully set-up item. Both monitor methods
            // return early if they are already active. This branch needs device.gatt to be
            // non-null.
            case 13:
                controller.monitorDevice(device);
                controller.monitorDeviceConnection(device);
                device.gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                break;
            case 14:
                controller.repository.executeTransactionAsync(new DeviceStep(device, 10));
                break;
            case 15:
                // Kind 15 is the setup error handler.
                Journal.log("Error when setting up device: " + ((Throwable) object).getMessage());

                BluetoothGatt gatt = device.gatt;
                if (gatt != null) {
                    gatt.disconnect();
                }
                BluetoothGatt gatt1 = device.gatt;
                if (gatt1 != null) {
                    gatt1.close();
                }
                device.gatt = null;

                // Both marks must be cleared, because setupDevice returns early if the address is
                // in either list, and that would stop the retry.
                controller.whiteList.remove(device.device.getAddress());
                controller.settingUpDevices.remove(device.device.getAddress());

                // Retries after 5 seconds on the single scheduler, using the same guards as any
                // other setup.
                Schedulers.single().scheduleDirect(new DevicesController$SetupTask(controller, device, 1), 5, TimeUnit.SECONDS);
                break;
            case 16:
                // Kind 16 handles each characteristic notification. Notifications whose UUID does
                // not appear in DBCharacteristic are ignored.
                DBCharacteristic characteristic = DBCharacteristic.lookup(((GattOperation) object).characteristic.getUuid());

                if (characteristic != null) {
                    BluetoothGattCharacteristic gattCharacteristic = ((GattOperation) object).characteristic;
                    // The row is looked up by address among the stored Bluetooth devices. If no
                    // row is found, the notification is dropped.
                    Device realmObject = controller.realmDevices.where().equalTo("id", device.device.getAddress()).findFirst();

                    if (realmObject != null) {
                        // Dispatches on the declaration position of the characteristic in DBCharacteristic
                        switch (characteristic.ordinal()) {
                            // Ordinals 0, 1, 2, 3, 4 and 9 map to transaction kinds 4, 5, 1, 0, 2
                            // and 3: warm-up mode, temperature, cable, relays, next pickup and
                            // ignition. Ordinal 7 is treated as an alarm, and every other ordinal
                            // is ignored.
                            case 0:
                                controller.repository.executeTransaction(new DevicesController$CharacteristicTransaction(realmObject, gattCharacteristic, 4));
                                break;
                            case 1:
                                controller.repository.executeTransaction(new DevicesController$CharacteristicTransaction(realmObject, gattCharacteristic, 5));
                                break;
                            case 2:
                                controller.repository.executeTransaction(new DevicesController$CharacteristicTransaction(realmObject, gattCharacteristic, 1));
                                break;
                            case 3:
                                controller.repository.executeTransaction(new DevicesController$CharacteristicTransaction(realmObject, gattCharacteristic, 0));
                                break;
                            case 4:
                                controller.repository.executeTransaction(new DevicesController$CharacteristicTransaction(realmObject, gattCharacteristic, 2));
                                break;
                            case 9:
                                controller.repository.executeTransaction(new DevicesController$CharacteristicTransaction(realmObject, gattCharacteristic, 3));
                                break;
                            case 7:
                                // setupDevice resets blockAlarms to false on each setup attempt.
                                // The characteristic value must hold at least eight bytes for the
                                // reads below.
                                if (!device.blockAlarms) {
                                    byte[] bytes = gattCharacteristic.getValue();
                                    // Little-endian 64-bit value: the low 32 bits hold the timestamp, the next two bits the alarm type
                                    long value = (long) (bytes[7] & 0xFF) << 56
                                            | (long) (bytes[6] & 0xFF) << 48
                                            | (long) (bytes[5] & 0xFF) << 40
                                            | (long) (bytes[4] & 0xFF) << 32
                                            | (long) (bytes[3] & 0xFF) << 24
                                            | (long) (bytes[2] & 0xFF) << 16
                                            | (long) (bytes[1] & 0xFF) << 8
                                            | bytes[0] & 0xFF;
                                    long timestamp = value & 0xFFFFFFFFL;
                                    // A timestamp of all ones means no alarm. The break leaves the
                                    // ordinal switch without doing anything.
                                    if (timestamp == 0xFFFFFFFFL)
                                        break;
                                    // Bits 32 and 33 give a type from 0 to 3. For example,
                                    // bytes[4] = 0x06 gives 6 & 3 = 2.
                                    int type0 = (int) ((value >> 32) & 0x3);

                                    Alarm$Type type = null;
                                    Alarm$Type[] alarms = Alarm$Type.values();
                                    int len = alarms.length;
                                    int i = 0;
                                    while (i < len) {
                                        Alarm$Type entry = alarms[i];
                                        // The first Alarm$Type whose value matches is used. If
                                        // none matches, type stays null and the alarm is dropped.
                                        if (entry.value == type0) {
                                            type = entry;
                                            break;
                                        }
                                        i++;
                                    }

                                    if (type != null && type != Alarm$Type.POWER_ALARM_TRIGGERED_BY_PICKUP_TIME) {
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTimeInMillis(TimeUnit.SECONDS.toMillis(timestamp));

                                        TimeZone timeZoneLocal = TimeZone.getDefault();
                                        // The device timestamp is treated as local wall time. In a
                                        // zone at UTC+2, a raw value of 7200 seconds becomes
                                        // 7,200,000 ms minus the 7,200,000 ms offset, which is
                                        // epoch 0.
                                        calendar.add(Calendar.MILLISECOND, -timeZoneLocal.getOffset(calendar.getTimeInMillis()));

                                        BluetoothService service = controller.service;
                                        String headline = "";
                                        String message = "";

                                        // A type with any ordinal other than 0, 1 or 2 keeps an
                                        // empty headline and message.
                                        switch (type.ordinal()) {
                                            case 0:
                                                headline = service.getString(R.string.bluetooth_warmupalarm_writetrigger_title);
                                                message = service.getString(R.string.bluetooth_warmupalarm_writetrigger_body, service.getString(R.string.comfort_plus));
                                                break;
                                            case 1:
                                                headline = service.getString(R.string.bluetooth_warmupalarm_pickuptime_title);
                                                message = service.getString(R.string.bluetooth_warmupalarm_pickuptime_body, service.getString(R.string.comfort_plus));
                                                break;
                                            case 2:
                                                headline = service.getString(R.string.bluetooth_warmupalarm_ignition_title);
                                                message = service.getString(R.string.bluetooth_warmupalarm_ignition_body);
                                                break;
                                        }

                                        Alarm warmUpAlarm = new Alarm(type.value, headline, message, false, "wup_futuraII", calendar.getTime());

                                        // An alarm with ordinal 1 is always stored. One with
                                        // ordinal 2 is stored only if isNewAlarm accepts its
                                        // timestamp. All other types are not stored.
                                        switch (type.ordinal()) {
                                            case 1:
                                                controller.repository.executeTransaction(new SystemUtils$$ExternalSyntheticLambda0(realmObject, 5, warmUpAlarm));
                                                break;
                                            case 2:
                                                if (ResultKt.isNewAlarm(timestamp)) {
                                                    controller.repository.executeTransaction(new SystemUtils$$ExternalSyntheticLambda0(realmObject, 5, warmUpAlarm));
                                                }
                                                break;
                                        }

                                        // A notification appears only for a new alarm. A type with
                                        // value 0 is also held back while the current context is
                                        // the settings activity.
                                        if (ResultKt.isNewAlarm(timestamp)
                                                && (!(DEFALinkApplication.mContext instanceof Futura2SettingsActivity) || type.value != 0)) {
                                            Intent intent = new Intent(service, Futura2DashboardActivity.class);
                                            intent.putExtra("KEY_MAC_ADDRESS", realmObject.getId());
                                            // The request code comes from the id's hash so each
                                            // device gets its own PendingIntent. Android 12 and
                                            // later require a mutability flag, so FLAG_IMMUTABLE
                                            // is added there.
                                            PendingIntent contentIntent = PendingIntent.getActivity(service, realmObject.getId().hashCode(), intent,
                                                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT);
                                            NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                                            if (notificationManager == null) {
                                                // This returns from accept entirely, so the dialog
                                                // below is not shown either.
                                                return;
                                            }

                                            List<Alarm$Type> types = (List<Alarm$Type>) Observable.fromArray(Alarm$Type.values())
                                                    .filter(new Alarm$Type$$ExternalSyntheticLambda0(warmUpAlarm.getType()))
                                                    .toList()
                                                    .blockingGet();
                                            // emergency takes the flag of the first type the
                                            // filter keeps. An empty result counts as not an
                                            // emergency.
                                            boolean emergency = !types.isEmpty() && types.get(0).emergency;

                                            // Each alarm type has a fixed id, so a new alarm
                                            // replaces the earlier one of the same type. For
                                            // example, type 2 uses id 12.
                                            int notificationId = warmUpAlarm.getType() + 10;
                                            // With channels, emergency decides whether the "Alarm"
                                            // or the "Vibration" channel is used. Without
                                            // channels, emergency decides whether the sound is
                                            // set.
                                            if (service.useChannels) {
                                                notificationManager.notify(notificationId,
                                                        NotificationUtils.builder(service, emergency ? "Alarm" : "Vibration")
                                                                .setSmallIcon(R.drawable.ic_bluetooth_notification)
                                                                .setContentTitle(warmUpAlarm.getHeadline())
                                                                .setContentText(warmUpAlarm.getMessage())
                                                                .setContentIntent(contentIntent)
                                                                .setAutoCancel(true)
                                                                .build());
                                            } else {
                                                Uri sound = Uri.parse("android.resource://" + service.getPackageName() + "/2131820544");
                                                NotificationCompat.Builder builder = new NotificationCompat.Builder(service, (String) null)
                                                        .setSmallIcon(R.drawable.ic_bluetooth_notification)
                                                        .setContentTitle(warmUpAlarm.getHeadline())
                                                        .setContentText(warmUpAlarm.getMessage())
                                                        .setContentIntent(contentIntent)
                                                        .setAutoCancel(true)
                                                        .setSound(emergency ? sound : null);
                                                notificationManager.notify(notificationId, builder.build());
                                            }

                                            // The dialog is shown only while the application is
                                            // not in the background and has a current context. Its
                                            // button gets the manager and the notification id.
                                            if (!((DEFALinkApplication) service.getApplication()).inBackground
                                                    && DEFALinkApplication.mContext != null) {
                                                new AlertDialog.Builder(DEFALinkApplication.mContext)
                                                        .setTitle(warmUpAlarm.getHeadline())
                                                        .setMessage(warmUpAlarm.getMessage())
                                                        .setNeutralButton(service.getString(R.string.ok),
                                                                new BluetoothService$$ExternalSyntheticLambda3(notificationManager, notificationId))
                                                        .create()
                                                        .show();
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }

                break;
            case 17:
                // Kind 17 is the characteristic monitor's error handler. It clears the mark before
                // resubscribing, because monitorDevice returns early for addresses that are still
                // marked.
                controller.monitoredDevices.remove(device.device.getAddress());
                controller.monitorDevice(device);
                break;
            default:
                // The default branch (kind 19) is the connection monitor's error handler, and it
                // resubscribes in the same way.
                controller.monitoredDeviceConnections.remove(device.device.getAddress());
                controller.monitorDeviceConnection(device);
        }
    }
}
