/*
 * Save-button handler for the zone and dimplex-configuration dialogs opened from
 * AccessoryInfoActivity. It reads the choice held by the dialog list's adapter, then starts a
 * SetAccessoryZoneTask for the owner's accessory, in mode 0 for a zone or mode 1 for a dimplex
 * type.
 */
package com.tellaza.defa.switchy.activity;

import android.content.DialogInterface;
import android.widget.ListView;

import com.zalsavo.link.enums.smartbase.SbDimplexType;
import com.zalsavo.link.enums.smartbase.SbZone;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.switchy.adapter.AccessoryDimplexConfigurationAdapter;
import com.tellaza.defa.switchy.adapter.AccessoryZoneSelectionAdapter;
import com.tellaza.defa.switchy.task.SetAccessoryZoneTask;

public final class AccessorySaveClickListener implements DialogInterface.OnClickListener {

	// 0 = zone selection, otherwise dimplex configuration //
	public final int classId;
	public final AccessoryInfoActivity owner;
	/**
	 * The dialog's list, whose adapter must be AccessoryZoneSelectionAdapter when classId is 0 and
	 * AccessoryDimplexConfigurationAdapter otherwise, or the cast in onClick throws.
	 */
	public final ListView zoneList;

	public AccessorySaveClickListener(AccessoryInfoActivity owner, ListView zoneList, int classId) {
		this.classId = classId;
		this.owner = owner;
		this.zoneList = zoneList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (this.classId)
		{
			case 0:
				// The adapter starts with the accessory's current zone, so saving without a change
				// sends that zone again; the value is passed on without a null check.
				SbZone selectedZone =
					((AccessoryZoneSelectionAdapter)this.zoneList.getAdapter()).selectedZone;
				
				DEFALinkApplication app = this.owner.getApp();
				// The id is read at click time from the owner's accessory, which onCreate has set
				// before any dialog can open.
				long accessoryId = this.owner.accessory.getId();
				
				SetAccessoryZoneTask assignAccessoryTask = new SetAccessoryZoneTask(app, owner, 0);
				assignAccessoryTask.accessoryId = accessoryId;
				assignAccessoryTask.zone = selectedZone;
				assignAccessoryTask.execute();
				break;
			default:
				SbDimplexType selectedType =
					((AccessoryDimplexConfigurationAdapter)this.zoneList.getAdapter()).selectedType;
				
				DEFALinkApplication app2 = this.owner.getApp();
				long apid = this.owner.accessory.getId();
	
				// Mode 1 sends the dimplex type through the same zone field that mode 0 uses.
				SetAccessoryZoneTask assignAccessoryTask2 = new SetAccessoryZoneTask(app2, owner, 1);
				assignAccessoryTask2.accessoryId = apid;
				assignAccessoryTask2.zone = selectedType;
				assignAccessoryTask2.execute();
		}
	}
}
