package com.tellaza.defa.pb1.ui.buttonpanels;

import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import com.tellaza.defa.utility.Data$Builder;

import com.zalsavo.link.unit.PB1Unit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.activity.webview.WebViewActivity;
import com.tellaza.defa.pb1.activity.PB1Activity;
import com.tellaza.defa.task.SetSpeedAlertEnabledTask;
import com.tellaza.defa.ui.buttonpanels.DashboardPanel;
import com.tellaza.defa.ui.buttonpanels.DashboardPanel.SliderPanelToggleListener;
import com.lexus.comfortplus.R;

import com.tellaza.defa.utility.ExceptionsKt;

/**
 * PB1 implementation of the {@link DashboardPanel} for finder
 */
public final class FinderPanel extends DashboardPanel implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Initialize PB1 implementation of the {@link DashboardPanel} for finder
	 *
	 * @param context     Context in which this panel will be shown
	 * @param title       Title to be shown in title view
	 * @param icon        Icon to be shown in icon view
	 * @param id          Layout id of this panel
	 * @param panelToggle Listener for when a panel is opened or closed
	 */
	public FinderPanel(AppCompatActivity context, String title, int icon, int id, SliderPanelToggleListener panelToggle) {
		super(context, title, icon, id, panelToggle);
	}

	/** SwitchCompat for positioning. */
	public SwitchCompat positioningSwitch;

	/** The map button. */
	public Button mapButton;

	/**
	 * Listener for the positioning switch.
	 *
	 * @param buttonView The picker.
	 * @param isChecked  The state of the switch.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The panel's context must be a PB1Activity, or this cast fails.
		final DEFALinkApplication app = ((PB1Activity) getContext()).getApp();
		final SetSpeedAlertEnabledTask task = new SetSpeedAlertEnabledTask(app, new Data$Builder(this, 28), 2);
		task.speedLimitEnabled = isChecked;
		task.unit = (PB1Unit) app.unit;
		task.execute();
	}

	@Override
	public void updateState() {
		final SwitchCompat view = positioningSwitch;
		try {
			// The listener is detached while the switch is set from unit state, so that this
			// update does not send a tracking request back to the unit.
			view.setOnCheckedChangeListener(null);
			view.setChecked(((PB1Activity) getContext()).getUnit().getPB1Service().getTrackingEnabled());
			view.setOnCheckedChangeListener(this);
			// The icon follows the same tracking flag as the switch.
			setIcon((((PB1Activity) getContext()).getUnit().getPB1Service().getTrackingEnabled()) ? R.drawable.icon_finder_active : R.drawable.icon_finder_inactive);
		} catch (Exception ignored) {
			ExceptionsKt.displayToast(getContext(), getContext().getString(R.string.configuration_change_reload));
			((BaseActivity) getContext()).startActivity(WebViewActivity.class, true);
		}
	}
}
