/*
 * Handles the report dialog's confirm button. One ScreenshotCapture captures the activity and
 * another opens ReportActivity with the result, both on the main thread since views are read, and
 * capture errors go to DashboardCallbacks(1). The subscription joins Bugshaker's disposable so
 * onDestroy can cancel it.
 */
package com.tellaza.defa.bugshaker;

import android.app.Activity;
import android.content.DialogInterface;

import com.tellaza.defa.switchy.activity.DashboardCallbacks;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class ReportDialogClickListener implements DialogInterface.OnClickListener {
    private final Bugshaker bugshaker;
    private final Activity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Disposable snapshotDisposable = Observable.create(new ScreenshotCapture(activity))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScreenshotCapture(activity), new DashboardCallbacks(1));

        bugshaker.disposable.add(snapshotDisposable);
    }
}
