/*
 * Shows a list of alert toggles for a Switchy unit and sends each toggle change to the unit.
 * refreshUI builds the rows from the unit's current service state. onResume shows a progress
 * dialog and then either fetches the alert list or loads the unit. Each task reports back through
 * the TaskCallback methods, and onTaskComplete rebuilds the list from the updated unit and hides
 * the dialog. A toggle change picks one of two tasks based on the button's tag.
 */
package com.tellaza.defa.switchy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.zalsavo.link.enums.ApplicationType;
import com.zalsavo.link.services.ISwitchyService;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.adapter.DEFAListAdapter;
import com.tellaza.defa.model.NotificationListItem;
import com.tellaza.defa.pb1.activity.UnitLoadCallback;
import com.tellaza.defa.switchy.task.SetHeatingSwitchTask;
import com.tellaza.defa.switchy.task.SetNotificationTask;
import com.tellaza.defa.task.AlertsGetListTask;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.utility.Store;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.List;

import com.tellaza.defa.utility.ExceptionsKt;

public class SwitchyNotificationSettingsActivity extends SwitchyActivity implements
		CompoundButton.OnCheckedChangeListener, TaskCallback {

	public ListView notificationSettingsList;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_settings);
		getSupportActionBar().setTitle(R.string.notifications);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		notificationSettingsList = (ListView) findViewById(R.id.notification_settings_list);

		// Fills the list from whatever unit state is already held, before the fetch started in
		// onResume finishes; with no unit yet the list stays empty.
		refreshUI();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The dialog opened here is closed by hideProgressDialog in onTaskComplete.
		ExceptionsKt.showProgressDialog(this, getResources().getString(R.string.loading));
		if (isUnitOnline()) {
			new AlertsGetListTask(getApp(), new Store(this, 5), 2)
					.execute(new Void[0]);
		} else {
			loadUnit(new UnitLoadCallback(this, 8));
		}
	}

	@Override
	public final void onBackPressed() {
		backToSettings();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				backToSettings();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag must be an Integer; a null tag throws when it is unboxed for the comparison
		// below.
		Integer notificationId = (Integer) buttonView.getTag();

		if (notificationId == 4) { // == gpai follow main switch
			DEFALinkApplication app = getApp();
			SwitchyUnit unit = getUnit();
			SetHeatingSwitchTask task = new SetHeatingSwitchTask(app, this, 1);
			task.unit = unit;
			task.heatingSetting = isChecked;
			task.execute(new Void[0]);
		} else {
			// Every tag other than 4 goes through getGroupId; for example a tag of 2 is sent as
			// group 3.
			new SetNotificationTask(getApp(), getGroupId(notificationId), isChecked, this)
					.execute(new Void[0]);
		}
	}

	// Maps a list item tag to the notification group sent to the unit
	private int getGroupId(Integer notificationId) {
		switch (notificationId) {
			case 0:
				return 2;
			case 1:
				return 4;
			case 2:
				return 3;
			case 3:
				return 5;
		}

		// Reached for any tag outside 0 to 3; tag 4 is handled before this method is called, so in
		// practice this covers unexpected tags.
		return 1;
	}

	public final void refreshUI() {
		// Without a unit nothing is rebuilt, so any adapter set by an earlier call stays in place.
		if (getUnit() == null) return;

		ISwitchyService switchyService = getUnit().getSwitchyService();

		List<NotificationListItem> notificationsList = new ArrayList<NotificationListItem>();
		notificationsList.add(new NotificationListItem(1, getString(R.string.power_alert), null, R.drawable.alert_red_icon, 0, switchyService.getMainsAlarmEnabled(), true, this));
		notificationsList.add(new NotificationListItem(1, getString(R.string.backup_battery_alert), null, R.drawable.alert_yellow_icon, 1, switchyService.getBatteryAlarmEnabled(), true, this));
		notificationsList.add(new NotificationListItem(1, getString(R.string.temperature_alert), null, R.drawable.alert_red_icon, 2, switchyService.getTemperatureAlarmEnabled(), true, this));

		// The three extra rows appear only for units whose application type is DefaLinkSwitchy.
		if (getUnit().getUnitService().getUnitInfo().getApplicationType() == ApplicationType.DefaLinkSwitchy) {
			// getFollowMainIntrusionAlarmSwitch is checked for null before each use so an unknown
			// value does not fail on unboxing. When it is true the row gets the
			// following-master-switch subtitle, and the seventh argument is true only when the
			// value is known to be false.
			notificationsList.add(new NotificationListItem(1, getString(R.string.general_purpose_alarm_input_title), switchyService.getFollowMainIntrusionAlarmSwitch() != null && switchyService.getFollowMainIntrusionAlarmSwitch() ? getString(R.string.is_following_master_switch) : null, R.drawable.alert_red_icon, 3, switchyService.getGPAIEnabled(), switchyService.getFollowMainIntrusionAlarmSwitch() != null && !switchyService.getFollowMainIntrusionAlarmSwitch(), this));
			// Unlike the toggle rows around it, this row passes a null listener and no state.
			notificationsList.add(new NotificationListItem(2, getString(R.string.general_purpose_alarm_input_title), null, null, 0, null, true, null));
			notificationsList.add(new NotificationListItem(1, getString(R.string.gpai_follow_master_switch), getString(R.string.gpai_follow_master_switch_description), null, 4, switchyService.getFollowMainIntrusionAlarmSwitch(), true, this));
		}

		DEFAListAdapter adapter = new DEFAListAdapter(this, 0, notificationsList, 3);
		// The adapter's layoutInflater is set by hand after construction and before the adapter is
		// attached to the list.
		adapter.layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		notificationSettingsList.setAdapter(adapter);
	}

	@Override
	public final void onTaskStart() {
		ExceptionsKt.showProgressDialog(this, getResources().getString(R.string.loading));
	}

	@Override
	public final void onTaskFail(String details) {
		ExceptionsKt.showAlertDialog(this, null, getResources().getString(R.string.unknown_error));
		// unitOffline is called after the error dialog for any task failure, whether it came from
		// the alert fetch or from a toggle change.
		unitOffline();
	}

	@Override
	public final void onTaskComplete() {
		// Rebuilds the rows before the dialog is hidden, so the switches show the unit's state
		// after each task.
		refreshUI();
		ExceptionsKt.hideProgressDialog();
	}

	@Override
	public final void onTaskSuccess(Object result) {
	}
}
