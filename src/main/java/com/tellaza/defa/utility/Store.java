package com.tellaza.defa.utility;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.task.TaskCallback;
import com.lexus.comfortplus.R;

/**
 * Callback of the tasks that a dashboard panel or settings screen starts, by $r8$classId: 1 the
 * security switch, 2 the PB1 pickup times, 3 the calendar, 4 and 6 the heating and alarm switches,
 * 5 the notification settings, 7 a zone preset. owner is the screen, panel or fragment; the unit
 * counts as reached when a task succeeds.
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
        if (owner instanceof Fragment) {
            return (BaseActivity) ((Fragment) owner).getActivity();
        }
        return (BaseActivity) owner;
    }

    @Override
    public final void onTaskStart() {
    }

    @Override
    public final void onTaskSuccess(Object obj) {
        activity().unitOnline();
    }

    @Override
    public final void onTaskFail(String fail) {
        BaseActivity activity = activity();
        activity.unitOffline();
        ExceptionsKt.displayToast(activity, fail != null ? fail : activity.getString(R.string.unknown_error));
    }

    @Override
    public final void onAuthenticationFailed() {
        activity().authenticationFailure();
    }

    @Override
    public final void onTaskComplete() {
    }
}
