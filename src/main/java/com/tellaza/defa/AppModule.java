package com.tellaza.defa;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.activity.settings.DeviceInformationActivity;
import com.tellaza.defa.activity.settings.RecipientDetailsActivity;
import com.tellaza.defa.activity.settings.RecipientListActivity;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.utility.ExceptionsKt;
import com.lexus.comfortplus.R;

import javax.inject.Provider;

/**
 * Module of the app component: application holds the context the providers build from (the
 * application, or the BluetoothService for the Bluetooth graph). $r8$classId 0 and 26 are such
 * modules; 27 provides the BluetoothManager of the module it holds; 28 only carries the app
 * component; 24 and 25 are the callbacks of the device information refresh and the recipient save.
 */
public final class AppModule implements Provider, TaskCallback {
    public final int $r8$classId;
    public Object application;

    public AppModule(int i, boolean unused) {
        this.$r8$classId = i;
    }

    public AppModule(Object obj, int i) {
        this.$r8$classId = i;
        this.application = obj;
    }

    @Override
    public final Object get() {
        // 27: the module it holds gives the context.
        Context context = (Context) ((AppModule) this.application).application;
        return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    @Override
    public final void onTaskStart() {
        BaseActivity activity = (BaseActivity) this.application;
        ExceptionsKt.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public final void onTaskSuccess(Object obj) {
        switch (this.$r8$classId) {
            case 24: {
                // The list is built from the unit in onCreate, so a new one shows the fresh values.
                DeviceInformationActivity activity = (DeviceInformationActivity) this.application;
                activity.unitOnline();
                activity.recreate();
                return;
            }
            default: {
                RecipientDetailsActivity activity = (RecipientDetailsActivity) this.application;
                activity.startActivity(RecipientListActivity.class, true);
                return;
            }
        }
    }

    @Override
    public final void onTaskFail(String fail) {
        BaseActivity activity = (BaseActivity) this.application;
        if (this.$r8$classId == 24) {
            activity.unitOffline();
        }
        ExceptionsKt.displayToast(activity, fail != null ? fail : activity.getString(R.string.unknown_error));
    }

    @Override
    public final void onAuthenticationFailed() {
        ((BaseActivity) this.application).authenticationFailure();
    }

    @Override
    public final void onTaskComplete() {
        ExceptionsKt.hideProgressDialog();
    }
}
