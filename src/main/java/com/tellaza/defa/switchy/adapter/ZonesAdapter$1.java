/*
 * Handles a tap on one zone row of a ZonesAdapter, identified by its list position. A zone in off
 * mode only gets an alert. For any other zone, the adapter's context is cast to ZonesActivity, and
 * a JdkLogger built from that activity and the zone becomes the callback. A GetManualStatusTask is
 * then started to read the status kind that matches the zone's mode.
 */
package com.tellaza.defa.switchy.adapter;

import android.view.View;

import com.zalsavo.link.enums.SwitchyZoneMode;
import com.zalsavo.link.model.switchy.Zone;
import com.tellaza.defa.switchy.activity.ZonesActivity;
import com.tellaza.defa.switchy.task.GetManualStatusTask;
import com.lexus.comfortplus.R;

import com.tellaza.defa.utility.ExceptionsKt;

import com.tellaza.defa.utility.JdkLogger;

public final class ZonesAdapter$1 implements View.OnClickListener {
    public final ZonesAdapter zonesAdapter;
    public final int position;

    public ZonesAdapter$1(ZonesAdapter zonesAdapter, int pos) {
        this.zonesAdapter = zonesAdapter;
        this.position = pos;
    }

    @Override
    public final void onClick(View view) {
        ZonesAdapter zonesAdapter = this.zonesAdapter;
        int i = this.position;
        // The zone is looked up again at click time from the stored position, so it reflects the
        // adapter's current items.
        if (((Zone) zonesAdapter.getItem(i)).getMode().equals(SwitchyZoneMode.OFF_MODE)) {
            ExceptionsKt.showAlertDialog(zonesAdapter.getContext(), zonesAdapter.getContext().getString(R.string.disabled), zonesAdapter.getContext().getString(R.string.zone_is_off));
            return;
        }
        ZonesActivity context = (ZonesActivity) zonesAdapter.getContext();
        Zone item = (Zone) zonesAdapter.getItem(i);
        context.getClass();
        // Goes to the task as its TaskCallback and is tied to this activity and zone; the 8 and
        // false arguments are passed as given.
        JdkLogger logger = new JdkLogger(8, context, item, false);
        // Task kind: 0 = manual, 1 = regulator, 2 = thermostat
        switch (item.getMode()) {
            case SWITCH_MODE:
                new GetManualStatusTask(context.getApp(), item.getZoneId(), logger, 0).execute(new Void[0]);
                return;
            case THERMOSTAT_MODE:
                new GetManualStatusTask(context.getApp(), item.getZoneId(), logger, 2).execute(new Void[0]);
                return;
            case REGULATOR_MODE:
                new GetManualStatusTask(context.getApp(), item.getZoneId(), logger, 1).execute(new Void[0]);
                return;
            // A mode other than switch, thermostat or regulator starts no task; off mode was
            // already handled above.
            default:
                return;
        }
    }
}
