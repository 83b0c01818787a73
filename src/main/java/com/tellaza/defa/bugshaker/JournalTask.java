/*
 * Job body behind Journal.log and the alarm id counter; callers pick the job with classId and pass
 * a matching value. Case 0 returns an Observable, which Observable.defer subscribes to, so its
 * message reaches Journal's callbacks. Case 1 returns a plain Integer.
 */
package com.tellaza.defa.bugshaker;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;

import com.tellaza.defa.utility.Data$Builder;
import com.tellaza.defa.utility.InputConnectionCompat$$ExternalSyntheticLambda0;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * The work depends on classId. 0 writes a journal record, 1 hands out the next alarm-manager id.
 * The type of value must match the case.
 */
public final class JournalTask implements Callable {
    private final Object value;
    private final int classId;

    public JournalTask(Object value, int classId) {
        this.classId = classId;
        this.value = value;
    }

    @Override
    public final Object call() throws IOException {
        switch(classId) {
            case 0: {
                long timestamp = System.currentTimeMillis();
                JournalRecord record = new JournalRecord();
                record.setTimestamp(timestamp);
                String message = (String)this.value;
                record.setMessage(message);

                Realm realm = Realm.getDefaultInstance();
                try {
                    // Prune records older than ten days
                    if (Journal.counter % 10 == 0) {
                        Calendar newCalendar = Calendar.getInstance();
                        // Field 6 is Calendar.DAY_OF_YEAR, so the cutoff is exactly ten days
                        // before now: day 20 at 9:00 gives day 10 at 9:00. Records at or before it
                        // are selected, oldest first.
                        newCalendar.add(6, -10);
                        long cutoff = newCalendar.getTimeInMillis();
                        RealmResults result = realm.where(JournalRecord.class).lessThanOrEqualTo("timestamp", cutoff).sort("timestamp").findAll();
                        Realm.Transaction transaction = new InputConnectionCompat$$ExternalSyntheticLambda0(result, 5);
                        realm.executeTransaction(transaction);
                    }

                    realm.executeTransaction(new InputConnectionCompat$$ExternalSyntheticLambda0(record, 6));
                } catch (Throwable e) {
                    try {
                        realm.close();
                    } catch (Throwable t) {
                        e.addSuppressed(t);
                    }

                    throw e;
                }

                realm.close();
                return Observable.just(message);
            }
            case 1: {
                WorkDatabase database = (WorkDatabase) ((Data$Builder)this.value).mValues;
                Long nextId = database.preferenceDao().getLongValue("next_alarm_manager_id");
                // A missing preference starts the sequence at 0; the stored long is narrowed to
                // int.
                int value = nextId != null ? (int)nextId.longValue() : 0;
                // Wraps after Integer.MAX_VALUE: a stored 5 returns 5 and stores 6, while a stored
                // MAX_VALUE returns MAX_VALUE and stores 0.
                int nextValue = value == Integer.MAX_VALUE ? 0 : value + 1;
                database.preferenceDao().insertPreference(new Preference("next_alarm_manager_id", (long)nextValue));
                return value;
            }
        }
        // Any other classId returns null.
        return null;
    }
}
