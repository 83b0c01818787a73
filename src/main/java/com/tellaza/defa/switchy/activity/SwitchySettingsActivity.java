/*
 * Builds the Switchy settings menu. Each SettingItem pairs an icon and title with the activity to
 * open, and the entries are added in the order shown. SettingsAdapter and
 * AccessoryInfoRowClickListener are then attached to the list inherited from SettingsActivity.
 */
package com.tellaza.defa.switchy.activity;

import android.os.Bundle;

import com.tellaza.defa.activity.settings.DeviceInformationActivity;
import com.tellaza.defa.activity.settings.GeneralSettingsActivity;
import com.tellaza.defa.activity.settings.RecipientListActivity;
import com.tellaza.defa.activity.settings.SettingsActivity;
import com.tellaza.defa.adapter.SettingsAdapter;
import com.tellaza.defa.pb1.activity.AccessoryInfoRowClickListener;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.List;

public class SwitchySettingsActivity extends SettingsActivity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle(R.string.settings);

		// Adding, removing or reordering entries here changes the menu rows that the adapter
		// receives.
		ArrayList<SettingItem> itemsList = new ArrayList<SettingItem>();
		itemsList.add(new SettingItem(R.drawable.recepient_icon, R.string.alert_recipients, RecipientListActivity.class));
		itemsList.add(new SettingItem(R.drawable.alert_yellow_icon, R.string.notifications, SwitchyNotificationSettingsActivity.class));
		itemsList.add(new SettingItem(R.drawable.menu_settings, R.string.general_settings, GeneralSettingsActivity.class));
		itemsList.add(new SettingItem(R.drawable.settings_location, R.string.location , PlaceSearchActivity.class));
		itemsList.add(new SettingItem(R.drawable.icon_night_mode_settings, R.string.night_mode_settings , NightModeActivity.class));

		itemsList.add(new SettingItem(R.drawable.icon_sensor, R.string.accessories_title, AccessoriesActivity.class));

		itemsList.add(new SettingItem(R.drawable.info, R.string.information, DeviceInformationActivity.class));

		SettingsAdapter settingsAdapter = new SettingsAdapter(this, itemsList);

		AccessoryInfoRowClickListener listener = new AccessoryInfoRowClickListener(this, 2);
		list.setAdapter(settingsAdapter);
		list.setOnItemClickListener(listener);
	}

	@Override
	public final void onBackPressed() {
		// Back goes to the Switchy dashboard instead of the default back behaviour.
		startActivity(SwitchyDashboardActivity.class, true);
	}
}
