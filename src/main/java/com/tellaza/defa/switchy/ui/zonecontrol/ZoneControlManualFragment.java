/*
 * Runs the manual-control tab for one zone. It inflates a layout chosen by the zone's mode, turns
 * slider releases and high/low state changes into background tasks, and refreshes the controls
 * from the zone model on resume and after each task completes. The zone id comes from the
 * "bundle_zone_id" argument, and getZone() looks the zone up again on each call, so every refresh
 * reads the current model. As each task's TaskCallback, the fragment shows a progress dialog on
 * start, refreshes and then hides that dialog on completion, and on failure shows the reason and
 * opens the zones screen.
 */
package com.tellaza.defa.switchy.ui.zonecontrol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import com.tellaza.defa.utility.Worker$1;

import com.zalsavo.link.enums.SwitchyZone;
import com.zalsavo.link.model.switchy.Zone;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.futura2.ui.CheckChangeListener;
import com.tellaza.defa.switchy.activity.ZoneControlActivity;
import com.tellaza.defa.switchy.activity.ZonesActivity;
import com.tellaza.defa.switchy.task.SetValueAndLimitsTask;
import com.tellaza.defa.task.AlertsDeleteTask;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.ui.rangebar.RangeSeekBar;
import com.tellaza.defa.ui.rangebar.RangeSeekBarLabelWrapper;
import com.tellaza.defa.ui.seekbar.OnStateChangedListener;
import com.tellaza.defa.ui.seekbar.StateSeekBar;
import com.tellaza.defa.ui.seekbar.StateSeekBarAdapter;
import com.lexus.comfortplus.R;

import java.util.Arrays;

import com.tellaza.defa.utility.ExceptionsKt;

public class ZoneControlManualFragment extends Fragment implements RangeSeekBarLabelWrapper.OnRangeChangedListener, OnStateChangedListener, TaskCallback {
    /**
     * Assigned in onCreateView; null before the view is first created.
     */
    public ZoneControlActivity activity;
    public int zoneId;
    public SwitchCompat switchButton;
    public CheckChangeListener switchButtonListener;
    public RangeSeekBarLabelWrapper sliderMain;
    public StateSeekBar highLowSlider;

    public ZoneControlManualFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        this.activity = (ZoneControlActivity) getActivity();
        // -1 marks "not set": a missing bundle, an empty bundle or a missing key all leave it, and
        // the check below then throws.
        this.zoneId = -1;
        Bundle arguments = getArguments();
        if (!(arguments == null || arguments.isEmpty())) {
            this.zoneId = arguments.getInt("bundle_zone_id", -1);
        }
        if (this.zoneId == -1) {
            throw new RuntimeException("Zone id is not set");
        }
        // A failing zone lookup, a null mode (switching on a null enum throws
        // NullPointerException) or an inflation error makes the method return no view.
        try {
            switch (getZone().getMode()) {
                case REGULATOR_MODE:
                    rootView = inflater.inflate(R.layout.control_view_regulator_and_thermostat_mode, container, false);
                    TextView mainLabel = rootView.findViewById(R.id.main_label);
                    mainLabel.setText(R.string.mode_regulator);
                    setupSliders(rootView);
                    break;
                case THERMOSTAT_MODE:
                    rootView = inflater.inflate(R.layout.control_view_regulator_and_thermostat_mode, container, false);
                    mainLabel = rootView.findViewById(R.id.main_label);
                    mainLabel.setText(R.string.mode_thermostat);
                    setupSliders(rootView);
                    break;
                // The listener is created but not attached here; updateValuesFromModel attaches it
                // only after setting the checked state.
                case SWITCH_MODE:
                    rootView = inflater.inflate(R.layout.control_view_switch_mode, container, false);
                    this.switchButton = rootView.findViewById(R.id.zone_control_switch_button);
                    this.switchButtonListener = new CheckChangeListener(this,3);
                    break;
                default:
                    rootView = null;
                    break;
            }
        } catch (Exception exception) {
            return null;
        }
        return rootView;

    }

    /**
     * Only called for regulator and thermostat zones. A regulator zone gets a 5–95 percent slider
     * and a thermostat zone gets a −20–40 degree slider; switch mode leaves sliderMain null.
     */
    public final void setupSliders(View rootView) {
        ViewGroup sliderRange = rootView.findViewById(R.id.control_view_range_slider);
        sliderRange.setVisibility(View.VISIBLE);
        sliderMain = null;
        switch (getZone().getMode()) {
            case SWITCH_MODE:
                break;
            case REGULATOR_MODE:
                sliderMain = new RangeSeekBarLabelWrapper( this.activity,5, 95, 1, this.activity.getString(R.string.symbol_percent));
                break;
            case THERMOSTAT_MODE:
                sliderMain = new RangeSeekBarLabelWrapper( this.activity,-20, 40, 1, this.activity.getString(R.string.symbol_degree));
                break;
        }
        if (sliderMain != null) {
            sliderMain.invalidate();
            // push the initial selection to the label wrapper
            RangeSeekBar<Integer> seekBar = sliderMain.seekBar;
            RangeSeekBar.OnRangeSeekBarChangeListener listener = seekBar.listener;
            if (listener != null) {
                ((RangeSeekBarLabelWrapper) listener).onValuesChanged(seekBar.getSelectedMinValue(), seekBar.getSelectedMaxValue(),
                        seekBar.normalizedToScreen(seekBar.normalizedMinValue), seekBar.normalizedToScreen(seekBar.normalizedMaxValue), false);
            }

            sliderRange.addView(sliderMain);

            sliderMain.setInteractive(true);
            sliderMain.setOnRangeChangedListener(this);
        }

        highLowSlider = rootView.findViewById(R.id.high_low_slider);
        StateSeekBarAdapter adapter = new StateSeekBarAdapter(Arrays.asList(getResources().getStringArray(R.array.saving_comfort_options)));
        highLowSlider.setAdapter(adapter);
        highLowSlider.post(new Worker$1(this.highLowSlider,  22));

        // Set as a plain field, so state changes reach onStateChanged without any register call.
        highLowSlider.listener = this;
    }

    @Override
    public final void onRangeChanged(boolean endChange) {
        if (endChange) {
            new SetValueAndLimitsTask(activity.getApp(), getZone(), sliderMain != null ? sliderMain.getSelectedMinValue() : null, null, null, this).execute(new Void[0]);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateValuesFromModel();
        // Refreshes the controls first, then runs a deferred task with this fragment about 50 ms
        // later.
        new android.os.Handler().postDelayed(new Worker$1(this, 20), 50L);
    }

    /**
     * Expects the views that onCreateView made for the same mode: switchButton for switch mode,
     * and sliderMain and highLowSlider for the other two modes. The switch setting maps true to
     * state 1 and false to state 0.
     */
    public final void updateValuesFromModel() {
        Zone zone = getZone();
        if (zone != null && zone.getMode() != null) {
            switch (zone.getMode()) {
                case SWITCH_MODE:
                    // The listener is detached so that setting the checked state from the model is
                    // not reported back as a user change.
                    switchButton.setOnCheckedChangeListener(null);
                    switchButton.setChecked(getZone().getSwitchSetting().booleanValue());
                    switchButton.setOnCheckedChangeListener(switchButtonListener);
                    break;
                case REGULATOR_MODE:
                    Integer curentSetpoint = getZone().getRegulatorCurrentLevel();
                        // A null setpoint leaves the thumb where it was, but the labels are still
                        // shown.
                        if (curentSetpoint != null) {
                            sliderMain.setSelectedMinValue(curentSetpoint.intValue());
                        }
                        sliderMain.showLabels();
                        highLowSlider.setState(getZone().getSwitchSetting().booleanValue() ? 1 : 0);
                    break;
                case THERMOSTAT_MODE:
                    Integer currentSetpoint = getZone().getThermostatCurrentSetpoint();
                        if (currentSetpoint != null) {
                            sliderMain.setSelectedMinValue(currentSetpoint.intValue());
                        }
                        sliderMain.showLabels();
                        highLowSlider.setState(getZone().getSwitchSetting().booleanValue() ? 1 : 0);
                    break;
            }
        }
    }

    @Override
    public final void onStateChanged(int newState) {
        // State 1 maps to true and any other state maps to false. That flag and the zone are
        // placed on the task before it runs.
        boolean deleteAll = newState == 1;
        DEFALinkApplication app = activity.getApp();
        Zone zone = getZone();
        AlertsDeleteTask task = new AlertsDeleteTask(app, this, 1);
        task.alertIds = zone;
        task.deleteAll = deleteAll;
        task.execute(new Void[0]);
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

        // The model is re-read before the progress dialog is hidden, so the controls already show
        // the result when the dialog disappears.
        updateValuesFromModel();
        ExceptionsKt.hideProgressDialog();
    }

    @Override
    public final void onTaskFail(String reason) {
        ExceptionsKt.displayToast(this.activity,reason);
        if (this.sliderMain != null) {
            // 8 is View.GONE. All four labels are hidden and the seek bar is marked not ready
            // before the zones screen opens.
            this.sliderMain.minValueText.setVisibility(8);
            this.sliderMain.maxValueText.setVisibility(8);
            this.sliderMain.minAlertText.setVisibility(8);
            this.sliderMain.maxAlertText.setVisibility(8);
            this.sliderMain.seekBar.setReady(false);
        }
        activity.startActivity(ZonesActivity.class,true);
    }

    @Override
    public final void onTaskSuccess(Object result) {
    }

    public final Zone getZone() {
        // If getUnit() returns null this throws NullPointerException. Inside onCreateView, the
        // catch turns that into a null view.
        return this.activity.getUnit().getSwitchyService().getZone(SwitchyZone.getByZoneNumber(this.zoneId));
    }
}
