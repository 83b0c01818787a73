/*
 * WorkManager task that starts BluetoothService as a foreground service and always reports
 * success. Below API 26 it starts nothing, since startForegroundService exists only from API 26.
 */
package com.tellaza.defa.api.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class BluetoothWorker extends Worker {
    public BluetoothWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final ListenableWorker.Result.Success doWork() {
        if (Build.VERSION.SDK_INT >= 26) {
            getApplicationContext().startForegroundService(new Intent(getApplicationContext(), BluetoothService.class));
        }
        return new ListenableWorker.Result.Success(Data.EMPTY);
    }
}
