/*
 * Shows the battery voltage and level, or a looping charging animation when mains power is
 * connected and the voltage is in a charging range. onResume reads the unit's PB1 service, draws
 * the level, and then lets updateBatteryStatusOrCharging replace it with the charging view when
 * that applies.
 */
package com.tellaza.defa.pb1.ui.statuspanel;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalsavo.link.unit.PB1Unit;
import com.tellaza.defa.pb1.activity.PB1Activity;
import com.lexus.comfortplus.R;

public class WarmUpBatteryStatusFragment extends Fragment {

	public ImageView ivBatteryLevel;
	public TextView tvBatteryLevel, tvBatteryVolt;
	public PB1Unit unit;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		View view;
		
		view = inflater.inflate(R.layout.battery_status_panel, container, false);
		
		tvBatteryLevel = (TextView) view.findViewById(R.id.textView1);
		tvBatteryVolt = (TextView) view.findViewById(R.id.battery_volt);
		ivBatteryLevel = (ImageView) view.findViewById(R.id.battery_level);
		
		return view;
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		unit = ((PB1Activity) this.requireActivity()).getUnit();
		
		if (unit != null) {
			try {
				if (unit.getPB1Service() != null) {

					float voltage = 0;
					// Divides the raw reading by 10, rounds it, and divides by 10 again. For
					// example, 1276 becomes 127.6, which rounds to 128 and gives 12.8 V.
					voltage = (float) Math.round((float) unit
							.getPB1Service().getBatteryVoltage() / 10.0f) / 10.0f;

					updateBatteryLevel(voltage);

					// A null mains flag skips the charging check, so the plain level stays on
					// screen.
					if (unit.getPB1Service().getMainsConnected() != null) {
						updateBatteryStatusOrCharging(voltage, unit
								.getPB1Service().getMainsConnected());
					}

					if (unit.getPB1Service().getBatteryAlertEnabled() != null) {
						unit.getPB1Service().getBatteryAlertEnabled();
							}
				}
			} catch (NullPointerException ex) {


			}
		}
		
		
	}
	
	/**
	 * Needs unit to have been set by onResume. A null level only clears the image and leaves the
	 * texts as they were. Otherwise it shows the label, the voltage to one decimal place, and the
	 * image for RED, YELLOW or GREEN; any other value is transparent.
	 */
	public final void updateBatteryLevel(float voltage) {

		if (unit.getPB1Service().getBatteryLevel() == null) {
			ivBatteryLevel.setBackgroundResource(android.R.color.transparent);
		} else {
			tvBatteryLevel.setText(R.string.battery_level);

			tvBatteryVolt.setVisibility(View.VISIBLE);
			tvBatteryVolt.setText(String.format("%.1fV", voltage));

			switch (unit.getPB1Service().getBatteryLevel()) {
			case RED:
				ivBatteryLevel
						.setBackgroundResource(R.drawable.status_panel_battery_critically_low);
				break;
			case YELLOW:
				ivBatteryLevel
						.setBackgroundResource(R.drawable.status_panel_defa_battery_low);
				break;
			case GREEN:
				ivBatteryLevel
						.setBackgroundResource(R.drawable.status_panel_defa_battery_fully_charged);
				break;
			default:
				ivBatteryLevel
						.setBackgroundResource(android.R.color.transparent);
				break;
			}
		}
	}
	
	public final void updateBatteryStatusOrCharging(float voltage, boolean isMainsConnected) {
		

		// Shows charging only when mains is connected and the voltage is strictly between 12.9 and
		// 20.0, or above 25.8. For example, 13.4 V on mains shows charging, while 24.0 V on mains
		// falls back to updateBatteryLevel.
		if (isMainsConnected
				&& (voltage > 12.9 && voltage < 20.0 || voltage > 25.8)) {

			tvBatteryLevel.setText(R.string.battery_charging);
			
			tvBatteryVolt.setVisibility(View.VISIBLE);
			tvBatteryVolt.setText(String.format("%.1fV", voltage));

			ivBatteryLevel
					.setBackgroundResource(R.drawable.battery_charging_animation);

			// The cast requires battery_charging_animation to be an AnimationDrawable.
			// setOneShot(false) makes it loop until the background is replaced.
			AnimationDrawable chargingAnimation = (AnimationDrawable) ivBatteryLevel
					.getBackground();
			chargingAnimation.setOneShot(false);
			chargingAnimation.start();
		} else {
			updateBatteryLevel(voltage);
		}

	}	
	}
