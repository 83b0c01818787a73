/*
 * Confirms a zone mode change. On click it first dismisses the outer dialog it was given, then
 * starts a SelectDeviceTask with the activity's zone id, the chosen mode and the activity itself.
 */
package com.tellaza.defa.switchy.activity;

import android.content.DialogInterface;

import com.zalsavo.link.enums.SwitchyZoneMode;
import com.tellaza.defa.task.SelectDeviceTask;

public final class ZoneModeConfirmClickListener implements DialogInterface.OnClickListener {
    public final ZoneEditActivity zoneEditActivity;
    public final DialogInterface outerDialog;
    public final SwitchyZoneMode selectedMode;

    public ZoneModeConfirmClickListener(ZoneEditActivity zoneEditActivity, DialogInterface dialogInterface, SwitchyZoneMode zoneMode) {
        this.zoneEditActivity = zoneEditActivity;
        this.outerDialog = dialogInterface;
        this.selectedMode = zoneMode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Pressing this dialog's button does not close the outer dialog that led here, so that
        // dialog is dismissed explicitly before the task starts.
        this.outerDialog.dismiss();

        SelectDeviceTask selectDeviceTask = new SelectDeviceTask(this.zoneEditActivity.getApp(), this.zoneEditActivity.zone.getZoneId(), this.selectedMode, this.zoneEditActivity);
        selectDeviceTask.execute(new Void[0]);
    }
}
