/*
 * Shows the accessories paired to the current unit, grouped under zone headings, and lets the user
 * open one or start pairing a new one. onResume first draws from the unit's cached paired list,
 * then either fetches fresh data with AlertsGetListTask or asks for the unit to be loaded when it
 * is offline; this activity is the task's callback, so progress, failure and redraw all come back
 * here. Each accessory row carries an intent with an "ACCESSORY_ID" extra, which
 * AccessoryInfoActivity reads to find the same accessory again.
 */
package com.tellaza.defa.switchy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellaza.defa.switchy.activity.ViewPager$1;

import com.zalsavo.link.enums.smartbase.SbZone;
import com.zalsavo.link.model.switchy.sbnordic.SbNordicWirelessUnit;
import com.tellaza.defa.adapter.DEFAListAdapter;
import com.tellaza.defa.model.ListItem;
import com.tellaza.defa.pb1.activity.UnitLoadCallback;
import com.tellaza.defa.pb1.ui.buttonpanels.AddAccessoryClickListener;
import com.tellaza.defa.task.AlertsGetListTask;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.utility.CancelClickListener;
import com.tellaza.defa.utility.NotificationUtils;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tellaza.defa.utility.ExceptionsKt;

public class AccessoriesActivity extends SwitchyActivity implements TaskCallback {
	
	// interface elements //
	public ListView accessoriesList;
	
	/**
	 * Back and the action bar's up button both go through backToSettings, so the two leave the
	 * screen the same way.
	 */
	@Override public final void onBackPressed() {
		this.backToSettings();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.accessories);
		
		this.getSupportActionBar().setTitle(R.string.accessories_title);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Kept in a field so refreshUI can replace its adapter on every resume and every task
		// completion.
		this.accessoriesList = (ListView)this.findViewById(R.id.accessories_list);

	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {		
		this.getMenuInflater().inflate(R.menu.switchy_accessories, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.backToSettings();
				return true;
			
			case R.id.add:
			
				// Inflated without a parent because AlertDialog attaches it through setView;
				// AddAccessoryClickListener gets the same view so it can read what was entered
				// when Add is pressed.
				ScrollView dialogContent = (ScrollView)this.getLayoutInflater().inflate(
					R.layout.accessory_add, null);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.accessory_list_button_pair);
				builder.setView(dialogContent);
				builder.setNeutralButton(R.string.cancel, new CancelClickListener(9));
				builder.setPositiveButton(R.string.add, new AddAccessoryClickListener(
					this, dialogContent, 3));
				builder.show();
			
				return true;
			
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		// Drawing before the network call shows the cached list, or the empty message, at once;
		// the fetched data is drawn again from onTaskComplete.
		this.refreshUI();
		
		if(this.isUnitOnline()) {
		
			new AlertsGetListTask(this.getApp(), this, 1).execute();
			
		} else {
			this.loadUnit(new UnitLoadCallback(this, 5));
		}
		
	}
	
	// TaskCallback implementation //

	@Override
	public final void onTaskSuccess(Object data) { }

	@Override
	public final void onTaskFail(String failMessage) {
		
		// A null message marks the unit offline without showing an alert.
		if(failMessage != null) {
			ExceptionsKt.showAlertDialog(this, null, failMessage);
		}
		
		this.unitOffline();
	}

	@Override
	public final void onTaskComplete() {
		// Redraws from whatever the unit now holds, then removes the dialog shown in onTaskStart.
		this.refreshUI();
		ExceptionsKt.hideProgressDialog();
	}

	@Override
	public final void onTaskStart() {
		ExceptionsKt.showProgressDialog(this, this.getResources().getString(R.string.loading));
	}
	
	// helper methods //
	
	public final void refreshUI() {
		
		TextView noAccessoriesFound = (TextView)this.findViewById(R.id.no_accessories_found);
		
		// Without a loaded unit the list is left as it is and only the empty message is shown.
		if(this.getUnit() != null) {
			
			List<SbNordicWirelessUnit> accessories = this.getUnit().getSwitchyService()
				.getDIYWDPairedList();
			
			if(accessories == null) {
				accessories = new ArrayList<SbNordicWirelessUnit>();
			}
			
			// Groups accessories by the zone NotificationUtils derives for each; within a group
			// they keep the paired list's order. Example: paired list A (zone 1), B (zone 2), C
			// (zone 1) gives zone 1 with [A, C] and zone 2 with [B].
			Map<SbZone, AccessoryGroup> groupings = new HashMap<SbZone, AccessoryGroup>();
			
			for(SbNordicWirelessUnit accessory : accessories) {
				
				SbZone zone = NotificationUtils.zoneForAccessory(accessory);
				
				if(! groupings.containsKey(zone)) {
					AccessoryGroup group = new AccessoryGroup(zone, new ArrayList<SbNordicWirelessUnit>());
					group.accessories.add(accessory);
					groupings.put(zone, group);
				} else {
					groupings.get(zone).accessories.add(accessory);
				}
				
			}
			
			// HashMap iteration order is unspecified, so the groups are sorted before display; the
			// comparator decides which zone comes first.
			ArrayList<AccessoryGroup> groupings2 = new ArrayList<>(groupings.values());
			Collections.sort(groupings2, new ViewPager$1(3));
			
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			
			// Each group adds a heading item of kind 1 followed by its accessory items of kind 4,
			// so the example above becomes heading, A, C, heading, B.
			for(AccessoryGroup group2 : groupings2) {
				
				items.add(new ListItem(NotificationUtils.nameForZone(this, group2.zone),
					1, null));
				
				for(SbNordicWirelessUnit accessory : group2.accessories) {
					ListItem accessoryItem = new ListItem(NotificationUtils.nameForAccessory(
						this, accessory), 4, NotificationUtils.prettySerialNumber(accessory));
					Intent accessoryInfoIntent = new Intent(this, AccessoryInfoActivity.class);
					// AccessoryInfoActivity matches this id against the paired list, not a list
					// position.
					accessoryInfoIntent.putExtra("ACCESSORY_ID", accessory.getId());
					accessoryItem.onSelectIntent = accessoryInfoIntent;
					items.add(accessoryItem);
				}
				
			}
			
			DEFAListAdapter adapter = new DEFAListAdapter(this, items);
			this.accessoriesList.setAdapter(adapter);
			this.accessoriesList.setOnItemClickListener(new AccessoryListItemClickListener(this,
				3, adapter));
			
			// Decided by the accessory count rather than the item count, since a heading is only
			// added together with at least one accessory.
			noAccessoriesFound.setVisibility(accessories.size() > 0 ? View.GONE : View.VISIBLE);
			
		} else {
			noAccessoriesFound.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * Bucket used while building the list: refreshUI creates one per zone and appends accessories
	 * to its mutable list.
	 */
	public static final class AccessoryGroup {
		
		// properties //
		public final SbZone zone;
		public final ArrayList<SbNordicWirelessUnit> accessories;
		
		public AccessoryGroup(SbZone zone, ArrayList<SbNordicWirelessUnit> accessories) {
			
			// set properties //
			this.zone = zone;
			this.accessories = accessories;
		}
		
	}
}
