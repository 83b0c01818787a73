/*
 * Sends the stored FCM registration token, together with the device's Android id, to the current
 * unit's recipients service in the background. It extends AsyncTask directly rather than Task, so
 * no callback learns the outcome: it returns null and only logs failures. Nothing is sent when
 * there is no current unit or no stored token.
 */
package com.tellaza.defa.task;

import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.tellaza.defa.DEFALinkApplication;

import kotlin.io.CloseableKt;

public final class UpdateFCMTokenTask extends AsyncTask {
    public final DEFALinkApplication app;
    private final String TAG = "com.tellaza.defa.task.UpdateFCMTokenTask";

    @Override
    public final Object doInBackground(Object[] params) {
        if (this.app.unit != null) {
            // An absent key and an empty stored value both become null, and in both cases the send
            // is skipped.
            String string = this.app.getSharedPreferences("c2dmPref", 0).getString("registrationKey", "");
            if (string.isEmpty()) {
                string = null;
            }
            Log.d(this.TAG, "Saving FCM token to Northwind server");
            if (string != null) {
                try {
                    String androidId = Settings.Secure.getString(this.app.getContentResolver(), "android_id");
                    Log.v(this.TAG, "Android id: " + androidId);
                    this.app.unit.getRecipientsService().updateFcmToken(androidId, string);
                } catch (Exception e) {
                    e.printStackTrace();
                    CloseableKt.e(e);
                }
            }
        }
        return null;
    }

    public UpdateFCMTokenTask(DEFALinkApplication app) {
        this.app = app;
    }
}
