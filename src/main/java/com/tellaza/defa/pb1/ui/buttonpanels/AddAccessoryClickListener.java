/*
 * Handles a dialog button whose action is chosen by kind, casting target and adapter to the types
 * that kind expects. Kind 0 saves a picked speed limit on the security panel and sends it. Kind 1
 * shows the configured environment. Kind 2 copies a check state onto a recipient. Kind 3 sends a
 * typed serial number as the unit alias. Kind 4 applies a picked zone mode after checks. Any other
 * kind hides the keyboard and cancels. A kind paired with objects of the wrong type fails with
 * ClassCastException only when clicked.
 */
package com.tellaza.defa.pb1.ui.buttonpanels;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.zalsavo.link.enums.SwitchyZone;
import com.zalsavo.link.enums.SwitchyZoneMode;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.activity.EnvironmentSwitchActivity;
import com.tellaza.defa.activity.settings.RecipientDetailsActivity;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.pb1.activity.PB1Activity;
import com.tellaza.defa.pb1.activity.UnitLoadCallback;
import com.tellaza.defa.pb1.adapter.SpeedLimitAdapter;
import com.tellaza.defa.switchy.activity.AccessoriesActivity;
import com.tellaza.defa.switchy.activity.ZoneModeConfirmClickListener;
import com.tellaza.defa.switchy.activity.ZoneEditActivity;
import com.tellaza.defa.switchy.adapter.ZoneModeAdapter;
import com.tellaza.defa.task.SelectDeviceTask;
import com.tellaza.defa.task.SetSpeedLimitTask;
import com.tellaza.defa.task.SetUnitAliasTask;
import com.tellaza.defa.utility.CancelClickListener;
import com.lexus.comfortplus.R;

import com.tellaza.defa.utility.ExceptionsKt;

public final class AddAccessoryClickListener implements DialogInterface.OnClickListener {
    /** Selects which dialog action this listener performs. */
    public final int kind;
    /**
     * Typed as KeyEvent.Callback so that both views and activities fit; each kind casts it to its
     * own concrete class.
     */
    public final KeyEvent.Callback target;
    /**
     * Depending on kind, this is a SpeedLimitAdapter, an Environment, a CompoundButton, a
     * ScrollView, a ListView or an EditText.
     */
    public final Object adapter;

    public AddAccessoryClickListener(KeyEvent.Callback target, Object adapter, int kind) {
        this.kind = kind;
        this.target = target;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                // The panel's field and view are updated first, and the task is then built from
                // that updated field, so both carry the same value.
                final int currentSpeedLimit = ((SpeedLimitAdapter) adapter).currentSpeedLimit;
                ((SecurityPanel) target).speedLimit = currentSpeedLimit;
                ((SecurityPanel) target).updateSpeedLimitView();
                // The panel's context must be a PB1Activity to reach the application object.
                DEFALinkApplication app = ((PB1Activity) ((SecurityPanel) target).getContext()).getApp();
                final SetSpeedLimitTask task = new SetSpeedLimitTask(app, ((SecurityPanel) target).speedLimit, new UnitLoadCallback(this, 2));
                task.execute();
                return;
            }
            case 1: {
                dialog.dismiss();
                final EnvironmentSwitchActivity activity = (EnvironmentSwitchActivity) target;
                // Fills the localized message with the chosen environment's name.
                activity.textView.setText(String.format(activity.getString(R.string.configured_environment_to), ((Environment) adapter).name));
                return;
            }
            // Only the activity's temporaryRecipient changes; no task is started here.
            case 2:
                ((RecipientDetailsActivity) target).temporaryRecipient.setSmsEmergency(((CompoundButton) adapter).isChecked());
                return;
            case 3: {
                // The serial field is looked up inside the dialog's ScrollView content, and its
                // text, even when empty, becomes the alias as typed.
                final EditText serialNumber = (EditText) ((ScrollView) adapter).findViewById(R.id.serial_number);
                final AccessoriesActivity activity = (AccessoriesActivity) target;
                DEFALinkApplication app = activity.getApp();
                final SetUnitAliasTask task = new SetUnitAliasTask(app, activity, 1);
                task.unitAlias = serialNumber.getText().toString();
                task.execute();
                return;
            }
            case 4: {
                final SwitchyZoneMode currentMode = ((ZoneModeAdapter) ((ListView) adapter).getAdapter()).currentMode;
                final ZoneEditActivity activity = (ZoneEditActivity) target;
                // Picking the zone's current mode again does nothing, and the dialog is left as it
                // is.
                if (!currentMode.equals(activity.zone.getMode())) {
                    // Switching a zone off first asks for confirmation; the confirm listener gets
                    // the original dialog and the new mode so it can finish the change.
                    if (currentMode.equals(SwitchyZoneMode.OFF_MODE)) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(R.string.confirm_deactivate_zone);
                        builder.setNeutralButton(R.string.cancel, new CancelClickListener(13));
                        builder.setPositiveButton(activity.getString(R.string.deactivate).toUpperCase(),
                                new ZoneModeConfirmClickListener(activity, dialog, currentMode));
                        // getButton finds the buttons only once the dialog is shown, so the red
                        // tint and white text are applied after show().
                        final AlertDialog confirmDialog = builder.show();
                        confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).getBackground().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                        confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
                    } else if (currentMode.equals(SwitchyZoneMode.THERMOSTAT_MODE) && !activity.zone.hasTemperatureSensor()) {
                        ExceptionsKt.showAlertDialog(activity, null,
                                activity.getResources().getString(R.string.zone_temp_sensor_error_message));
                    } else {
                        DEFALinkApplication app = activity.getApp();
                        final SwitchyZone zoneId = activity.zone.getZoneId();
                        // Every other mode change goes straight to the unit with the zone id and
                        // the new mode.
                        new SelectDeviceTask(app, zoneId, currentMode, activity).execute();
                    }
                }
                return;
            }
            default:
                // Any remaining kind closes the text field's keyboard on the zone edit screen and
                // then cancels the dialog.
                ZoneEditActivity.hideKeyboard((ZoneEditActivity) target, (EditText) adapter);
                dialog.cancel();
                return;
        }
    }
}
