/*
 * Handles Save in the zone-alias dialog. It reads the typed alias from the dialog, hides the
 * keyboard, and passes the alias to setZoneProperties together with the activity's current lock
 * state, so only the alias changes.
 */
package com.tellaza.defa.switchy.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lexus.comfortplus.R;

public final class ZoneEditDialogClickListener implements DialogInterface.OnClickListener {
    public final ZoneEditActivity zoneEditActivity;

    public ZoneEditDialogClickListener(ZoneEditActivity zoneEditActivity) {
        this.zoneEditActivity = zoneEditActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Dialog dialogbox = (Dialog) dialogInterface;

        EditText inputEditText = (EditText) dialogbox.findViewById( R.id.text_input_dialog_input );

        ZoneEditActivity.hideKeyboard( zoneEditActivity, inputEditText );

        zoneEditActivity.setZoneProperties( inputEditText.getText().toString(), zoneEditActivity.zoneLocked );
    }

}
