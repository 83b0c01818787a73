package com.tellaza.defa.utility;

import android.bluetooth.BluetoothAdapter;

import com.tellaza.defa.api.bluetooth.core.RxBluetoothScanner;
import com.tellaza.defa.pb1.activity.PB1DashboardActivity;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.ui.buttonpanels.DashboardPanel;
import com.lexus.comfortplus.R;

import java.util.Arrays;

import javax.inject.Provider;

/**
 * Two roles. As the Bluetooth graph's provider of the scanner, processor gives the BluetoothAdapter
 * it scans with and workTaskExecutor the receiver of the adapter state. As the callback of the PB1
 * dashboard refresh, it holds the dashboard and the features it had before the read.
 */
public final class WorkLauncherImpl implements Provider, TaskCallback {
    public Provider processor;
    public Provider workTaskExecutor;
    public PB1DashboardActivity dashboard;
    public boolean[] features;

    public WorkLauncherImpl() {
    }

    public WorkLauncherImpl(PB1DashboardActivity dashboard, boolean[] features) {
        this.dashboard = dashboard;
        this.features = features;
    }

    @Override
    public final Object get() {
        return new RxBluetoothScanner((BluetoothAdapter) this.processor.get());
    }

    @Override
    public final void onTaskStart() {
        for (DashboardPanel panel : dashboard.dashboardPanels) {
            panel.taskStart();
        }
    }

    @Override
    public final void onTaskSuccess(Object obj) {
        dashboard.unitOnline();
        // The panels are rebuilt on completion only when the unit's set of functions changed.
        dashboard.configChanged = !Arrays.equals(features, dashboard.getFeatures());
    }

    @Override
    public final void onTaskFail(String fail) {
        dashboard.unitOffline();
        ExceptionsKt.displayToast(dashboard, fail != null ? fail : dashboard.getString(R.string.unknown_error));
    }

    @Override
    public final void onAuthenticationFailed() {
        dashboard.authenticationFailure();
    }

    @Override
    public final void onTaskComplete() {
        for (DashboardPanel panel : dashboard.dashboardPanels) {
            panel.taskComplete();
        }
        dashboard.updateDashboardPanels();
        dashboard.updateStatusPanels();
        dashboard.configChanged = false;
    }
}
