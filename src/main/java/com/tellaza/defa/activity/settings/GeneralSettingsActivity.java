/*
 * Lists the editable alias settings of the current unit and edits one through a text dialog.
 * onCreate and onTaskSuccess both build a GeneralSettingsAdapter from fresh unit info and register
 * this activity as the click handler. A click picks which alias to edit from the unit's
 * application type, and for DefaLinkSwitchy or DefaLinkSmartBase from the clicked row's label. It
 * then opens showEditDialog with a save listener. Save is refused in a demo session. Otherwise it
 * runs a SetUnitAliasTask, passing this activity, which implements TaskCallback. The onTask
 * methods show a progress dialog, rebuild the list on success, show an error alert on failure and
 * hide the progress dialog when done.
 */
package com.tellaza.defa.activity.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsavo.link.enums.ApplicationType;
import com.zalsavo.link.model.UnitInfo;
import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.task.SetUnitAliasTask;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.utility.CancelClickListener;
import com.lexus.comfortplus.R;

import com.tellaza.defa.utility.ExceptionsKt;

import org.apache.http.message.BasicNameValuePair;

public class GeneralSettingsActivity extends BaseActivity implements AdapterView.OnItemClickListener, TaskCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.general_settings);
        getSupportActionBar().setTitle(R.string.general_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            final ListView selectionListView = (ListView) findViewById(R.id.general_settings_list);
            // A failure while reading the unit info is swallowed and leaves the list empty with no
            // click handler.
            selectionListView.setAdapter(new GeneralSettingsAdapter(this, getUnit().getUnitService().getUnitInfo()));
            selectionListView.setOnItemClickListener(this);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.backToSettings();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        backToSettings();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
        // The unit info is read again on every click, so the dialog is prefilled with current
        // alias values.
        UnitInfo vehicleUnitInfo = getUnit().getUnitService().getUnitInfo();
        ListView settingsListView = (ListView) findViewById(R.id.general_settings_list);
        final GeneralSettingsAdapter generalSettingsAdapter = (GeneralSettingsAdapter) settingsListView.getAdapter();

        // Application types other than these three ignore clicks.
        if (vehicleUnitInfo.getApplicationType().equals(ApplicationType.DefaLinkSwitchy) ||
                vehicleUnitInfo.getApplicationType().equals(ApplicationType.DefaLinkSmartBase)) {
            BasicNameValuePair item = (BasicNameValuePair) generalSettingsAdapter.getItem(position);
            DialogInterface.OnClickListener save_listener = null;
            // Rows are identified by comparing their label text with the localized strings, so
            // these must stay identical to the labels GeneralSettingsAdapter uses.
            if(item.getName().equals(getResources().getString(R.string.general_purpose_alarm_input_alias))){
                save_listener = new DialogInterface.OnClickListener() {
                    /**
                     * Handles save button click
                     */
                    public void onClick(DialogInterface dialog, int position) {
                        // The int argument is the pressed dialog button, not the list row. The
                        // EditText is found in the dialog because showEditDialog set its view from
                        // descriptive_text_dialog, which contains that id.
                        EditText recipientName = (EditText) ((Dialog) dialog).findViewById(R.id.text_input_dialog_input);
                        String alias = recipientName.getText().toString();
                        // Saving is not allowed in a demo session
                        if (GeneralSettingsActivity.this.isDemoSession()) {
                            ExceptionsKt.displayToast(GeneralSettingsActivity.this, getResources().getString(R.string.disabled_in_demo_mode_message));
                        } else {
                            // This alias dialog passes 2 as the task's third argument, while the
                            // unit alias dialogs pass 0.
                            SetUnitAliasTask task = new SetUnitAliasTask(getApp(), GeneralSettingsActivity.this, 2);
                            task.unitAlias = alias;
                            task.execute();
                        }
                    }
                };

                showEditDialog(vehicleUnitInfo.getGPAIAlias(), getResources().getString(R.string.edit_general_purpose_alarm_input_alias), getResources().getString(R.string.switchy_edit_general_purpose_alarm_input_alias_description), save_listener);
            }else if(item.getName().equals(getResources().getString(R.string.unit_alias))){
                save_listener = new DialogInterface.OnClickListener() {
                    /**
                     * Handles save button click
                     */
                    public void onClick(DialogInterface dialog, int position) {
                        EditText recipientName = (EditText) ((Dialog) dialog).findViewById(R.id.text_input_dialog_input);
                        String alias = recipientName.getText().toString();
                        // Saving is not allowed in a demo session
                        if (GeneralSettingsActivity.this.isDemoSession()) {
                            ExceptionsKt.displayToast(GeneralSettingsActivity.this, getResources().getString(R.string.disabled_in_demo_mode_message));
                        } else {
                            SetUnitAliasTask task = new SetUnitAliasTask(getApp(), GeneralSettingsActivity.this, 0);
                            task.unitAlias = alias;
                            task.execute();
                        }
                    }
                };

                showEditDialog(vehicleUnitInfo.getAlias(), getResources().getString(R.string.edit_unit_alias), getResources().getString(R.string.switchy_unit_alias_description), save_listener);
            }
        }else if(vehicleUnitInfo.getApplicationType().equals(ApplicationType.DEFA_PB1)) {
            // For DEFA_PB1, any clicked row opens the unit alias editor, regardless of which row
            // it is.
            DialogInterface.OnClickListener save_listener = new DialogInterface.OnClickListener() {
                /**
                 * Handles save button click
                 */
                public void onClick(DialogInterface dialog, int position) {
                    EditText recipientName = (EditText) ((Dialog) dialog).findViewById(R.id.text_input_dialog_input);
                    String alias = recipientName.getText().toString();
                    // Saving is not allowed in a demo session
                    if (GeneralSettingsActivity.this.isDemoSession()) {
                        ExceptionsKt.displayToast(GeneralSettingsActivity.this, getResources().getString(R.string.disabled_in_demo_mode_message));
                    } else {
                        SetUnitAliasTask task = new SetUnitAliasTask(getApp(), GeneralSettingsActivity.this, 0);
                        task.unitAlias = alias;
                        task.execute();
                    }
                }
            };
            // Unlike the other branches, the dialog title here is the plain unit alias label.
            showEditDialog(vehicleUnitInfo.getAlias(), getResources().getString(R.string.unit_alias), getResources().getString(R.string.portable_base_unit_alias_description), save_listener);
        }
    }

    @Override
    public void onTaskStart() {
        ExceptionsKt.showProgressDialog(this, getString(R.string.loading));
    }

    @Override
    public void onTaskSuccess(Object result) {
        String successMsg = (String) result;

        final ListView settingsListView = (ListView) findViewById(R.id.general_settings_list);
        // Setting a new adapter built from freshly read unit info makes the saved alias visible.
        // The click listener is set again alongside it.
        settingsListView.setAdapter(new GeneralSettingsAdapter(this, this.getUnit().getUnitService().getUnitInfo()));
        settingsListView.setOnItemClickListener(this);
    }

    @Override
    public void onTaskFail(String errorMsg) {
        // The failure message from the task is shown as is, under a generic error title.
        ExceptionsKt.showAlertDialog(this, getResources().getString(R.string.error), errorMsg);
    }

    @Override
    public void onTaskComplete() {
        // This is called on completion, separately from success or failure, so it is where the
        // dialog opened in onTaskStart gets closed.
        ExceptionsKt.hideProgressDialog();
    }


    /**
     * Shows a dialog to edit a text value
     *
     * @param text Text to show
     * @param save_listener Listener for save button
     */
    public void showEditDialog(String text, String title, String description, DialogInterface.OnClickListener save_listener) {
        // Builds and shows the dialog without keeping a reference to it. Both button listeners
        // receive the dialog and must find their views through it.
        AlertDialog.Builder screen_dialog = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View descriptiveTextDialogView = layoutInflater.inflate(R.layout.descriptive_text_dialog, null);
        EditText readText = (EditText) descriptiveTextDialogView.findViewById(R.id.text_input_dialog_input);
        TextView descriptionText = (TextView) descriptiveTextDialogView.findViewById(R.id.text_input_dialog_description);

        // We set the title
        screen_dialog.setTitle(title);

        // Text Fields
        readText.setText(text);
        descriptionText.setText(description);
        // The cursor is placed after the prefilled text. For "Car" it sits at index 3, so typing
        // appends rather than prepends.
        readText.setSelection(readText.getText().length());

        // We set the screen view
        screen_dialog.setView(descriptiveTextDialogView);
        screen_dialog.setPositiveButton(R.string.save, save_listener);
        // Cancel only closes the dialog through CancelClickListener, and no task is started.
        screen_dialog.setNegativeButton(R.string.cancel, new CancelClickListener(2));
        screen_dialog.show();
    }
}
