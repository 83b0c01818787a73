/*
 * Acts as the trigger dialog's save button. When no trigger is selected, it keeps the dialog open
 * and shows a blocking notice. Otherwise it closes the dialog, redraws the panel's trigger text
 * and sends the selected triggers to the unit.
 */
package com.tellaza.defa.pb1.ui.buttonpanels;

import android.app.AlertDialog;
import android.view.View;

import com.tellaza.defa.utility.Data$Builder;

import com.tellaza.defa.adapter.DEFAListAdapter;
import com.tellaza.defa.pb1.activity.PB1Activity;
import com.tellaza.defa.task.FetchUnitTask;
import com.tellaza.defa.utility.CancelClickListener;
import com.lexus.comfortplus.R;

public final class ConfirmTriggersClickListener implements View.OnClickListener {
    public final SecurityPanel securityPanel;
    public final DEFAListAdapter adapter;
    public final AlertDialog dialog;

    public ConfirmTriggersClickListener(SecurityPanel securityPanel, DEFAListAdapter listAdapter, AlertDialog dialog) {
        this.securityPanel = securityPanel;
        this.adapter = listAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An empty selection shows a non-cancelable alert with only OK, while the trigger dialog
        // stays open for another choice.
        if (adapter.getActiveTriggers().size() == 0) //we check if any item is selected
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder(securityPanel.getContext());
            builder.setCancelable(false);
            builder.setMessage(R.string.at_least_one_option_must_be_selected);
            builder.setPositiveButton(R.string.ok, new CancelClickListener(8));
            builder.show();
        } else {
            dialog.dismiss();
            // updateTriggerView builds its text from the panel's activeTriggers list, not from the
            // adapter.
            securityPanel.updateTriggerView();
            // The panel's context must be a PB1Activity, and the task receives the adapter's
            // active triggers along with a callback bound to this listener.
            final FetchUnitTask task = new FetchUnitTask(((PB1Activity) securityPanel.getContext()).getApp(), adapter.getActiveTriggers(), new Data$Builder(this, 29));
            task.execute();
        }
    }
}
