/*
 * Shows details of one paired accessory and offers zone or configuration changes and unpairing.
 * onCreate resolves the accessory from the "ACCESSORY_ID" extra against the unit's paired list,
 * then builds rows in a fixed order: last communication, serial number, battery level for sensors,
 * the zone for NOBO or configuration for DIMPLEX, and a description last. The zone and
 * configuration rows carry an AccessorySettingDialogRunnable as their onSelect; its dialogs and
 * listeners read the accessory field and start SetAccessoryZoneTask with this activity passed in.
 * When a task completes, onTaskComplete returns to the accessories list.
 */
package com.tellaza.defa.switchy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.tellaza.defa.utility.WorkManager;

import com.zalsavo.link.enums.smartbase.SbBatteryLevel;
import com.zalsavo.link.enums.smartbase.SbWirelessDeviceType;
import com.zalsavo.link.model.switchy.sbnordic.SbNordicWirelessUnit;
import com.zalsavo.link.model.switchy.sbnordic.SbWirelessContactSensor;
import com.zalsavo.link.model.switchy.sbnordic.SbWirelessDimplex;
import com.zalsavo.link.model.switchy.sbnordic.SbWirelessMotionSensor;
import com.zalsavo.link.model.switchy.sbnordic.SbWirelessSmokeSensor;
import com.zalsavo.link.model.switchy.sbnordic.SbWirelessTemperatureSensor;
import com.zalsavo.link.services.ISwitchyService;
import com.tellaza.defa.adapter.DEFAListAdapter;
import com.tellaza.defa.model.AccessoryInfoItem;
import com.tellaza.defa.pb1.activity.AccessoryInfoRowClickListener;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.utility.NotificationUtils;
import com.tellaza.defa.utility.SaveClickListener;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tellaza.defa.utility.ExceptionsKt;

public class AccessoryInfoActivity extends SwitchyActivity implements TaskCallback {
	
	// interface elements //
	public ListView accessoryInfoList;
	
	// properties //
	public SbNordicWirelessUnit accessory;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.accessory_info);
		
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		this.accessoryInfoList = (ListView)this.findViewById(R.id.accessory_info_list);
		
		if(this.getUnit() != null) {
			ISwitchyService switchyService = this.getUnit().getSwitchyService();
			// A missing extra yields 0, which matches only an accessory whose id is 0.
			long requestedId = this.getIntent().getLongExtra("ACCESSORY_ID", 0);
			List<SbNordicWirelessUnit> pairedAccessories = switchyService.getDIYWDPairedList();
			// A null paired list is treated as empty, as on the list screen.
			if(pairedAccessories == null) {
				pairedAccessories = new ArrayList<SbNordicWirelessUnit>();
			}
			
			// The loop stops at the first accessory carrying the requested id.
			for(SbNordicWirelessUnit accessory : pairedAccessories) {
				if(accessory.getId() == requestedId) {
					this.accessory = accessory;
					break;
				}
			}
		}
		// Without the unit or the accessory (no id, or unpaired since) there is nothing to show,
		// so the list screen opens instead.
		if(this.accessory == null) {
			// The return skips the rest of onCreate, every row of which dereferences the
			// accessory.
			this.startActivity(AccessoriesActivity.class, true);
			return;
		}
		// The title names the accessory, so it is set once the accessory is found.
		this.getSupportActionBar().setTitle(NotificationUtils.nameForAccessory(this,
			this.accessory));
		
		ArrayList<AccessoryInfoItem> items = new ArrayList<AccessoryInfoItem>();
		AccessoryInfoItem dateItem;
		
		// a timestamp in the year 2000 is not shown
		Calendar calendar = Calendar.getInstance();
		// Calendar.getInstance uses the device's default time zone, so the year is judged in local
		// time.
		calendar.setTime(this.accessory.getTimestamp());
		if(calendar.get(Calendar.YEAR) != 2000) {
			String latestUpdate = this.getString(R.string.accessory_label_last_communication);
			String formatTimeAndDate = WorkManager.formatTimeAndDate(this, this.accessory
				.getTimestamp());
			// The fourth argument is the row's icon resource; only the zone and configuration rows
			// pass one.
			dateItem = new AccessoryInfoItem(3, latestUpdate, formatTimeAndDate,
				null);
			items.add(dateItem);
		}
		
		String caption = this.getString(R.string.serial_number);
		String subcaption = NotificationUtils.prettySerialNumber(this.accessory);
		AccessoryInfoItem accessorySerial = new AccessoryInfoItem(3,
			caption, subcaption, null);
		items.add(accessorySerial);
		
		SbWirelessDeviceType accessoryDeviceType = this.accessory.getType();
		List<SbWirelessDeviceType> sensorList =
			Arrays.asList(new SbWirelessDeviceType[]{SbWirelessDeviceType.MOTION,
				SbWirelessDeviceType.CONTACT,
				SbWirelessDeviceType.SMOKE,
				SbWirelessDeviceType.TEMPERATURE});
		// Only these four sensor types get a battery row; every other type skips it.
		if(sensorList.indexOf(accessoryDeviceType) != -1) {
			String batteryLevelCaption = this.getString(R.string.battery_level);
			
			SbNordicWirelessUnit sensor = this.accessory;
			SbBatteryLevel batteryLevel = SbBatteryLevel.UNKNOWN;
			// Each branch casts to the model class for its type, so the reported type must match
			// the object's class or the cast throws.
			if(sensor.getType() == SbWirelessDeviceType.MOTION) {
				batteryLevel = ((SbWirelessMotionSensor)sensor).getBatteryLevel();
			}
			if(sensor.getType() == SbWirelessDeviceType.CONTACT) {
				batteryLevel = ((SbWirelessContactSensor)sensor).getBatteryLevel();
			}
			if(sensor.getType() == SbWirelessDeviceType.SMOKE) {
				batteryLevel = ((SbWirelessSmokeSensor)sensor).getBatteryLevel();
			}
			if(sensor.getType() == SbWirelessDeviceType.TEMPERATURE) {
				batteryLevel = ((SbWirelessTemperatureSensor)sensor).getBatteryLevel();
			}
			Map<SbBatteryLevel, Integer> strings = new HashMap<>();
			strings.put(SbBatteryLevel.UNKNOWN, R.string.unknown);
			strings.put(SbBatteryLevel.LOW, R.string.battery_level_low);
			strings.put(SbBatteryLevel.NORMAL, R.string.battery_level_normal);
			strings.put(SbBatteryLevel.HIGH, R.string.battery_level_high);
			String batteryLevelSubcaption;
			// A level with no entry in the map gives a null Integer, and unboxing it for getString
			// throws into the catch, as does an unknown resource id. Example: a null battery level
			// is not a key, so the row shows the unknown string.
			try {
				batteryLevelSubcaption = this.getString(strings.get(batteryLevel));
			} catch(Exception e) {
				batteryLevelSubcaption = this.getString(R.string.unknown);
			}
			
			AccessoryInfoItem batteryLevelInfo = new AccessoryInfoItem(3,
				batteryLevelCaption, batteryLevelSubcaption, null);
			items.add(batteryLevelInfo);
		}
		
		if(this.accessory.getType() == SbWirelessDeviceType.NOBO) {
			String caption2 = this.getString(R.string.zone);
			String subcaption2 = NotificationUtils.nameForZone(this, NotificationUtils
				.zoneForAccessory(this.accessory));
			AccessoryInfoItem settingItem = new AccessoryInfoItem(3, caption2,
				subcaption2, R.drawable.ic_action_gear);
			// The row's onSelect opens the zone dialog; this row exists only for NOBO accessories,
			// the only type for which that dialog lists zones.
			settingItem.onSelect = new AccessorySettingDialogRunnable(this, 0);
			items.add(settingItem);
		}
		
		if(this.accessory.getType() == SbWirelessDeviceType.DIMPLEX) {
			String caption3 = this.getString(R.string.configuration);
			SbWirelessDimplex tmp = (SbWirelessDimplex)this.accessory;
			String subcaption3;
			// Any dimplex type other than these two, including null, is shown as unconfigured.
			if(tmp.getDimplexType() == (com.zalsavo.link.enums.smartbase.SbDimplexType.DIGIHEAT)) {
				subcaption3 = this.getString(R.string.accessory_dimplex_configuration_digiheat);
			} else if(tmp.getDimplexType() == com.zalsavo.link.enums.smartbase.SbDimplexType.ORION) {
				subcaption3 = this.getString(R.string.accessory_dimplex_configuration_orion);
			} else {
				subcaption3 = this.getString(R.string.unconfigured);
			}
			
			AccessoryInfoItem settingItem = new AccessoryInfoItem(3, caption3,
				subcaption3, R.drawable.ic_action_gear);
			// Opens the configuration dialog, which offers DIGIHEAT and ORION.
			settingItem.onSelect = new AccessorySettingDialogRunnable(this, 1);
			items.add(settingItem);
		}
		
		SbNordicWirelessUnit acc = this.accessory;
		Map<SbWirelessDeviceType, Integer> strings1 = new HashMap<>();
		strings1.put(SbWirelessDeviceType.UNDEFINED, R.string.accessory_description_undefined);
		strings1.put(SbWirelessDeviceType.MOTION, R.string.accessory_description_motion);
		strings1.put(SbWirelessDeviceType.CONTACT, R.string.accessory_description_contact);
		strings1.put(SbWirelessDeviceType.SMOKE, R.string.accessory_description_smoke);
		strings1.put(SbWirelessDeviceType.TIPPER, R.string.accessory_description_tipper);
		strings1.put(SbWirelessDeviceType.DIMPLEX, R.string.accessory_description_dimplex);
		strings1.put(SbWirelessDeviceType.TEMPERATURE, R.string.accessory_description_temperature);
		strings1.put(SbWirelessDeviceType.NOBO, R.string.accessory_description_nobo);
		strings1.put(SbWirelessDeviceType.SOCKET, R.string.accessory_description_socket);
		
		String descriptionCaption;
		try {
			// Same fallback as the battery row: a type with no entry here, such as null, unboxes
			// null and the undefined description is shown.
			descriptionCaption = this.getString(strings1.get(acc.getType()));
		} catch(Exception e) {
			descriptionCaption = this.getString(R.string.accessory_description_undefined);
		}
		// The description row always comes last and has neither subcaption nor icon.
		items.add(new AccessoryInfoItem(2, descriptionCaption, null, null));
		
		DEFAListAdapter adapter = new DEFAListAdapter(this, R.layout.accessory_info_row, items,
			2);
		// The adapter's inflater is assigned here, before setAdapter makes the list draw its rows.
		adapter.layoutInflater = (LayoutInflater)this.getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
		accessoryInfoList.setAdapter(adapter);
		accessoryInfoList.setOnItemClickListener(
			new AccessoryInfoRowClickListener(adapter, 3));
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.switchy_accessory_info, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case android.R.id.home:
				// Up opens the list screen explicitly, the same target used after a task and when
				// the accessory is missing.
				this.startActivity(AccessoriesActivity.class, true);
				return true;
			
			case R.id.unpair:
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(this.getString(R.string.delete_accessory));
				// OK hands the activity to SaveClickListener; the null negative listener just lets
				// the dialog dismiss.
				builder.setPositiveButton(this.getString(R.string.ok), new SaveClickListener(
					this, 6));
				builder.setNegativeButton(this.getString(R.string.cancel), null);
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
				
				return true;
			
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	// TaskCallback implementation //
	
	@Override
	public final void onTaskSuccess(Object data) {
	}
	
	@Override
	public final void onTaskFail(String failMessage) {
		// The alert has no title; the message is shown as given.
		ExceptionsKt.showAlertDialog(this, null, failMessage);
	}
	
	@Override
	public final void onTaskComplete() {
		ExceptionsKt.hideProgressDialog();
		// Each task this activity started ends by returning to the list, whose onResume redraws
		// from the unit's paired list.
		this.startActivity(AccessoriesActivity.class, true);
	}
	
	@Override
	public final void onTaskStart() {
		ExceptionsKt.showProgressDialog(this, this.getString(R.string.loading));
	}
	
}
