/*
 * One click listener type carries three behaviours, picked by classId and fixed at construction.
 * Value 0 removes a pickup time from its PickupTimesAdapter and tells the adapter's WarmUpPanel.
 * Value 1 opens PickupTimeActivity to edit the tapped entry, but only while the adapter is in edit
 * mode. Any other value belongs to a FinderPanel: it opens MapActivity when the unit's tracking is
 * enabled, or shows an alert otherwise. Both owner and pickupTime are cast to whatever type the
 * chosen behaviour expects, so each caller must pair the right objects with its classId.
 */
package com.tellaza.defa.pb1.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.zalsavo.link.model.PickupTime;
import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.pb1.activity.MapActivity;
import com.tellaza.defa.pb1.activity.PB1Activity;
import com.tellaza.defa.pb1.activity.PB1DashboardActivity;
import com.tellaza.defa.pb1.activity.PickupTimeActivity;
import com.tellaza.defa.pb1.ui.buttonpanels.FinderPanel;
import com.tellaza.defa.utility.CancelClickListener;
import com.lexus.comfortplus.R;

import java.util.Date;
import java.util.TimeZone;

import kotlin.io.CloseableKt;

public final class PickupTimeClickListener implements View.OnClickListener {
    // Selects which of the merged click behaviours runs.
    public final int classId;
    /**
     * This is a PickupTimesAdapter for classId 0 and 1 and a FinderPanel for any other value; a
     * mismatched type fails at the cast when clicked.
     */
    public final Object owner;
    /**
     * This is a PickupTime for classId 0 and 1, but for the FinderPanel case it is cast to
     * PB1DashboardActivity and used as the Intent's context.
     */
    public final Object pickupTime;

    /**
     * The arguments come in the order owner, classId, payload, which is not the order the fields
     * are assigned.
     */
    public PickupTimeClickListener(Object obj, int i, Object obj2) {
        this.classId = i;
        this.owner = obj;
        this.pickupTime = obj2;
    }

    @Override
    public final void onClick(View v) {
        switch (classId) {
            case 0:
                PickupTimesAdapter pickupTimesAdapter = (PickupTimesAdapter) owner;
                // The entry is removed before the listener is called, so the panel's state-change
                // handler already sees the shorter list.
                pickupTimesAdapter.remove((PickupTime) pickupTime);
                pickupTimesAdapter.pickupTimeListener.onPickupTimeStateChange();
                return;
            case 1:
                PickupTimesAdapter pickupTimesAdapter2 = (PickupTimesAdapter) owner;
                // Outside edit mode a tap on the row does nothing.
                if (pickupTimesAdapter2.editMode) {
                    TimeZone timeZone = TimeZone.getDefault();
                    // The daylight flag is taken once, for the present moment, and reused for
                    // hour, minute and days so that all three fields are converted the same way.
                    boolean inDaylightTime = timeZone.inDaylightTime(new Date());
                    Intent intent = new Intent(pickupTimesAdapter2.getContext(), PickupTimeActivity.class);
                    PickupTime pickupTime = (PickupTime) this.pickupTime;
                    intent.putExtra("hour", pickupTime.getHour(timeZone, inDaylightTime));
                    intent.putExtra("minute", pickupTime.getMinute(timeZone, inDaylightTime));
                    intent.putExtra("enabled", pickupTime.isEnabled());
                    intent.putExtra("preheat_time", pickupTime.getPreheating());
                    // The set of repeat days is packed into a single byte value for the extra.
                    intent.putExtra("repeat_days",
                            CloseableKt.getByteFromDays(pickupTime.getDays(timeZone, inDaylightTime)));
                    intent.putExtra("pickuptime_to_be_deleted", pickupTime.toString());
                    ((PB1DashboardActivity) pickupTimesAdapter2.getContext())
                            .startActivityForResult(intent, 0);
                    ((BaseActivity) pickupTimesAdapter2.getContext()).animateForward();
                    return;
                }
                return;
            default:
                FinderPanel finderPanel = (FinderPanel) owner;
                // The check reads the tracking flag from the unit held by the hosting PB1Activity,
                // so the panel's context must be that activity.
                if (((PB1Activity) finderPanel.getContext()).getUnit().getPB1Service()
                        .getTrackingEnabled()) {
                    finderPanel.getContext().startActivity(
                            new Intent((PB1DashboardActivity) this.pickupTime, MapActivity.class));
                    ((BaseActivity) finderPanel.getContext()).animateForward();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(finderPanel.getContext());
                builder.setTitle(R.string.positioning_disabled);
                builder.setMessage(R.string.positioning_must_be_enabled);
                builder.setPositiveButton(R.string.ok, new CancelClickListener(4));
                builder.show();
                return;
        }
    }
}
