/*
 * Shows control for one zone of a Switchy unit, chosen by the zone_id extra, as a manual tab and a
 * presets tab that both receive the zone id in their arguments. onCreate resolves the Zone and
 * sets the header. onResume then starts a GetManualStatusTask picked by the zone's mode, and the
 * task callbacks show and hide a progress dialog or return to the zone list on failure. Back and
 * the home button both lead to ZonesActivity.
 */
package com.tellaza.defa.switchy.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TabHost;

import androidx.fragment.app.FragmentTabHost;

import com.zalsavo.link.enums.SwitchyZone;
import com.zalsavo.link.model.switchy.Zone;
import com.tellaza.defa.switchy.task.GetManualStatusTask;
import com.tellaza.defa.switchy.ui.zonecontrol.ZoneControlManualFragment;
import com.tellaza.defa.switchy.ui.zonecontrol.ZoneControlPresetsFragment;
import com.tellaza.defa.switchy.utility.ZoneStrings;
import com.tellaza.defa.task.TaskCallback;
import com.lexus.comfortplus.R;

import com.tellaza.defa.utility.ExceptionsKt;

public class ZoneControlActivity extends SwitchyActivity implements TaskCallback {
	
	public FragmentTabHost tabHost;
	
	public int zoneId;
	public Zone zone;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_control_activity);

		// Any exception while reading the extras or resolving the zone ends onCreate here, before
		// the tabs are built; if zone is still null, onResume then sends the user back to the zone
		// list.
		try {
			Bundle extra = getIntent().getExtras();
			// getInt yields 0 when the extras exist but have no zone_id key.
			zoneId = extra.getInt("zone_id");

			// Set header
			zone = getUnit().getSwitchyService().getZone(SwitchyZone.getByZoneNumber(zoneId));
			getSupportActionBar().setTitle(ZoneStrings.getFormattedZoneHeader(this, getUnit().getUnitService().getUnitInfo(), zone));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (Exception e) {
			return;
		}

		// Init tabbar
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager());

		TabHost.TabSpec tabManual = tabHost.newTabSpec("manual").setIndicator(
				getString(R.string.manual));
		TabHost.TabSpec tabPresets = tabHost.newTabSpec("presets").setIndicator(
				getString(R.string.presets));

		// The same Bundle is given to both tab fragments, under the key bundle_zone_id rather than
		// zone_id.
		Bundle b = new Bundle();
		b.putInt("bundle_zone_id", zoneId);

		tabHost.addTab(tabManual, ZoneControlManualFragment.class, b);
		tabHost.addTab(tabPresets, ZoneControlPresetsFragment.class, b);
	}

	@Override
	public final void onBackPressed() {
		startActivity(ZonesActivity.class, true);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				startActivity(ZonesActivity.class, true);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// A missing zone or mode means there is nothing to fetch, so the screen is left at once.
		if (this.zone == null || this.zone.getMode() == null) {
			onBackPressed();
			return;
		}
		
		// Only the three listed modes start a status task; any other mode leaves the screen open
		// with no fetch and no progress dialog.
		switch (this.zone.getMode()) {
			case SWITCH_MODE:
				new GetManualStatusTask(getApp(), zone.getZoneId(), this, 0).execute(new Void[0]);
				break;
			case REGULATOR_MODE:
				new GetManualStatusTask(getApp(), zone.getZoneId(), this, 1).execute(new Void[0]);
				break;
			case THERMOSTAT_MODE:
				new GetManualStatusTask(getApp(), zone.getZoneId(), this, 2).execute(new Void[0]);
				break;
		}
	}

	@Override
	public final void onTaskStart() {
		ExceptionsKt.showProgressDialog(this, getString(R.string.loading));
	}

	@Override
	public final void onTaskFail(String details) {
		ExceptionsKt.displayToast(this, details);
		// The failure details are shown as a toast before returning to the zone list.
		startActivity(ZonesActivity.class, true);
	}

	@Override
	public final void onTaskComplete() {
		ExceptionsKt.hideProgressDialog();
	}

	/**
	 * Nothing is done with the result in this class.
	 */
	@Override
	public final void onTaskSuccess(Object result) {
	}
}
