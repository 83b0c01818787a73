package com.tellaza.defa.utility;

import android.content.Intent;

import com.zalsavo.link.model.switchy.Zone;
import com.tellaza.defa.switchy.activity.ZoneControlActivity;
import com.tellaza.defa.switchy.activity.ZonesActivity;
import com.tellaza.defa.task.TaskCallback;
import com.lexus.comfortplus.R;

/**
 * Two roles. What a Bluetooth screen gets when the device has no Bluetooth LE: loggerName is the
 * provider that stands for the BluetoothApi, logger the app component. And ($r8$classId 8) the
 * callback of the zone status read that opens the zone's control screen once the status is in.
 */
public final class JdkLogger implements TaskCallback {
    public final int $r8$classId;
    public final Object loggerName;
    public final Object logger;

    public JdkLogger(Object provider, Object component) {
        this.$r8$classId = 0;
        this.loggerName = provider;
        this.logger = component;
    }

    public JdkLogger(int i, ZonesActivity activity, Zone zone, boolean unused) {
        this.$r8$classId = i;
        this.loggerName = activity;
        this.logger = zone;
    }

    @Override
    public final void onTaskStart() {
        ZonesActivity activity = (ZonesActivity) this.loggerName;
        ExceptionsKt.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public final void onTaskSuccess(Object obj) {
        ZonesActivity activity = (ZonesActivity) this.loggerName;
        Intent intent = new Intent(activity, ZoneControlActivity.class);
        intent.putExtra("zone_id", ((Zone) this.logger).getZoneId().getZoneNumber());
        activity.startActivity(intent, false);
    }

    @Override
    public final void onTaskFail(String fail) {
        ZonesActivity activity = (ZonesActivity) this.loggerName;
        ExceptionsKt.displayToast(activity, fail != null ? fail : activity.getString(R.string.unknown_error));
    }

    @Override
    public final void onAuthenticationFailed() {
        ((ZonesActivity) this.loggerName).authenticationFailure();
    }

    @Override
    public final void onTaskComplete() {
        ExceptionsKt.hideProgressDialog();
    }
}
