package com.tellaza.defa.pb1.activity;

import com.tellaza.defa.switchy.task.GenericTask$ResponseCallback;
import com.lexus.comfortplus.R;

import com.tellaza.defa.utility.ExceptionsKt;

/**
 * Response of the "always on" write. The list is rebuilt from the service afterwards, so the box
 * and its description show the value the unit holds, also after a failed write.
 */
public final class WarmupSettingsActivity$1 implements GenericTask$ResponseCallback {
    public final WarmupSettingsActivity settingsActivity;

    public WarmupSettingsActivity$1(WarmupSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public void onTaskStart() {
        ExceptionsKt.showProgressDialog(settingsActivity, settingsActivity.getString(R.string.loading));
    }

    @Override
    public void onAuthenticationFailed() {
        settingsActivity.authenticationFailure();
    }

    @Override
    public void onTaskComplete() {
        // Hides the progress dialog and rebuilds the list.
        new WarmupSettingsCallback(settingsActivity).onTaskComplete();
    }

    @Override
    public void onTaskFail(String pError) {
        ExceptionsKt.displayToast(settingsActivity, pError);
    }
}
