/*
 * Drives the GenericTask for WarmupSettingsActivity. run reads the "change heating switch after
 * ignition" flag from the unit's PB1 service. onTaskComplete then builds the two list rows from
 * the cached value and wires the click listeners. The progress dialog opened in onTaskStart is
 * closed either in onTaskComplete or through onTaskFail's return to settings.
 */
package com.tellaza.defa.pb1.activity;

import android.widget.CheckBox;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.exception.PB1ServiceException;
import com.zalsavo.link.services.IPB1Service;
import com.tellaza.defa.adapter.AlertListAdapterCheckListener;
import com.tellaza.defa.adapter.DEFAListAdapter;
import com.tellaza.defa.model.ListItem;
import com.tellaza.defa.switchy.activity.AccessoryListItemClickListener;
import com.tellaza.defa.switchy.task.GenericTask$OperationCallback;
import com.tellaza.defa.switchy.task.GenericTask$ResponseCallback;
import com.tellaza.defa.task.TaskResponse;
import com.lexus.comfortplus.R;

import java.util.ArrayList;

import com.tellaza.defa.utility.ExceptionsKt;

public final class WarmupSettingsCallback implements GenericTask$OperationCallback, GenericTask$ResponseCallback {
    public final WarmupSettingsActivity settingsActivity;

    public WarmupSettingsCallback(WarmupSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public TaskResponse run(TaskResponse pResponse) throws ClientException, PB1ServiceException {
        // The value read here is cached by the service and is fetched again through its getter in
        // onTaskComplete. The response passes through unchanged.
        settingsActivity.getUnit().getPB1Service().readChangeHeatingSwitchAfterIgnitionEnabled();
        return pResponse;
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
        ExceptionsKt.hideProgressDialog();

        WarmupSettingsActivity activity = settingsActivity;

        ArrayList<ListItem> items = new ArrayList<>();

        IPB1Service pb1Service = activity.getUnit().getPB1Service();
        ListItem itemAlwaysOn = new ListItem(activity.getString(R.string.always_on), 3, null);

        CheckBox alwaysOnSwitch = new CheckBox(settingsActivity);

        // The checkbox shows the inverse of the service flag. For example, a stored false shows as
        // checked ("always on"), and a null value leaves it unchecked.
        if (pb1Service.getChangeHeatingSwitchAfterIgnitionEnabled() != null) {
            alwaysOnSwitch.setChecked(!pb1Service.getChangeHeatingSwitchAfterIgnitionEnabled());
        }
        // Toggling the box hands the change to AlertListAdapterCheckListener together with the
        // service.
        alwaysOnSwitch.setOnCheckedChangeListener(new AlertListAdapterCheckListener(settingsActivity, 1, pb1Service));

        itemAlwaysOn.rightView = alwaysOnSwitch;
        items.add(itemAlwaysOn);

        // The description row is picked from the box's state at build time and is not rebuilt here
        // when the box is toggled later.
        ListItem title = alwaysOnSwitch.isChecked() ? new ListItem(activity.getString(R.string.always_on_description_enabled), 2, null) :
                new ListItem(activity.getString(R.string.always_on_description_disabled), 2, null);
        items.add(title);

        DEFAListAdapter listAdapter = new DEFAListAdapter(settingsActivity, items);
        activity.listView.setAdapter(listAdapter);

        AccessoryListItemClickListener itemClickListener = new AccessoryListItemClickListener(settingsActivity, 2, listAdapter);
        activity.listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onTaskFail(String pError) {
        // On failure the error is shown as a toast and the screen leaves for the settings view.
        ExceptionsKt.displayToast(settingsActivity, pError);
        settingsActivity.backToSettings();
    }
}
