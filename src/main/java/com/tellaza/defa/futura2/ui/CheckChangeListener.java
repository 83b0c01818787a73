/*
 * One checked-change listener class serves several screens. classId picks which target type the
 * stored object is cast to and which handler receives the new checked state. For Switchy zones it
 * builds and runs a SetZoneSwitchTask directly.
 */
package com.tellaza.defa.futura2.ui;

import android.widget.CompoundButton;

import com.zalsavo.link.enums.SwitchyZone;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.futura2.activity.settings.Futura2SettingsActivity;
import com.tellaza.defa.switchy.task.SetZoneSwitchTask;
import com.tellaza.defa.switchy.ui.zonecontrol.ZoneControlManualFragment;
import com.tellaza.defa.switchy.ui.zonecontrol.ZoneControlPresetsFragment;
import com.tellaza.defa.utility.Store;

// Shared checked-change listener; classId selects which target handler runs.
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Must match the target's type, or the cast in onCheckedChanged throws ClassCastException on
     * the first toggle.
     */
    public final int classId;
    public final Object target;

    public CheckChangeListener(Object target, int i){
        this.classId = i;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // 0 means an alarm row, 1 the always-on switch in settings, 2 a pickup-time row, 3 a
        // manual zone fragment; any other value is treated as a presets fragment.
        switch (classId) {
            case 0:
                ((AlarmViewHolder) this.target).onCheckChanged();
                break;
            case 1:
                ((Futura2SettingsActivity) this.target).alwaysOnCheckedChanged(z);
                break;
            case 2:  // FUTURA 2
                ((PickUpTimeViewHolder) this.target).onPickupTimeChange(z);
                break;
            case 3:  // Switchy
                // Each toggle creates and executes a fresh task for the fragment's zone, passing
                // the fragment itself as the task's second argument and mode 0.
                ZoneControlManualFragment manualFragment = (ZoneControlManualFragment) this.target;

                DEFALinkApplication defaLink = manualFragment.activity.getApp();
                SwitchyZone switchyZone = manualFragment.getZone().getZoneId();
                SetZoneSwitchTask setZoneSwitchTask = new SetZoneSwitchTask(defaLink, manualFragment, 0);
                setZoneSwitchTask.switchyZone = switchyZone;
                setZoneSwitchTask.switchState = z;
                setZoneSwitchTask.execute();
                break;
            default:
                // Same as case 3, except the task gets a Store wrapping the presets fragment (with
                // 7) and mode 1.
                final ZoneControlPresetsFragment presetsFragment = (ZoneControlPresetsFragment) this.target;

                DEFALinkApplication defaLink2 = presetsFragment.activity.getApp();
                SwitchyZone switchyZone2 = presetsFragment.getZone().getZoneId();
                Store store = new Store(presetsFragment, 7);
                SetZoneSwitchTask setZoneSwitchTask2 = new SetZoneSwitchTask(defaLink2, store, 1);
                setZoneSwitchTask2.switchyZone = switchyZone2;
                setZoneSwitchTask2.switchState = z;
                setZoneSwitchTask2.execute();
                break;
        }
    }

}
