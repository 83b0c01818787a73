/*
 * Builds and shows the picker dialog that a row of AccessoryInfoActivity opens: classId 0 offers
 * zones 1 to 6 for a NOBO accessory, and any other value offers the two dimplex configurations.
 * Each dialog preselects the accessory's current value in its adapter, wires row taps to
 * AccessorySelectionClickListener and the Save button to AccessorySaveClickListener, so a choice
 * is applied either by tapping a row or by saving. Both paths read the accessory from the owner
 * when they run.
 */
package com.tellaza.defa.switchy.activity;

import android.app.AlertDialog;
import android.widget.ListView;

import com.zalsavo.link.enums.smartbase.SbDimplexType;
import com.zalsavo.link.enums.smartbase.SbWirelessDeviceType;
import com.zalsavo.link.enums.smartbase.SbZone;
import com.zalsavo.link.model.switchy.sbnordic.SbWirelessDimplex;
import com.zalsavo.link.model.switchy.sbnordic.SbWirelessNobo;
import com.tellaza.defa.switchy.adapter.AccessoryDimplexConfigurationAdapter;
import com.tellaza.defa.switchy.adapter.AccessoryZoneSelectionAdapter;
import com.tellaza.defa.utility.CancelClickListener;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class AccessorySettingDialogRunnable implements Runnable {
	
	// 0 = zone selection, otherwise dimplex configuration //
	public final int classId;

    // interface elements //
    public final AccessoryInfoActivity owner;
    
    /**
     * Only stores its arguments; the dialog is built on each run, so it reflects the accessory as
     * it is at that moment.
     */
    public AccessorySettingDialogRunnable(AccessoryInfoActivity owner, int classId)
    {
        super();
        this.classId = classId;
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        switch (this.classId)
        {
            case 0:
                {
                    // Inflated without a parent because AlertDialog attaches it through setView.
                    ListView dialogContent = (ListView)this.owner.getLayoutInflater().inflate(
                        R.layout.accessory_setting_selection, null);
                    
                    ArrayList<SbZone> zones = new ArrayList<SbZone>();
                    
                    // For any other type the list stays empty, so the dialog shows no zones.
                    if(this.owner.accessory.getType() == SbWirelessDeviceType.NOBO) {
                        zones.add(SbZone.ZONE_1);
                        zones.add(SbZone.ZONE_2);
                        zones.add(SbZone.ZONE_3);
                        zones.add(SbZone.ZONE_4);
                        zones.add(SbZone.ZONE_5);
                        zones.add(SbZone.ZONE_6);
                    }
                    
                    // Only a NOBO accessory has a zone to preselect; otherwise nothing is marked.
                    SbZone selectedZone =
                            this.owner.accessory.getType() == SbWirelessDeviceType.NOBO
                                    ? ((SbWirelessNobo)this.owner.accessory).getZone() : null;
                    
                    // The same zones list backs the adapter and the tap listener, so row positions
                    // line up with list indexes.
                    AccessoryZoneSelectionAdapter dialogListAdapter =
                            new AccessoryZoneSelectionAdapter(this.owner,
                                    R.layout.accessory_setting_selection, zones);
                    dialogListAdapter.selectedZone = selectedZone;
                    dialogContent.setAdapter(dialogListAdapter);
                    dialogContent.setOnItemClickListener(new AccessorySelectionClickListener(owner, zones, 0));
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.owner);
                    builder.setTitle(R.string.accessory_label_assign_to_zone);
                    builder.setView(dialogContent);
                    builder.setNeutralButton(R.string.cancel, new CancelClickListener(10));
                    // Save reads the adapter's selectedZone through the list view rather than a
                    // tapped row.
                    builder.setPositiveButton(R.string.save, new AccessorySaveClickListener(
                            owner, dialogContent, 0));
                    builder.show();
                }
                break;
            default:
                // Any type other than DIMPLEX shows no dialog in this branch.
                if(this.owner.accessory.getType() == SbWirelessDeviceType.DIMPLEX) {
                    
                    ListView dialogContent = (ListView)this.owner.getLayoutInflater().inflate(
                        R.layout.accessory_setting_selection, null);
                    
                    ArrayList<SbDimplexType> configurations = new ArrayList<SbDimplexType>();
                    
                    configurations.add(SbDimplexType.DIGIHEAT);
                    configurations.add(SbDimplexType.ORION);
                    
                    // The current type may be neither listed value, in which case no row matches
                    // it.
                    SbDimplexType selectedType =
                        this.owner.accessory.getType() == SbWirelessDeviceType.DIMPLEX
                            ? ((SbWirelessDimplex)this.owner.accessory).getDimplexType() : null;
                    
                    // The adapter gets its own list in the same order as configurations, which the
                    // tap listener indexes; changing one without the other would shift which type
                    // a tap applies.
                    AccessoryDimplexConfigurationAdapter dialogListAdapter =
                        new AccessoryDimplexConfigurationAdapter(this.owner,
                            R.layout.accessory_setting_selection,
                            Arrays.asList(new SbDimplexType[]{SbDimplexType.DIGIHEAT, SbDimplexType.ORION}));
                    dialogListAdapter.selectedType = selectedType;
                    dialogContent.setAdapter(dialogListAdapter);
                    dialogContent.setOnItemClickListener(new AccessorySelectionClickListener(owner, configurations, 1));
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.owner);
                    builder.setTitle(R.string.accessory_label_select_dimplex_configuration);
                    builder.setView(dialogContent);
                    builder.setNeutralButton(R.string.cancel, new CancelClickListener(11));
                    // Save passes the same list view, from which the listener takes the adapter's
                    // selectedType.
                    builder.setPositiveButton(R.string.save, new AccessorySaveClickListener(
                        owner, dialogContent, 1));
                    builder.show();
                }
        }
    }
    
}
