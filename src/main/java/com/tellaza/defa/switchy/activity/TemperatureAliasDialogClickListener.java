/*
 * Handles the Save button of the temperature-alias dialog that ZoneEditActivity.showEditDialog
 * builds. It reads the typed text back out of the dialog, hides the soft keyboard, and starts a
 * SelectDeviceTask that carries the current zone's id and the new alias.
 */
package com.tellaza.defa.switchy.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.zalsavo.link.enums.SwitchyZone;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.task.SelectDeviceTask;
import com.lexus.comfortplus.R;

public final class TemperatureAliasDialogClickListener implements DialogInterface.OnClickListener {
    public final ZoneEditActivity zoneEditActivity;

    public TemperatureAliasDialogClickListener(ZoneEditActivity zoneEditActivity) {
        this.zoneEditActivity = zoneEditActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Dialog dialogbox = (Dialog) dialogInterface;

        // The dialog's view was inflated inside showEditDialog, so the input field is found again
        // by its id instead of being held by reference.
        EditText inputEditText = (EditText) dialogbox.findViewById( R.id.text_input_dialog_input );

        ZoneEditActivity.hideKeyboard( zoneEditActivity, inputEditText );

        String alias = inputEditText.getText().toString();

        // Sends the new temperature alias for the current zone
        DEFALinkApplication app = zoneEditActivity.getApp();
        SwitchyZone zoneId = zoneEditActivity.zone.getZoneId();
        // The activity implements TaskCallback and is passed in as the second argument.
        SelectDeviceTask task = new SelectDeviceTask( app, zoneEditActivity, 4 );
        task.client = zoneId;
        task.unitInfo = alias;
        task.execute( new Void[0] );
    }

}
