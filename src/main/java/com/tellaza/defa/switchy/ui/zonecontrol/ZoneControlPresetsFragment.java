/*
 * Builds the presets tab for one zone. The tab has a two-row preset list for regulator and
 * thermostat zones, a follow-master switch, and a two-thumb temperature-alert slider; releasing
 * the slider sends new low and high alert levels in a background task. The zone id comes from the
 * "bundle_zone_id" argument, and getZone() looks the zone up on each call, returning null when the
 * activity has no unit. The preset list is rebuilt at creation and on every onResume, while the
 * switch and slider are refreshed after setup and after each task completes.
 */
package com.tellaza.defa.switchy.ui.zonecontrol;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zalsavo.link.enums.SwitchyZone;
import com.zalsavo.link.enums.SwitchyZoneMode;
import com.zalsavo.link.model.switchy.Zone;
import com.tellaza.defa.futura2.ui.CheckChangeListener;
import com.tellaza.defa.switchy.activity.ZoneControlActivity;
import com.tellaza.defa.switchy.activity.ZonesActivity;
import com.tellaza.defa.switchy.adapter.ControlViewPresetListAdapter;
import com.tellaza.defa.switchy.task.SetValueAndLimitsTask;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.ui.rangebar.RangeSeekBar;
import com.tellaza.defa.ui.rangebar.RangeSeekBarLabelWrapper;
import com.lexus.comfortplus.R;

import com.tellaza.defa.utility.ExceptionsKt;

public class ZoneControlPresetsFragment extends Fragment implements RangeSeekBarLabelWrapper.OnRangeChangedListener, TaskCallback {
    public ZoneControlActivity activity;
    public int zoneId;
    /**
     * Stays null unless the zone is in regulator or thermostat mode, so invalidatePresetList then
     * builds an adapter but adds no rows.
     */
    public LinearLayout presetList;
    /**
     * Null when setupSliders skips building the slider. onRangeChanged and updateValuesFromModel
     * check for that.
     */
    public RangeSeekBarLabelWrapper sliderTemperatureAlerts;
    public SwitchCompat followMasterSwitch;
    public ControlViewPresetListAdapter presetAdapter;

    public ZoneControlPresetsFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.control_view_presets_fragment, container, false);
        this.activity = (ZoneControlActivity) getActivity();
        this.zoneId = -1;
        Bundle arguments = getArguments();
        if (!(arguments == null || arguments.isEmpty())) {
            this.zoneId = arguments.getInt("bundle_zone_id", -1);
        }
        // Same rule as the manual tab: without a valid id in the arguments, view creation fails
        // immediately.
        if (this.zoneId == -1) {
            throw new RuntimeException("Zone id is not set");
        }
        try {
            if (getZone().getMode().equals(SwitchyZoneMode.REGULATOR_MODE) || getZone().getMode().equals(SwitchyZoneMode.THERMOSTAT_MODE)) {
                rootView.findViewById(R.id.presets_title).setVisibility(View.VISIBLE);
                LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.control_view_preset_list);
                this.presetList = linearLayout;
                linearLayout.setVisibility(View.VISIBLE);
                invalidatePresetList();
            }
            // Only the title is hidden here; whether the slider itself is built is decided
            // separately in setupSliders.
            if (!getZone().hasTemperatureSensor()) {
                rootView.findViewById(R.id.temperature_alerts_range_title).setVisibility(View.GONE);
            }
            this.followMasterSwitch = (SwitchCompat) rootView.findViewById(R.id.follow_master_switch_button);
            // The listener is cleared before the initial setChecked so loading the model's value
            // does not trigger it.
            this.followMasterSwitch.setOnCheckedChangeListener(null);
            this.followMasterSwitch.setChecked(getZone().getFollowMasterSwitch().booleanValue());
            CheckChangeListener switchButtonListener = new CheckChangeListener(this, 4);
            this.followMasterSwitch.setOnCheckedChangeListener(switchButtonListener);

            setupSliders(rootView);
            updateValuesFromModel();
            return rootView;
        } catch (Exception e) {
            // Any failure during setup, such as a null mode or a null Boolean being unboxed, is
            // logged and the fragment shows no view.
            Log.e("ZoneControlPresetsFragment", "Failed to set up zone control presets view", e);
            return null;
        }
    }

    public final void setupSliders(ViewGroup parent) {
        // The alert slider is built only when the zone's temperature is not −327; otherwise no
        // slider is made here.
        if (getZone().getTemperature().intValue()!= -327) {
            ViewGroup sliderTemperature = (ViewGroup) parent.findViewById(R.id.temperature_alerts_range_slider);
            sliderTemperatureAlerts = new RangeSeekBarLabelWrapper(this.activity,-20, 40, 2, this.activity .getString(R.string.symbol_degree));
            sliderTemperatureAlerts.invalidate();
            // push the initial selection to the label wrapper
            RangeSeekBar<Integer> seekBar = sliderTemperatureAlerts.seekBar;
            RangeSeekBar.OnRangeSeekBarChangeListener listener = seekBar.listener;
            if (listener != null) {
                ((RangeSeekBarLabelWrapper) listener).onValuesChanged(seekBar.getSelectedMinValue(), seekBar.getSelectedMaxValue(),
                        seekBar.normalizedToScreen(seekBar.normalizedMinValue), seekBar.normalizedToScreen(seekBar.normalizedMaxValue), false);
            }

            // If the container is absent, the slider is still built but is never attached and gets
            // no listener.
            if (sliderTemperature != null) {
                sliderTemperature.addView(sliderTemperatureAlerts);
                sliderTemperatureAlerts.setInteractive(true);
                sliderTemperatureAlerts.setOnRangeChangedListener(this);
            }
        }
    }

    @Override
    public final void onRangeChanged(boolean endChange) {
        if (endChange) {
                // Sends a null value with the two thumbs as the low and high alert levels. For
                // example, thumbs at −5 and 30 send (null, −5, 30).
                new SetValueAndLimitsTask(this.activity.getApp(), getZone(), null, this.sliderTemperatureAlerts != null ? this.sliderTemperatureAlerts.getSelectedMinValue() : null, this.sliderTemperatureAlerts != null ? this.sliderTemperatureAlerts.getSelectedMaxValue() : null, this).execute(new Void[0]);
        }
    }

    @Override
    public final void onResume() {
        // The list is rebuilt before super.onResume, so a changed night-mode setting or zone state
        // appears on every return to this tab.
        invalidatePresetList();
        super.onResume();
    }

    public final void invalidatePresetList() {
        // Returns before touching presetList when there is no unit, because getZone would return
        // null.
        if (this.activity.getUnit() == null) {
            return;
        }
        // A fresh adapter is built on each call, holding this fragment, the current zone and the
        // night-mode flag.
        ControlViewPresetListAdapter adapter = new ControlViewPresetListAdapter(this.activity, 0);
        adapter.fragment = this;
        adapter.zone = getZone();
        adapter.nightModeEnabled = this.activity.getUnit().getSwitchyService().getNightModeEnabled();
        this.presetAdapter = adapter;
        if (this.presetList != null) {
            // Old rows are removed first, so repeated calls replace the list rather than append to
            // it.
            this.presetList.removeAllViews();
            if (this.presetAdapter != null) {
                // the preset adapter always holds two entries
                for (int i = 0; i < 2; i++) {
                    this.presetList.addView(this.presetAdapter.getView(i, null, null));
                }
            }
        }
    }

    public final void updateValuesFromModel() {
        if (getZone() != null) {
            if (this.followMasterSwitch != null) {
                this.followMasterSwitch.setChecked(getZone().getFollowMasterSwitch().booleanValue());
            }
            if (this.sliderTemperatureAlerts != null) {
                // A disabled alert puts its thumb one step outside the −20–40 range the slider was
                // built with: −21 for low and 41 for high. For example, low disabled and high
                // enabled at 25 gives −21 and 25.
                this.sliderTemperatureAlerts.setSelectedMinValue(getZone().getLowTempAlertEnabled().booleanValue() ? getZone().getLowTempAlertLevel().intValue() : -21);
                this.sliderTemperatureAlerts.setSelectedMaxValue(getZone().getHighTempAlertEnabled().booleanValue() ? getZone().getHighTempAlertLevel().intValue() : 41);

                this.sliderTemperatureAlerts.showLabels();
            }
        }
    }

    @Override
    public final void onAuthenticationFailed() {
        this.activity.authenticationFailure();
    }

    @Override
    public final void onTaskStart() {
        ExceptionsKt.showProgressDialog(this.activity,getString( R.string.loading));
    }

    @Override
    public final void onTaskComplete() {

        // The model is re-read before the progress dialog is hidden, as in the manual tab.
        updateValuesFromModel();
        ExceptionsKt.hideProgressDialog();
    }

    @Override
    public final void onTaskFail(String reason) {
        // Shows the reason and opens the zones screen; unlike the manual tab, the slider's labels
        // are left as they are.
        ExceptionsKt.displayToast(activity,reason);
        activity.startActivity(ZonesActivity.class,true);
    }

    @Override
    public final void onTaskSuccess(Object result) {
    }

    public final Zone getZone() {
        // Each call resolves the zone number against the unit's current service instead of caching
        // a Zone.
        if (this.activity.getUnit() != null) {
            return this.activity.getUnit().getSwitchyService().getZone(SwitchyZone.getByZoneNumber(this.zoneId));
        }
        return null;
    }


}
