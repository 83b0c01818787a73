/*
 * One checked-change listener shared by several screens, which dispatches on classId. Case 0
 * toggles an Alert in an AlertListAdapter's selectedItems, and case 1 runs a GenericTask for
 * WarmupSettingsActivity. Case 2 swaps a PickupTime in a PickupTimesAdapter for a copy with the
 * new state, and any other value runs a GenericTask for NightModeActivity. owner and item are
 * plain Objects cast per case, so the constructor's caller must pass the types that case expects,
 * or a ClassCastException follows.
 */
package com.tellaza.defa.adapter;

import android.widget.CompoundButton;

import com.tellaza.defa.adapter.RoomOpenHelper$ValidationResult;

import com.zalsavo.link.model.Alert;
import com.zalsavo.link.model.PickupTime;
import com.tellaza.defa.pb1.activity.WarmupSettingsActivity;
import com.tellaza.defa.pb1.activity.WarmupSettingsActivity$1;
import com.tellaza.defa.pb1.adapter.PickupTimesAdapter;
import com.tellaza.defa.switchy.activity.NightModeActivity;
import com.tellaza.defa.switchy.activity.NightModeCallbacks;
import com.tellaza.defa.switchy.task.GenericTask;

public final class AlertListAdapterCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		final int classId = this.classId;
		final Object owner = this.owner;
		final Object item = this.item;
		
		switch (classId)
		{
			case 0:
			{
				final Alert alert = (Alert) item;
				final AlertListAdapter alertListAdapter = (AlertListAdapter) owner;
	
				// The contains checks keep selectedItems free of duplicates and make a repeated
				// event with the same state have no effect.
				if (isChecked && !alertListAdapter.selectedItems.contains(alert))
				{
					alertListAdapter.selectedItems.add(alert);
				}
				else if (!isChecked && alertListAdapter.selectedItems.contains(alert))
				{
					alertListAdapter.selectedItems.remove(alert);
				}
			}
			break;
			case 1:
			{
				final RoomOpenHelper$ValidationResult task = new RoomOpenHelper$ValidationResult(this, isChecked, 2);
		        final WarmupSettingsActivity warmupSettingsActivity = (WarmupSettingsActivity) owner;
	
		        new GenericTask(task, new WarmupSettingsActivity$1(warmupSettingsActivity)).execute();
			}
			break;
			case 2:
			{
				final PickupTimesAdapter adapter = (PickupTimesAdapter) owner;
				final PickupTime ptime = (PickupTime) item;
				
				// The PickupTime is rebuilt rather than changed: isChecked becomes the first
				// argument and the hour, minute, days, heaters and preheating are copied.
				final PickupTime toChange = new PickupTime(isChecked, ptime.getRawHour(), ptime.getRawMinute(), ptime.getRawDays(), ptime.getHeaters(), ptime.getPreheating(), false, false, false);
				final int pos = adapter.getPosition(ptime);
	
				// Inserting before removing keeps the row in place: with ptime at 2, the copy goes
				// to 2, ptime shifts to 3 and is then removed. ptime must still be in the adapter,
				// because getPosition returns -1 otherwise.
				adapter.insert(toChange, pos);
				adapter.remove(ptime);
				
				// The listener is told only after the list holds the new PickupTime.
				adapter.pickupTimeListener.onPickupTimeStateChange();
			}
			break;
			default:
			{
				final RoomOpenHelper$ValidationResult task = new RoomOpenHelper$ValidationResult(this, isChecked, 3);
		        final NightModeActivity nightModeActivity = (NightModeActivity) owner;
	
		        new GenericTask(task, new NightModeCallbacks(nightModeActivity)).execute();
			}
			break;
		}
	}
	
	public AlertListAdapterCheckListener(Object owner, int classId, Object item)
	{
		this.classId = classId;
		this.owner = owner;
		this.item = item;
	}
	
	public final Object owner;
	
	public final Object item;
	
	public final int classId;
}
