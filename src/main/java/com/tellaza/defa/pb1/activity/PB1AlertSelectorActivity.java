/*
 * Lets the user switch a PB1 unit's alert notifications on and off. onCreate runs only when a unit
 * is present and online. It builds one Pb1Notification for each alert whose state the service
 * reports as non-null, and shows them in a vertical RecyclerView through a
 * NotificationSettingsAdapter. A toggle reaches onItemCheck, which maps the row's type to a code
 * for SetNotificationTask. The task callbacks show and hide a progress dialog and mark the unit
 * online or offline by outcome. Back and home both go to backToSettings.
 */
package com.tellaza.defa.pb1.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsavo.link.services.IPB1Service;
import com.tellaza.defa.model.Pb1Notification;
import com.tellaza.defa.pb1.adapter.NotificationSettingsAdapter;
import com.tellaza.defa.switchy.task.SetNotificationTask;
import com.tellaza.defa.task.TaskCallback;
import com.lexus.comfortplus.R;

import java.util.ArrayList;

import com.tellaza.defa.utility.ExceptionsKt;

public class PB1AlertSelectorActivity extends PB1Activity implements TaskCallback {

    /**
     * Rows are added in the order low battery, alarm input, power cable, so list positions do not
     * match the type numbers.
     */
    public final ArrayList<Pb1Notification> notifications = new ArrayList<>();
    /**
     * Stays null when onCreate returns early.
     */
    public NotificationSettingsAdapter adapter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pb1_notification_chooser);

        getSupportActionBar().setTitle(R.string.notifications);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Returning here leaves the list empty, and no adapter is created or attached.
        if (getUnit() == null || !getUnit().isOnline()) {
            return;
        }

        final IPB1Service pb1Service = getUnit().getPB1Service();

        // Notification types: 0 = low battery, 1 = power cable, 2 = general purpose alarm input
        final Boolean lowBatteryState = pb1Service.getBatteryAlertEnabled();
        // A null state leaves this row out, which shifts the positions of the later rows.
        if (lowBatteryState != null) {
            final Pb1Notification notification = new Pb1Notification();
            notification.title = getString(R.string.low_battery_charge);
            notification.enabled = lowBatteryState;
            notification.type = 0;
            notification.emergency = false;
            notifications.add(notification);
        }

        final Boolean gpaiState = pb1Service.getGPAIEnabled();
        if (gpaiState != null) {
            final Pb1Notification notification = new Pb1Notification();
            notification.title = getString(R.string.general_purpose_alarm_input_title);
            notification.enabled = gpaiState;
            notification.type = 2;
            notification.detail = getString(R.string.general_purpose_alarm_input_detail);
            // The alarm input row is the only one created with emergency set to true.
            notification.emergency = true;
            notifications.add(notification);
        }

        // The power cable row (type 1) takes its state from getTimerActivationErrorAlertEnabled.
        final Boolean timerActivationErrorAlertEnabled = pb1Service.getTimerActivationErrorAlertEnabled();
        if (timerActivationErrorAlertEnabled != null) {
            final Pb1Notification notification = new Pb1Notification();
            notification.title = getString(R.string.power_cable);
            notification.enabled = timerActivationErrorAlertEnabled;
            notification.type = 1;
            notification.emergency = false;
            notifications.add(notification);
        }

        adapter = new NotificationSettingsAdapter();
        adapter.listener = this;
        // The adapter is given this same list instance, so onItemCheck looks up rows in
        // notifications.
        adapter.notifications = notifications;

        final RecyclerView recyclerView = findViewById(R.id.recycler_view_pb1_notifications);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        switch(item.getItemId()) {
        case android.R.id.home:
            backToSettings();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * super.onBackPressed is not called; backToSettings alone decides where back leads.
     */
    @Override public void onBackPressed() {
        backToSettings();
    }

    /**
     * Type codes map to task codes 0→4, 1→2 and 2→5, and any other type does nothing. For example,
     * if low battery is absent, position 0 is the alarm input row, so type 2 sends code 5.
     */
    public void onItemCheck(final int position, final boolean checked) {
        switch(notifications.get(position).type) {
        case 0:
            new SetNotificationTask(getApp(), 4, checked, this).execute();
            break;
        case 1:
            new SetNotificationTask(getApp(), 2, checked, this).execute();
            break;
        case 2:
            new SetNotificationTask(getApp(), 5, checked, this).execute();
            break;
        }
    }

    @Override public void onTaskStart() {
        ExceptionsKt.showProgressDialog(this, getString(R.string.loading));
    }

    @Override public void onTaskSuccess(final Object result) {
        // On success the unit is marked online; on failure it is marked offline and the error
        // message is shown as a toast.
        unitOnline();
    }

    @Override public void onTaskFail(final String errorMessage) {
        unitOffline();
        ExceptionsKt.displayToast(this, errorMessage);
    }

    /**
     * The progress dialog is hidden here after either outcome, not in the success or fail
     * handlers.
     */
    @Override public void onTaskComplete() {
        ExceptionsKt.hideProgressDialog();
    }
}
