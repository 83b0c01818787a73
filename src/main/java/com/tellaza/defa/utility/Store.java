package com.tellaza.defa.utility;

import android.view.View;

import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.pb1.activity.UnitLoadCallback;
import com.tellaza.defa.pb1.activity.StatusPanelPageSwitcher;
import com.tellaza.defa.pb1.ui.buttonpanels.SecurityPanel;
import com.tellaza.defa.switchy.activity.CalendarActivity;
import com.tellaza.defa.switchy.activity.SwitchyDashboardActivity;
import com.tellaza.defa.task.TaskCallback;
import com.lexus.comfortplus.R;

/**
 * Callback of the tasks that a dashboard panel or settings screen starts, by $r8$classId: 1 the
 * security switch, 2 the PB1 pickup times, 3 the calendar, 4 and 6 the heating and alarm switches,
 * 5 the notification settings, 7 a zone preset. owner is the screen, panel or fragment.
 */
public final class Store implements TaskCallback {
    public final int $r8$classId;
    public final Object owner;

    public Store(Object obj, int i) {
        this.$r8$classId = i;
        this.owner = obj;
    }

    public final BaseActivity activity() {
        if (owner instanceof View) {
            return (BaseActivity) ((View) owner).getContext();
        }
        return (BaseActivity) owner;
    }

    /**
     * The callback whose branches an id shares: 2 the PB1 warm-up panel's, 4 and 6 the alarm
     * panel's (the heating master switch is one too), 5 and 7 the screen's or fragment's own.
     */
    public final TaskCallback shared() {
        switch (this.$r8$classId) {
            case 2:
                return new UnitLoadCallback(owner, 4);
            case 4:
                return new UnitLoadCallback(((SwitchyDashboardActivity) owner).heatingPanel, 10);
            case 6:
                return new UnitLoadCallback(owner, 10);
            default:
                return (TaskCallback) owner;
        }
    }

    @Override
    public final void onTaskStart() {
        switch (this.$r8$classId) {
            case 1:
                ((SecurityPanel) owner).taskStart();
                return;
            case 3:
                ExceptionsKt.showProgressDialog(activity(), activity().getString(R.string.loading));
                return;
            default:
                shared().onTaskStart();
        }
    }

    @Override
    public final void onTaskSuccess(Object obj) {
        switch (this.$r8$classId) {
            case 1:
            case 3:
                activity().unitOnline();
                return;
            case 5:
                activity().unitOnline();
            default:
                shared().onTaskSuccess(obj);
        }
    }

    @Override
    public final void onTaskFail(String fail) {
        switch (this.$r8$classId) {
            case 1:
            case 3: {
                BaseActivity activity = activity();
                activity.unitOffline();
                ExceptionsKt.displayToast(activity, fail != null ? fail : activity.getString(R.string.unknown_error));
                return;
            }
            default:
                shared().onTaskFail(fail);
        }
    }

    @Override
    public final void onAuthenticationFailed() {
        switch (this.$r8$classId) {
            case 1:
            case 3:
                activity().authenticationFailure();
                return;
            default:
                shared().onAuthenticationFailed();
        }
    }

    @Override
    public final void onTaskComplete() {
        switch (this.$r8$classId) {
            case 1: {
                SecurityPanel securityPanel = (SecurityPanel) owner;
                securityPanel.taskComplete();
                if (!securityPanel.isLoading()) {
                    securityPanel.updateState();
                }
                securityPanel.securityStateChangeCallback.runOnUiThread(new StatusPanelPageSwitcher(securityPanel.securityStateChangeCallback, 0));
                return;
            }
            case 3: {
                // The deleted entries leave the list, and the selection mode closes.
                ExceptionsKt.hideProgressDialog();
                CalendarActivity calendarActivity = (CalendarActivity) owner;
                if (calendarActivity.actionMode != null) {
                    calendarActivity.actionMode.finish();
                }
                calendarActivity.reloadDataFromAPI();
                return;
            }
            default:
                shared().onTaskComplete();
        }
    }
}
