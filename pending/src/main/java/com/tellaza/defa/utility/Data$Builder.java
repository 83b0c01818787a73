package com.tellaza.defa.utility;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.tellaza.defa.AppModule;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.DaggerAppComponent;
import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.activity.settings.RecipientListActivity;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothReceiver;
import com.tellaza.defa.api.client.CoreLinkApi;
import com.tellaza.defa.api.client.NetworkModule;
import com.tellaza.defa.task.TaskCallback;
import com.lexus.comfortplus.R;

import javax.inject.Provider;

/**
 * mValues holds the object each case reads. As providers: 21 the BluetoothAdapter of the
 * BluetoothManager that provider gives, 22 an RxBluetoothReceiver on the module's context, 23 the
 * app component's SystemUtils, 24 the CoreLinkApi of the network module. As task callbacks: 19 the
 * recipient delete of the recipient details screen.
 */
public final class Data$Builder implements Provider, TaskCallback {
    public final int $r8$classId;
    public final Object mValues;
    public final Provider provider;

    public Data$Builder(Object obj, int i) {
        this.$r8$classId = i;
        this.mValues = obj;
        this.provider = null;
    }

    public Data$Builder(AppModule appModule, Provider provider) {
        this.$r8$classId = 21;
        this.mValues = appModule;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        switch (this.$r8$classId) {
            case 21: {
                // Null when the device has no Bluetooth.
                BluetoothManager manager = (BluetoothManager) this.provider.get();
                return manager != null ? manager.getAdapter() : null;
            }
            case 22:
                return new RxBluetoothReceiver((Context) ((AppModule) this.mValues).application);
            case 23:
                return ((DaggerAppComponent) this.mValues).provideSystemUtilsProvider.get();
            default: {
                CoreLinkApi coreLinkApi = new CoreLinkApi();
                coreLinkApi.application = (DEFALinkApplication) ((NetworkModule) this.mValues).application;
                return coreLinkApi;
            }
        }
    }

    @Override
    public final void onTaskStart() {
        BaseActivity activity = (BaseActivity) this.mValues;
        ExceptionsKt.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public final void onTaskSuccess(Object obj) {
        // 19: the recipient is gone, so its list is shown again.
        ((BaseActivity) this.mValues).startActivity(RecipientListActivity.class, true);
    }

    @Override
    public final void onTaskFail(String fail) {
        BaseActivity activity = (BaseActivity) this.mValues;
        ExceptionsKt.displayToast(activity, fail != null ? fail : activity.getString(R.string.unknown_error));
    }

    @Override
    public final void onAuthenticationFailed() {
        ((BaseActivity) this.mValues).authenticationFailure();
    }

    @Override
    public final void onTaskComplete() {
        ExceptionsKt.hideProgressDialog();
    }
}
