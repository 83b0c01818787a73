package com.tellaza.defa.pb1.ui.buttonpanels;

import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zalsavo.link.services.IPB1Service;
import com.zalsavo.link.unit.PB1Unit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.pb1.activity.PB1Activity;
import com.tellaza.defa.pb1.activity.PB1DashboardActivity;
import com.tellaza.defa.pb1.activity.UnitLoadCallback;
import com.tellaza.defa.pb1.adapter.TriggerAdapter$Trigger;
import com.tellaza.defa.pb1.ui.statuspanel.SecurityStatusFragment;
import com.tellaza.defa.task.SetSpeedAlertEnabledTask;
import com.tellaza.defa.ui.buttonpanels.SliderPanel;
import com.tellaza.defa.ui.seekbar.OnStateChangedListener;
import com.tellaza.defa.utility.Store;
import com.lexus.comfortplus.R;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * PB1 implementation of the {@link SliderPanel} for security mode
 */

public final class SecurityPanel extends SliderPanel implements CompoundButton.OnCheckedChangeListener, OnStateChangedListener {

	/**
	 * Existing triggers.
	 */
	public ArrayList activeTriggers = new ArrayList();

	/**
	 * Speed limit enabled
	 */
	public boolean speedLimitEnabled;

	/**
	 * Callback for changes of the security state.
	 */
	public final PB1DashboardActivity securityStateChangeCallback;
	/** The speed limit view. */
	public final TextView speedLimitView;

	/** The trigger view. */
	public final TextView triggerView;

	/** The speed limit selector on the slider item. */
	public final SwitchCompat speedLimitSwitch;

	/** Click listener for the speed alert item. */
	public final SecurityPanelClickListener speedLimitListener = new SecurityPanelClickListener(this, 0);

	/** Click listener for the trigger item. */
	public final SecurityPanelClickListener triggerListener = new SecurityPanelClickListener(this, 1);

	/** The number representing the speed limit. */
	public int speedLimit = 80;

	/**
	 * Tapping this row opens the speed limit dialog.
	 */
	public final RelativeLayout speedLimitItem;

	/**
	 * Tapping this row opens the trigger dialog.
	 */
	public final RelativeLayout triggerItem;

	/**
	 * Initialize PB1 implementation of the {@link SliderPanel} for security mode
	 *
	 * @param context                   Context in which this panel will be shown
	 * @param securityStateChangeCallback Callback to be executed when state of the security panel gets changed
	 * @param onSliderPanelToggleListener    Listener for when a panel is opened or closed
	 */
	public SecurityPanel(PB1DashboardActivity context, PB1DashboardActivity securityStateChangeCallback, PB1DashboardActivity onSliderPanelToggleListener) {
		// Slider index 0 is the ON label and 1 is OFF; updateState and onStateChanged depend on
		// this order.
		super(context, new String[]{context.getString(R.string.on).toUpperCase(),
				context.getString(R.string.off).toUpperCase()}, context.getString(R.string.security_feature_name),
				R.drawable.icon_security_inactive, R.layout.security_expandable_panel, onSliderPanelToggleListener);
		this.securityStateChangeCallback = securityStateChangeCallback;
		speedLimitView = (TextView) findViewById(R.id.speed_limit_value);
		triggerView = (TextView) findViewById(R.id.trigger_value);
		speedLimitSwitch = findViewById(R.id.speed_limit_switch);
		// updateSpeedLimitView detaches this listener while it sets the switch, then attaches it
		// again.
		speedLimitSwitch.setOnCheckedChangeListener(this);
		speedLimitItem = findViewById(R.id.speed_alert_item);
		triggerItem = findViewById(R.id.trigger_item);
		speedLimitItem.setOnClickListener(speedLimitListener);
		triggerItem.setOnClickListener(triggerListener);
		setOnStateChangeListener(this);
	}

	/**
	 * Returns the SecurityStatusFragment class
	 */
	@Override
	public Class<? extends Fragment> getDefaultStatusPanelClass() {
		return SecurityStatusFragment.class;
	}

	/**
	 * Listener for the speed alert switch.
	 *
	 * @param buttonView The picker.
	 * @param isChecked  The state of the switch.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DEFALinkApplication app = ((PB1Activity) getContext()).getApp();
		// Only a user toggle of the speed alert switch reaches here and sends the new state to the
		// unit.
		final SetSpeedAlertEnabledTask task = new SetSpeedAlertEnabledTask(app, new UnitLoadCallback(this, 3), 0);
		task.unit = (PB1Unit) app.unit;
		task.speedLimitEnabled = isChecked;
		task.execute();
	}

	/**
	 * Listener for the arm switch.
	 *
	 * @param state The state of the switch.
	 */
	@Override
	public void onStateChanged(int state) {
		DEFALinkApplication app = ((PB1Activity) getContext()).getApp();
		// State 0 (the ON label) enables security and any other state disables it.
		new SetSpeedAlertEnabledTask(app, (state == 0), new Store(this, 1)).execute();
	}

	/**
	 * Update the speed limit view.
	 */
	public void updateSpeedLimitView() {
		final SwitchCompat view = speedLimitSwitch;
		// Detaching first keeps setChecked from calling onCheckedChanged and sending a request to
		// the unit.
		view.setOnCheckedChangeListener(null);
		view.setChecked(speedLimitEnabled);
		view.setOnCheckedChangeListener(this);
		// For example, a limit of 80 shows "80" and a space, followed by the localized unit
		// string.
		final String text = Integer.toString(speedLimit) + ' ' + getContext().getString(R.string.speed_unit_localized);
		speedLimitView.setText(text);
	}

	/**
	 * Update the text of the trigger view.
	 */
	public void updateTriggerView() {
		// An empty trigger list leaves the view with empty text.
		final ArrayList<String> activeStrings = new ArrayList<>();
		for (int i = 0; i < activeTriggers.size(); i++) {
			activeStrings.add(getContext().getString(((TriggerAdapter$Trigger) activeTriggers.get(i)).stringResource));
		}
		triggerView.setText(StringUtils.join(activeStrings, ", "));
	}

	/**
	 * Update the display state of the button panel.
	 */
	@Override
	public void updateState() {
		// With no unit the activity is told the unit is offline; with a unit but no service
		// nothing is updated.
		if (((PB1Activity) getContext()).getUnit() != null) {
			IPB1Service pb1Service = ((PB1Activity) getContext()).getUnit().getPB1Service();
			if (pb1Service != null) {
				// Security enabled maps to slider index 0 (ON) and disabled maps to 1 (OFF).
				super.setState(pb1Service.getSecurityEnabled() ? 0 : 1);
				setIcon(pb1Service.getSecurityEnabled() ? R.drawable.icon_security_active : R.drawable.icon_security_inactive);
				speedLimit = pb1Service.getSpeedLimit();
				speedLimitEnabled = pb1Service.getSpeedAlertEnabled();
				// The list is rebuilt from the service each time, so it holds only FENCE and
				// START_IGNITION, in that order.
				activeTriggers = new ArrayList();
				if (pb1Service.getFenceTriggerEnabled()) {
					activeTriggers.add(TriggerAdapter$Trigger.FENCE);
				}
				if (pb1Service.getIgnitionTriggerEnabled()) {
					activeTriggers.add(TriggerAdapter$Trigger.START_IGNITION);
				}
				updateSpeedLimitView();
				updateTriggerView();
			}
		} else {
			((PB1Activity) getContext()).unitOffline();
		}
	}
}
