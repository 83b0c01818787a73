/*
 * Handles a tap on a row in the zone or dimplex-configuration dialog by applying that choice at
 * once, without waiting for Save. The tapped position indexes the list given at construction, so
 * that list must be in the same order as the rows the dialog's adapter shows. The choice goes to a
 * SetAccessoryZoneTask for the owner's accessory, in mode 0 for a zone and mode 1 for a dimplex
 * type.
 */
package com.tellaza.defa.switchy.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalsavo.link.enums.smartbase.SbDimplexType;
import com.zalsavo.link.enums.smartbase.SbZone;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.switchy.task.SetAccessoryZoneTask;

import java.util.ArrayList;

public final class AccessorySelectionClickListener implements AdapterView.OnItemClickListener {

	// 0 = zone selection, otherwise dimplex configuration //
	public final int classId;
	public final AccessoryInfoActivity owner;
	/**
	 * Raw list: classId 0 expects SbZone elements and any other value expects SbDimplexType, each
	 * cast on click.
	 */
	public final ArrayList zones;

    public AccessorySelectionClickListener(AccessoryInfoActivity owner, ArrayList zones, int classId) {
        this.classId = classId;
        this.owner = owner;
        this.zones = zones;
    }
    
    @Override
    public final void onItemClick(AdapterView parent,
        View view,
        int position,
        long id) {
        switch (this.classId)
        {
            case 0:
                // Example: tapping the third row of the zone dialog picks ZONE_3, the third entry
                // the settings runnable added.
                SbZone selectedZone = (SbZone)this.zones.get(position);
                
                DEFALinkApplication app = this.owner.getApp();
                long accessoryId = this.owner.accessory.getId();
                
                SetAccessoryZoneTask assignAccessoryTask = new SetAccessoryZoneTask(app, owner, 0);
                assignAccessoryTask.accessoryId = accessoryId;
                assignAccessoryTask.zone = selectedZone;
                assignAccessoryTask.execute();
                break;
            default:
                // In the configuration dialog, position 0 is DIGIHEAT and position 1 is ORION.
                SbDimplexType selectedType = (SbDimplexType)this.zones.get(position);
                
                DEFALinkApplication app2 = this.owner.getApp();
                long apid = this.owner.accessory.getId();

                // Same task as the zone branch; mode 1 sends the type through the task's zone
                // field.
                SetAccessoryZoneTask assignAccessoryTask2 = new SetAccessoryZoneTask(app2, owner, 1);
                assignAccessoryTask2.accessoryId = apid;
                assignAccessoryTask2.zone = selectedType;
                assignAccessoryTask2.execute();
        }
    }
}
