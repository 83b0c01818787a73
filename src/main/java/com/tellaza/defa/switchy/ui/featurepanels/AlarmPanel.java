/*
 * Dashboard slider panel that runs in one of three modes, fixed by the constructor used: the
 * master intrusion alarm switch (two states), the DigiHeat mode (four states) or the heating
 * switch setting (two states). updateState reads the current value from the unit's Switchy service
 * and hides the panel when the unit reports none. Otherwise it selects the matching slider index.
 * onStateChanged turns a chosen index back into a value and starts an async task to send it to the
 * unit. The read and write mappings follow the order of the labels passed to SliderPanel, so an
 * index means the same thing in both directions.
 */
package com.tellaza.defa.switchy.ui.featurepanels;

import android.view.View;

import com.zalsavo.link.enums.smartbase.SbDigiHeatMode;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.pb1.activity.UnitLoadCallback;
import com.tellaza.defa.switchy.activity.SwitchyActivity;
import com.tellaza.defa.switchy.activity.SwitchyDashboardActivity;
import com.tellaza.defa.switchy.activity.DashboardCallbacks;
import com.tellaza.defa.switchy.activity.DashboardResultHandler;
import com.tellaza.defa.switchy.task.SetHeatingSwitchTask;
import com.tellaza.defa.task.SelectDeviceTask;
import com.tellaza.defa.ui.buttonpanels.SliderPanel;
import com.tellaza.defa.ui.seekbar.OnStateChangedListener;
import com.tellaza.defa.utility.Store;
import com.lexus.comfortplus.R;

public final class AlarmPanel extends SliderPanel implements OnStateChangedListener {
    /**
     * Selects the mode: 0 for the alarm switch, 1 for DigiHeat, and anything else (set to 2) for
     * the heating switch. Both updateState and onStateChanged switch on it.
     */
    public final int kind;
    /**
     * Typed as Object; only the default branch of onStateChanged reads it, casting it to
     * DashboardResultHandler to reach the dashboard activity.
     */
    public Object alarmStateChangeCallback;
    public AlarmPanel(SwitchyDashboardActivity activity, DashboardCallbacks alarmStateChangeCallback1) {
        // The label order ON, OFF defines the indices: 0 means the switch is on and 1 means it is
        // off.
        super(activity, new String[]{
                activity.getString(R.string.on),
                activity.getString(R.string.off)
        }, activity.getString(R.string.burglar_alarm), R.drawable.icon_intrusion_active);

        kind = 0;
        // The panel listens to its own slider, so a user's choice reaches onStateChanged.
        setOnStateChangeListener(this);
        alarmStateChangeCallback = alarmStateChangeCallback1;
    }

    /**
     * The byte argument is never read; it only selects this constructor and therefore the DigiHeat
     * mode.
     */
    public AlarmPanel(SwitchyDashboardActivity activity, DashboardCallbacks alarmStateChangeCallback1, byte i) {  // i = Heating
        // The labels AUTO, OUT, STOP and LOCAL give indices 0 to 3, the same order used by both
        // the read and the write mapping.
        super(activity, new String[]{
                activity.getString(R.string.setting_action_digiheat_auto).toUpperCase(),
                activity.getString(R.string.setting_action_digiheat_out).toUpperCase(),
                activity.getString(R.string.setting_action_digiheat_stop).toUpperCase(),
                activity.getString(R.string.setting_action_digiheat_local).toUpperCase()
        }, activity.getString(R.string.digiheat_title), R.drawable.icon_heating_on);

        kind = 1;
        setOnStateChangeListener(this);
        alarmStateChangeCallback = alarmStateChangeCallback1;
    }
    /**
     * No listener is registered and alarmStateChangeCallback stays null here. The default branch
     * of onStateChanged casts that field to DashboardResultHandler, so it must be set to one before a
     * state change arrives.
     */
    public AlarmPanel(SwitchyDashboardActivity activity, String[] SettingTitles, String string, int icon) {
        super(activity, SettingTitles, string, icon);
        kind = 2;
    }
    @Override
    public void updateState() {
        SwitchyUnit unit;
        switch (kind) {
            case 0:
                final SwitchyActivity activity = (SwitchyActivity)getContext();
                // When the activity has no unit yet, the panel is left as it was, neither hidden
                // nor updated.
                if ((unit = activity.getUnit()) != null) {
                    final Boolean masterIntrusionAlarmSwitch = unit.getSwitchyService().getMasterIntrusionAlarmSwitch();
                    // A null value means the unit does not report this switch, so the panel is
                    // hidden instead of showing a guessed state.
                    if (masterIntrusionAlarmSwitch == null) {
                        this.setVisibility(View.GONE);
                        return;
                    }
                    // true shows the active icon at index 0 (ON); false shows the inactive icon at
                    // index 1 (OFF).
                    this.setIcon(masterIntrusionAlarmSwitch ? R.drawable.icon_intrusion_active : R.drawable.icon_intrusion_inactive);
                    setState(masterIntrusionAlarmSwitch? 0 : 1);
                    this.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                final SwitchyActivity activity1 = (SwitchyActivity)getContext();
                if ((unit = activity1.getUnit()) != null) {
                    final SbDigiHeatMode digiHeatMode = unit.getSwitchyService().getDigiHeatMode();
                    // NO_DIGIHEAT is treated like a missing value and hides the panel.
                    if (digiHeatMode == null || digiHeatMode == SbDigiHeatMode.NO_DIGIHEAT) {
                        this.setVisibility(View.GONE);
                        return;
                    }
                    // A mode not matched below keeps 0 and is shown as AUTO.
                    int n = 0;
                    if (digiHeatMode == SbDigiHeatMode.AUTO) {
                        n = 0;
                    } else if (digiHeatMode == SbDigiHeatMode.OUT) {
                        n = 1;
                    } else if (digiHeatMode == SbDigiHeatMode.STOP) {
                        n = 2;
                    } else if (digiHeatMode == SbDigiHeatMode.LOCAL) {
                        n = 3;
                    }
                    this.setState(n);
                    this.setVisibility(View.VISIBLE);
                }
                break;
            default:
                final SwitchyActivity activity3 = (SwitchyActivity)this.getContext();
                if ((unit = activity3.getUnit()) != null) {
                    final Boolean heatingSwitchSetting = unit.getSwitchyService().getHeatingSwitchSetting();
                    if (heatingSwitchSetting == null) {
                        this.setVisibility(View.GONE);
                        return;
                    }
                    // true selects index 0 and false index 1, the same mapping that
                    // onStateChanged's default branch applies in reverse.
                    this.setState(heatingSwitchSetting ? 0 : 1);
                    this.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public void onStateChanged(int n) {
        switch (kind) {
            case 0:
                final SwitchyActivity activity = (SwitchyActivity)this.getContext();
                final DEFALinkApplication app = activity.getApp();
                final SwitchyUnit unit = (SwitchyUnit)app.unit;
                boolean b2;
                // Index 0 (ON) becomes true and any other index false.
                if (n != 0) {
                    b2 = false;
                }
                else {
                    b2 = true;
                }
                // The unit and the new value are set on the task's fields before execute, because
                // the task starts its work from that call.
                SetHeatingSwitchTask alarmTask = new SetHeatingSwitchTask(app, new Store(this, 6), 2);
                alarmTask.unit = unit;
                alarmTask.heatingSetting = b2;
                alarmTask.execute(new Void[0]);
                break;
            case 1:
                final SwitchyActivity activity1 = (SwitchyActivity)this.getContext();
                final DEFALinkApplication app1 = activity1.getApp();
                final SwitchyUnit unit1 = (SwitchyUnit)app1.unit;
                SbDigiHeatMode digiheat = SbDigiHeatMode.NO_DIGIHEAT;
                // Indices 0 to 3 map to AUTO, OUT, STOP and LOCAL, so n = 2 sends STOP. Values of
                // 4 or more fall back to NO_DIGIHEAT. n must not be negative, or the array lookup
                // throws.
                if (n < 4) {
                    final SbDigiHeatMode[] values = {SbDigiHeatMode.AUTO, SbDigiHeatMode.OUT, SbDigiHeatMode.STOP,
                            SbDigiHeatMode.LOCAL};
                    digiheat = values[n];
                }
                // The chosen mode goes in unitInfo and the unit in client before execute starts
                // the task.
                SelectDeviceTask digiHeatTask = new SelectDeviceTask(app1, new UnitLoadCallback(this, 10), 3);
                digiHeatTask.client = unit1;
                digiHeatTask.unitInfo = digiheat;
                digiHeatTask.execute(new Void[0]);
                break;
            default:
                // the callback captured the dashboard activity
                final SwitchyDashboardActivity switchyActivity = ((DashboardResultHandler)this.alarmStateChangeCallback).activity;
                final DEFALinkApplication app2 = switchyActivity.getApp();
                // In this branch the unit comes from the dashboard activity, not from app.unit as
                // in the other two.
                final SwitchyUnit unit2 = switchyActivity.getUnit();
                boolean b3;
                if (n == 0) {
                    b3 = true;
                }
                else {
                    b3 = false;
                }
                // Same write as the alarm branch, but the result goes to a Store built on the
                // dashboard activity rather than on this panel.
                SetHeatingSwitchTask heatingTask = new SetHeatingSwitchTask(app2, new Store(switchyActivity, 4), 0);
                heatingTask.unit = unit2;
                heatingTask.heatingSetting = b3;
                heatingTask.execute(new Void[0]);
                break;
        }
    }
}
