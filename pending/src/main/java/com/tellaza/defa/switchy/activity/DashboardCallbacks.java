package com.tellaza.defa.switchy.activity;

import android.bluetooth.BluetoothGattCharacteristic;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEvent;
import android.util.Base64;
import android.util.Log;

import androidx.core.provider.FontRequest;
import com.tellaza.defa.utility.EmojiProcessor;

import com.tellaza.defa.bugshaker.Journal;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.AutoValue_TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Lazy;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared callback implementation; the behaviour of each method is selected by {@code type}.
 */
public final class DashboardCallbacks implements Consumer, Predicate, Function, RealmObjectSchema.Function,
        TransportScheduleCallback, SQLiteEventStore.Function, ComponentFactory, Deferred.DeferredHandler,
        Transformer, Continuation {
    /**
     * Chosen at construction; it selects the branch in each callback method. Types without a case
     * fall to the default branch.
     */
    public final int type;

    public DashboardCallbacks(int i) {
        this.type = i;
    }

    @Override
    public void apply(final DynamicRealmObject dynamicRealmObject) {
        // Any stored value above zero becomes true, e.g. 2 gives true while 0 or -1 give false.
        dynamicRealmObject.setBoolean("warmUpCableConnected_tmp", dynamicRealmObject.getInt("warmUpCableConnected") > 0);
        dynamicRealmObject.setBoolean("genericIgnition_tmp", dynamicRealmObject.getInt("genericIgnition") > 0);
    }

    @Override
    public void accept(final Object obj) {
        switch (this.type) {
            case 1:
                // Type 1 logs only the throwable's message under the "Shaker" tag.
                Log.e("Shaker", ((Throwable) obj).getMessage());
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
        switch (this.type) {
            case 7:
                // Type 7 reads the value with format code 18 at offset 0 and divides it by 100,
                // e.g. a raw 2150 gives 21.5f.
                return Float.valueOf(((BluetoothGattCharacteristic) obj).getIntValue(18, 0).intValue() / 100.0f);
            case 11: {
                SQLiteDatabase database = (SQLiteDatabase) obj;
                // Lists only contexts that have at least one event. DISTINCT removes the
                // duplicates produced by joining with several events.
                Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList arrayList = new ArrayList();
                    while (cursor.moveToNext()) {
                        EmojiProcessor builder = AutoValue_TransportContext.builder();
                        builder.setBackendName(cursor.getString(1));
                        builder.mGlyphChecker = PriorityMapping.valueOf(cursor.getInt(2));
                        String string = cursor.getString(3);
                        // Null extras stay null. Otherwise they are Base64-decoded with flags 0.
                        builder.mMetadataRepo = string == null ? null : Base64.decode(string, 0);
                        arrayList.add(builder.build());
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed even if building a context throws.
                    cursor.close();
                }
            }
            default: {
                CrashlyticsReport crashlyticsReport = (CrashlyticsReport) obj;
                // The default branch encodes the report as JSON and returns its UTF-8 bytes.
                return CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER.encode(crashlyticsReport).getBytes(Charset.forName("UTF-8"));
            }
        }
    }

    @Override
    public Object then(final Task task) {
        // Returns the boxed Integer 403 whatever the task's outcome.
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
                // Type 4 compares the squared magnitude with 13² = 169, which avoids a square
                // root. For example (10, 8, 3) gives 173 and returns true.
                return z * z + (y * y + x * x) > Math.pow(13.0d, 2.0d);
            }
            default:
                // Other types return true only above 20 elements; exactly 20 returns false.
                return ((List) obj).size() > 20;
        }
    }

    @Override
    public Object create(final FontRequest fontRequest) {
        switch (this.type) {
            case 16:
                return AbtRegistrar.$r8$lambda$Mk35yxpgQSsOkasBmzsGbDeDYDs(fontRequest);
            case 18:
                // Types 18, 19 and 20 return the shared background, blocking and lite executors.
                return (ScheduledExecutorService) ExecutorsRegistrar.BG_EXECUTOR.get();
            case 19:
                return (ScheduledExecutorService) ExecutorsRegistrar.BLOCKING_EXECUTOR.get();
            case 20:
                return (ScheduledExecutorService) ExecutorsRegistrar.LITE_EXECUTOR.get();
            case 21:
                Lazy lazy = ExecutorsRegistrar.BG_EXECUTOR;
                return UiExecutor.INSTANCE;
            case 27:
                return TransportRegistrar.$r8$lambda$QkqDNTnBQvxCK9qVVo8puvSQXG0(fontRequest);
            default:
                return FirebaseInstallationsRegistrar.$r8$lambda$vJ_ijnislX2JLJx5rFvt8ObqNeg(fontRequest);
        }
    }
}
