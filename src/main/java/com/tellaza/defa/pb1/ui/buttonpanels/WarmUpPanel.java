/*
 * A three-position slider panel (on, timer, off) sets a unit's heating mode and shows an editable
 * list of pickup times. Moving the slider reaches onStateChanged, which turns the position into a
 * heating setting and runs a SelectDeviceTask against the app's current unit.
 * onPickupTimeStateChange sends the whole pickup list through another SelectDeviceTask.
 * updateState pulls the heating setting, the warm-up timer and the sorted pickup times from the
 * unit's PB1 service and redraws. Each refresh replaces pickupTimesAdapter, and editMode is copied
 * into every new adapter.
 */
package com.tellaza.defa.pb1.ui.buttonpanels;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zalsavo.link.enums.pb1.PB1HeatingSetting;
import com.zalsavo.link.model.PickupTime;
import com.zalsavo.link.services.IPB1Service;
import com.zalsavo.link.unit.PB1Unit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.pb1.activity.PB1Activity;
import com.tellaza.defa.pb1.activity.PB1DashboardActivity;
import com.tellaza.defa.pb1.activity.PickupTimeActivity;
import com.tellaza.defa.pb1.activity.UnitLoadCallback;
import com.tellaza.defa.pb1.adapter.PickupTimesAdapter;
import com.tellaza.defa.pb1.ui.statuspanel.WarmUpStatusFragment;
import com.tellaza.defa.task.SelectDeviceTask;
import com.tellaza.defa.ui.buttonpanels.SliderPanel;
import com.tellaza.defa.ui.seekbar.OnStateChangedListener;
import com.tellaza.defa.utility.Store;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import com.tellaza.defa.utility.ExceptionsKt;

public final class WarmUpPanel extends SliderPanel implements OnStateChangedListener {

	public final PB1DashboardActivity onWarmUpStateChangedCallback;

	public PickupTimesAdapter pickupTimesAdapter;

	public boolean editMode;

	public final LinearLayout pickupTimesList;

	public WarmUpPanel(PB1DashboardActivity context, PB1DashboardActivity onWarmUpStateChangedCallback, PB1DashboardActivity activity) {
		
		// The label order fixes the slider positions: 0 is ON, 1 is TIMER and 2 is OFF. Both
		// setHeatingState and onStateChanged depend on this order.
		super(context, 
				new String[]{context.getString(R.string.on).toUpperCase(),
			    	context.getString(R.string.timer).toUpperCase(), 
			    	context.getString(R.string.off).toUpperCase()},
			    context.getString(R.string.warmup_feature_name), 
				R.drawable.icon_warmup_inactive,
				R.layout.warmup_expandable_panel, activity);

		this.onWarmUpStateChangedCallback = onWarmUpStateChangedCallback;
		
		pickupTimesList = (LinearLayout) findViewById(R.id.pickuptimes_list);
		// Creates the adapter before any click listener or setEditMode runs. setEditMode writes
		// into pickupTimesAdapter, so this call must come first.
		setPickupTimes(new ArrayList<PickupTime>());
		
		// One listener serves both buttons. A click on edit turns edit mode on and a click on done
		// turns it off. The list is then rebuilt so the rows pick up the adapter's new flag.
		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditMode(v.getId() == R.id.pickuptimes_edit);
				updatePickupTimesView();
			}

		};
		findViewById(R.id.pickuptimes_edit).setOnClickListener(l);
		findViewById(R.id.pickuptimes_done).setOnClickListener(l);
		findViewById(R.id.pickuptimes_add).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list holds at most six pickup times. At a count of 6 an alert is shown and
				// the editor is not opened. The context must be an Activity and a BaseActivity for
				// the casts below, and the editor's result returns to that activity with request
				// code 0.
				if(pickupTimesAdapter.getCount() >= 6) {
					
					ExceptionsKt.showAlertDialog( getContext(),
							getContext().getString(R.string.pickup_time_list_full),
							getContext().getString(R.string.no_more_than_six_pickuptimes));
					
				} else {
					((Activity) getContext()).startActivityForResult(new Intent(getContext(), PickupTimeActivity.class), 0);
					((BaseActivity)getContext()).animateForward();
				}
				
			}
		});
		// Starts outside edit mode, with the edit button shown and the done button hidden.
		setEditMode(false);
		
		setOnStateChangeListener(this);
	}

	/**
	 * Only one of edit and done is visible at a time. The flag also goes into the current adapter,
	 * but existing rows reflect it only after updatePickupTimesView rebuilds them.
	 */
	final void setEditMode(boolean inEditMode) {
		this.editMode = inEditMode;
		findViewById(R.id.pickuptimes_edit).setVisibility
			(inEditMode ? View.GONE : View.VISIBLE);
		findViewById(R.id.pickuptimes_done).setVisibility(inEditMode ? View.VISIBLE : View.GONE);
		
		pickupTimesAdapter.editMode = inEditMode;
	}

	/**
	 * This is the reverse of the mapping in onStateChanged: OFF goes to 2, ON to 0 and TIMER to 1.
	 * A null setting leaves the slider where it is.
	 */
	private void setHeatingState(PB1HeatingSetting state) {
		if(state == null) {
			return;
		}
		int b = 0;
		switch (state) {
			case OFF:
				b = 2;
				break;
			case ON:
				b = 0;
				break;
			case TIMER:
				b = 1;
				break;
		}
		super.setState(b);
	}


	private void setIconState(boolean enabled) {
		setIcon(enabled ? R.drawable.icon_warmup_active : R.drawable.icon_warmup_inactive);
	}

	/**
	 * Builds a new adapter on each call instead of clearing the old one. It copies editMode so an
	 * open edit session survives a refresh, and it registers this panel as the adapter's
	 * pickupTimeListener.
	 */
	private void setPickupTimes(List<PickupTime> pickupTimes) {
		PickupTimesAdapter adapter = new PickupTimesAdapter(getContext(), R.layout.pickuptime_list_row);
		adapter.enabled = true;
		adapter.pickupTimeListener = this;
		adapter.editMode = editMode;
		for (PickupTime pickupTime : pickupTimes) {
			adapter.add(pickupTime);
			pickupTime.toString();
			pickupTime.isActivated();
		}
		this.pickupTimesAdapter = adapter;
		updatePickupTimesView();
	}



	@Override
	public Class<? extends Fragment> getDefaultStatusPanelClass() {
		return WarmUpStatusFragment.class;
	}

	/**
	 * Copies every adapter row into a new list and hands the full list to SelectDeviceTask with a
	 * Store callback tagged 2. The whole list is sent, not only the changed entry.
	 */
	public final void onPickupTimeStateChange() {
		DEFALinkApplication app = ((PB1DashboardActivity)getContext()).getApp();

		ArrayList<PickupTime> pickupTimes = new ArrayList<PickupTime>();
		for (int i = 0; i < pickupTimesAdapter.getCount(); i++) {
			pickupTimes.add((PickupTime) pickupTimesAdapter.getItem(i));
		}

		Store callback = new Store(this, 2);
		new SelectDeviceTask(app, pickupTimes, callback).execute();
	}

	/**
	 * Unknown positions fall through the default case to OFF. For example, position 1 becomes
	 * TIMER. The task carries a UnitLoadCallback tagged 4, mode 2, and the app's current unit cast
	 * to PB1Unit as client.
	 */
	@Override
	public final void onStateChanged(int state) {	
		DEFALinkApplication app = ((PB1DashboardActivity)getContext()).getApp();
		PB1HeatingSetting heatingSetting;
		switch (state) {
			default:
			case 2:
				heatingSetting = PB1HeatingSetting.OFF;
				break;
			case 0:
				heatingSetting = PB1HeatingSetting.ON;
				break;
			case 1:
				heatingSetting = PB1HeatingSetting.TIMER;
				break;
		}
		UnitLoadCallback callback = new UnitLoadCallback(this, 4);
		SelectDeviceTask task = new SelectDeviceTask(app, callback, 2);
		task.client = (PB1Unit) app.unit;
		task.unitInfo = heatingSetting;
		task.execute();
	}

	/**
	 * Applies the enabled state to the three list buttons as well, then rebuilds the rows.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		findViewById(R.id.pickuptimes_edit).setEnabled(enabled);
		findViewById(R.id.pickuptimes_done).setEnabled(enabled);
		findViewById(R.id.pickuptimes_add).setEnabled(enabled);
		updatePickupTimesView();
	}

	/**
	 * Rebuilds every row view from the adapter on each call, passing a null convertView so no view
	 * is recycled. The helper text shows only when the list is empty.
	 */
	public final void updatePickupTimesView() {
		int n = this.pickupTimesAdapter.getCount();
		findViewById(R.id.pickuptimes_helper_text).setVisibility(n > 0 ? View.GONE : View.VISIBLE);
		ViewGroup pickupTimesList = this.pickupTimesList;
		pickupTimesList.removeAllViews();
		for (int i = 0; i < n; i++) {
			pickupTimesList.addView(pickupTimesAdapter.getView(i, null, null));
		}
		// With no rows, edit mode is forced off and both buttons are hidden. The return skips
		// setEditMode(this.editMode), which would make one of them visible again.
		if (n == 0) {
			setEditMode(false);
			findViewById(R.id.pickuptimes_done).setVisibility(View.GONE);
			findViewById(R.id.pickuptimes_edit).setVisibility(View.GONE);
			return;
		}
		setEditMode(this.editMode);
	}

	/**
	 * If the activity has no unit, it is told the unit is offline. A null service leaves the panel
	 * unchanged. The icon is active only when the warm-up timer is above 0. Pickup times are
	 * sorted for the default time zone, together with whether daylight time is in effect right
	 * now.
	 */
	@Override
	public final void updateState() {
		
		PB1Unit unit = ((PB1Activity) getContext()).getUnit();
		if (unit != null) {

			IPB1Service service = unit.getPB1Service();
			if(service != null) {
				setHeatingState(service.getHeatingSetting());
				setIconState(service.getWarmupActiveTimer() > 0);
				setPickupTimes(service.getSortedPickupTimes(TimeZone.getDefault(), TimeZone.getDefault().inDaylightTime(new Date())));
				updatePickupTimesView();
			}
			
		} else {
			((PB1Activity)getContext()).unitOffline();
		}
	}

}
