/*
 * Android service that owns a dedicated Bluetooth HandlerThread and runs module setup and teardown
 * on it. onCreate starts the thread, wraps its looper in an RxJava scheduler and posts the task
 * that builds the component and notifies callbacks. onDestroy posts the teardown task and then
 * quits the thread safely, so the queued teardown still runs. onStartCommand moves the service to
 * the foreground with a notification when NotificationUtils reports channels, and asks the system
 * to restart the service if it is killed.
 */
package com.tellaza.defa.api.bluetooth;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.tellaza.defa.utility.Trace$$ExternalSyntheticApiModelOutline0;

import com.tellaza.defa.activity.webview.WebViewActivity;
import com.tellaza.defa.bugshaker.Journal;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.utility.NotificationUtils;
import com.lexus.comfortplus.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;

import java.util.ArrayList;

public class BluetoothService extends Service {
    public final HandlerThread bluetoothHandler;
    public Scheduler bluetoothScheduler;
    public final BluetoothService$LocalBinder binder;
    /**
     * Read only inside tasks on the Bluetooth thread. A callback added after the setup task has
     * run receives only onDestroy.
     */
    public final ArrayList<BluetoothService$ServiceLifecycleCallback> callbacks;
    /**
     * Null until the posted setup task has run.
     */
    public Environment bluetoothComponent;
    public boolean useChannels;
    public static final int initFlag = 0;

    public BluetoothService() {
        this.bluetoothHandler = new HandlerThread("com.example.app.bluetooth");
        this.binder = new BluetoothService$LocalBinder(this);
        this.useChannels = false;
        this.callbacks = new ArrayList<>();
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        return this.binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The thread must be started before getLooper, which blocks until the looper exists and
        // returns null if the thread is not alive.
        this.bluetoothHandler.start();
        Looper looper = this.bluetoothHandler.getLooper();
        Scheduler mainThread = AndroidSchedulers.mainThread();
        if (looper == null) throw new NullPointerException("looper == null");
        bluetoothScheduler = AndroidSchedulers.from(looper);
        // Setup runs on the Bluetooth thread, so onCreate returns before bluetoothComponent is
        // assigned.
        bluetoothScheduler.scheduleDirect(new BluetoothService$$ExternalSyntheticLambda1(this, 0));
    }

    @Override
    public final void onDestroy() {
        // Teardown is queued before quitSafely, and quitSafely lets messages already due run
        // before the looper stops.
        bluetoothScheduler.scheduleDirect(new BluetoothService$$ExternalSyntheticLambda1(this, 1));
        super.onDestroy();
        String logMsg = "Quiting handler thread";
        Journal.log(logMsg);

        bluetoothHandler.quitSafely();
    }

    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startID) {
        this.useChannels = NotificationUtils.initChannels(this);
        Intent webintent;
        PendingIntent pendingintent;
        // On API 31 and later a PendingIntent needs an explicit mutability flag. FLAG_IMMUTABLE
        // stops the sender from changing the wrapped intent.
        int flagMutable = PendingIntent.FLAG_IMMUTABLE;
        if (this.useChannels) {
            webintent =
                    new Intent(this, WebViewActivity.class);
            if (Build.VERSION.SDK_INT >= 31) {
                pendingintent =
                        PendingIntent.getActivity(this, 0, webintent, flagMutable);
            } else {
                pendingintent = PendingIntent.getActivity(this, 0, webintent, 0);
            }
            try {
                Notification n = NotificationUtils.builder(this, "Silent")
                        .setSmallIcon(R.drawable.ic_bluetooth_notification)
                        .setContentTitle(getString(R.string.bluetooth_notification_message))
                        .setContentText(getString(R.string.tap_to_see_hub_status))
                        .setContentIntent(pendingintent)
                        .build();

                // The same id is used on every start command, so repeated calls update one
                // notification rather than posting more.
                int notificationId = 1;
                if (Build.VERSION.SDK_INT < 29) {
                    startForeground(notificationId, n);
                } else {
                    Trace$$ExternalSyntheticApiModelOutline0.m(this, n);
                }

            } catch (
                    IllegalStateException localIllegalStateException) {
                // startForeground can throw IllegalStateException, for example when starting a
                // foreground service from the background is not allowed. The error is only logged
                // and the service keeps running.
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Couldn't startForeground: ");
                errMsg.append(localIllegalStateException.getMessage());
                Journal.log(errMsg.toString());
            }
        }
        // 1 is START_STICKY: if the system kills the service, it recreates it and calls
        // onStartCommand again with a null intent.
        return 1;
    }
}
