/*
 * Shows the list of alerts, reloading it on every resume and whenever a task reports completion.
 * Alerts can be deleted one by one through a contextual action mode, or all at once through a
 * confirmed menu action. A long press starts the action mode, puts the list adapter into select
 * mode and marks the pressed alert. The mode's delete item sends the selected alert ids to a
 * delete task, and ending the mode clears select mode and the selection. The activity is the
 * delete task's callback: start shows a progress dialog, completion refetches the list, and
 * failure shows the message as a toast.
 */
package com.tellaza.defa.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.view.ActionMode;
import com.tellaza.defa.utility.Data$Builder;

import com.zalsavo.link.model.Alert;
import com.tellaza.defa.adapter.AlertListAdapter;
import com.tellaza.defa.task.AlertsDeleteTask;
import com.tellaza.defa.task.AlertsGetListTask;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.utility.CancelClickListener;
import com.tellaza.defa.utility.SaveClickListener;
import com.lexus.comfortplus.R;

import java.util.ArrayList;

import com.tellaza.defa.utility.ExceptionsKt;
import com.tellaza.defa.utility.JvmClassMappingKt;

public class BaseAlertsActivity extends BaseActivity implements TaskCallback, ActionMode.Callback {
    public ListView alertsListView;
    /**
     * Non-null exactly while the selection action mode is open; the long-press handler checks it,
     * and onDestroyActionMode resets it.
     */
    public ActionMode actionMode = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alerts);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.notifications);

        alertsListView = findViewById(R.id.alert_list);
        alertsListView.setEmptyView(findViewById(R.id.empty_alert));

        alertsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press while a selection is already running is ignored and reported as
                // unhandled.
                if (actionMode != null) {
                    return false;
                }
                // Passing this activity as the callback means the menu inflation, title and delete
                // handling below drive the new mode.
                actionMode = BaseAlertsActivity.this.startSupportActionMode(BaseAlertsActivity.this);

                AlertListAdapter adapter = (AlertListAdapter) alertsListView.getAdapter();
                adapter.selectMode = true;
                adapter.notifyDataSetInvalidated();

                adapter = ((AlertListAdapter) alertsListView.getAdapter());
                // The pressed row becomes the first selected alert, so one long press both enters
                // select mode and marks that alert.
                adapter.selectedItems.add((Alert) adapter.getItem(position));
                adapter.notifyDataSetInvalidated();

                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        fetchAlerts();
    }

    public void fetchAlerts() {
        // Without a network no task is started; a dialog titled with the application name explains
        // why.
        if (JvmClassMappingKt.hasNetwork(this)) {
            new AlertsGetListTask(getApp(), new Data$Builder(this, 18), 0).execute();
        } else {
            ExceptionsKt.showAlertDialog(this, getString(R.string.application_name), getString(R.string.no_network));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Delete-all is enabled only when the list has rows; any exception, such as a null adapter
        // before the first load, is swallowed and leaves the item unchanged.
        try {
            menu.findItem(R.id.delete_all).setEnabled(alertsListView.getAdapter().getCount() > 0);
        } catch (Exception ignored) {
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common_alerts, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        getMenuInflater().inflate(R.menu.cab_delete_from_list, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(R.string.select_alerts_to_clear);
        // Returning false tells the framework the mode's menu was not changed here.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                AlertListAdapter adapter = (AlertListAdapter) alertsListView.getAdapter();
                // Copies the selected alerts' ids in selection order, e.g. alerts with ids 5 and 9
                // give {5, 9}.
                int[] selected = new int[adapter.selectedItems.size()];

                for (int j = 0; j < adapter.selectedItems.size(); j++) {
                    selected[j] = ((Alert) adapter.selectedItems.get(j)).getId();
                }

                // An empty selection just closes the mode without contacting the server.
                if (selected.length > 0) {
                    AlertsDeleteTask task = new AlertsDeleteTask(getApp(), this, 0);
                    task.alertIds = selected;
                    // With deleteAll false, only the ids in alertIds are sent for deletion.
                    task.deleteAll = false;
                    task.execute();
                } else {
                    mode.finish();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;

        AlertListAdapter adapter = (AlertListAdapter) alertsListView.getAdapter();
        adapter.selectMode = false;
        adapter.notifyDataSetInvalidated();
        // A fresh empty list replaces the selection, so the next action mode starts with nothing
        // marked.
        adapter.selectedItems = new ArrayList<>();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                startDashboard();
                return true;
            case R.id.refresh:
                fetchAlerts();
                return true;
            case R.id.delete_all:
                // The confirmation dialog appears only when there are alerts; otherwise a toast
                // says there is nothing to clear.
                if (alertsListView.getAdapter() != null && alertsListView.getAdapter().getCount() > 0) {
                    AlertDialog.Builder deleteConfirmation = new AlertDialog.Builder(this);
                    deleteConfirmation
                            .setMessage(getString(R.string.delete_all_alerts_warning))
                            .setCancelable(false)
                            .setNegativeButton(getString(R.string.cancel), new CancelClickListener(1))
                            .setPositiveButton(getString(R.string.delete_all), new SaveClickListener(this, 2));
                    deleteConfirmation.create().show();
                } else {
                    ExceptionsKt.displayToast(this, getString(R.string.no_alerts_to_clear));
                }
                // Unlike home and refresh, delete-all falls through to the superclass, whose
                // result is returned.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the dashboard, not to the previous screen.
        startDashboard();
    }

    @Override
    public void onTaskStart() {
        ExceptionsKt.showProgressDialog(this, getString(R.string.loading));
    }

    @Override
    public void onTaskComplete() {
        // Refetching after each task keeps the list in step with deletions.
        fetchAlerts();
    }

    @Override
    public void onTaskSuccess(Object result) {
    }

    @Override
    public void onTaskFail(String message) {
        ExceptionsKt.displayToast(this, message);
    }
}
