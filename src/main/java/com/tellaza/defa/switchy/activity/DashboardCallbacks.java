/*
 * Implements several callback interfaces in one class; the int type chosen at construction picks
 * the branch in accept and test, and the other methods ignore it. apply on a DynamicRealmObject
 * turns two int fields into booleans, apply on an Object scales a characteristic value by 1/100,
 * then always yields 403, and handle and onSchedule do nothing.
 */
package com.tellaza.defa.switchy.activity;

import android.bluetooth.BluetoothGattCharacteristic;
import android.hardware.SensorEvent;
import android.util.Log;

import com.tellaza.defa.bugshaker.Journal;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Shared callback implementation; the behaviour of each method is selected by {@code type}.
 */
public final class DashboardCallbacks implements Consumer, Predicate, Function, RealmObjectSchema.Function,
        TransportScheduleCallback, Deferred.DeferredHandler, Continuation {
    /**
     * Only accept and test branch on this value; any value they don't match falls to their default
     * branch.
     */
    public final int type;

    public DashboardCallbacks(int i) {
        this.type = i;
    }

    @Override
    public void apply(final DynamicRealmObject dynamicRealmObject) {
        // Any positive int becomes true and zero or a negative becomes false, e.g. 2 gives true
        // and 0 gives false; the int fields are read, the _tmp fields written.
        dynamicRealmObject.setBoolean("warmUpCableConnected_tmp", dynamicRealmObject.getInt("warmUpCableConnected") > 0);
        dynamicRealmObject.setBoolean("genericIgnition_tmp", dynamicRealmObject.getInt("genericIgnition") > 0);
    }

    @Override
    public void accept(final Object obj) {
        switch (this.type) {
            case 1:
                // String.valueOf turns a null message into the text "null" instead of failing.
                Log.e("Shaker", String.valueOf(((Throwable) obj).getMessage()));
                return;
            case 2:
                Log.d("com.tellaza.defa.bugshaker.Journal", (String) obj);
                return;
            case 3:
                ExecutorService executorService = Journal.journalExecutor;
                return;
            default:
                return;
        }
    }

    @Override
    public Object apply(final Object obj) {
        // Reads the integer at offset 0 in format 18 and divides it by 100 as a float, e.g. 2150
        // gives 21.5f, returned boxed as Object.
        return Float.valueOf(((BluetoothGattCharacteristic) obj).getIntValue(18, 0).intValue() / 100.0f);
    }

    @Override
    public Object then(final Task task) {
        // Ignores the task and always yields the boxed Integer 403.
        return 403;
    }

    @Override
    public void handle(final Provider provider) {
    }

    @Override
    public void onSchedule(final Exception exc) {
    }

    @Override
    public boolean test(final Object obj) {
        switch (this.type) {
            case 4: {
                float[] values = ((SensorEvent) obj).values;
                float x = values[0];
                float y = values[1];
                float z = values[2];
                // Compares the squared length of x, y, z with 13 squared, 169, so no square root
                // is needed; e.g. (10, 8, 3) gives 173 and passes, while (0, 0, 9.8) gives about
                // 96 and fails.
                return z * z + (y * y + x * x) > Math.pow(13.0d, 2.0d);
            }
            default:
                // Any other type treats obj as a List, so 21 elements pass and 20 do not.
                return ((List) obj).size() > 20;
        }
    }
}
