/*
 * Appends a message to the persistent journal without blocking the caller. log defers a
 * JournalTask, runs it on the shared single-thread executor and hands the resulting message to
 * DashboardCallbacks on the io scheduler.
 */
package com.tellaza.defa.bugshaker;

import android.annotation.SuppressLint;

import com.tellaza.defa.switchy.activity.DashboardCallbacks;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Journal {
    public static final ExecutorService journalExecutor = Executors.newSingleThreadExecutor();

    /**
     * JournalTask prunes old records only when this is a multiple of ten.
     */
    public static int counter = 0;

    @SuppressLint("CheckResult")
    public static void log(String message) {
        // Records are written one at a time on the journal's own thread
        Observable.defer(new JournalTask(message, 0))
                .subscribeOn(Schedulers.from(journalExecutor))
                .observeOn(Schedulers.io())
                .subscribe(new DashboardCallbacks(2),
                        new DashboardCallbacks(3));
    }
}
