/*
 * A status panel shows the PB1 unit's name, its registration, the speed alert with its limit, and
 * the state of the security, fence and ignition triggers. onCreateView looks up the views once,
 * and onResume fetches the unit from the hosting PB1Activity and fills them on every resume.
 * Nothing is updated when the unit or its PB1 service is null.
 */
package com.tellaza.defa.pb1.ui.statuspanel;

import android.graphics.Color;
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

public class SecurityStatusFragment extends Fragment {

	public PB1Unit unit;
	public TextView carAlias;
	public TextView carRegistration;
	public TextView securityStatus;
	public TextView speedStatus;
	public ImageView securityIcon;
	public ImageView speedIcon;
	public TextView speedValue;
	public ImageView speedLimitSign;
	public ImageView fenceIcon;
	public ImageView ignitionIcon;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.security_status_panel, container, false);
		
		carRegistration = (TextView) view.findViewById(R.id.car_reg_no);
		carAlias = (TextView) view.findViewById(R.id.car_alias);
		securityStatus = (TextView) view.findViewById(R.id.security_status);
		speedStatus = (TextView) view.findViewById(R.id.speed_status);
		securityIcon = (ImageView) view.findViewById(R.id.security_icon);
		speedIcon = (ImageView) view.findViewById(R.id.speed_icon);
		speedValue =  (TextView) view.findViewById(R.id.speed_limit_value);
		speedLimitSign=  (ImageView) view.findViewById(R.id.speed_limit_sign);
		fenceIcon=  (ImageView) view.findViewById(R.id.fence_icon);
		ignitionIcon=  (ImageView) view.findViewById(R.id.ignition_icon);
			
		return view;
	}


	@Override
	public final void onResume() {
		super.onResume();

		// Reads the unit again on every resume. The host must be a PB1Activity for this cast.
		unit = ((PB1Activity) getActivity()).getUnit();
		
		if(unit != null && unit.getPB1Service() != null) {

			// The name, id and registration come from the unit service, which is not null-checked
			// here; only the PB1 service is.
			String alias = unit.getUnitService().getUnitInfo().getAlias();

			String unitId = unit.getUnitService().getUnitInfo().getUnitId().toString();

			String registrationNo = unit.getUnitService().getUnitInfo().getRegistrationNumber();

			// The alias is used if it is non-empty, otherwise the unit id. If both are empty, the
			// view keeps whatever text it already had.
			if (alias == null || alias.equals("")) {
				if(!(unitId == null || unitId.equals(""))) {
					carAlias.setText(unitId);

				}
			} else {
				carAlias.setText(alias);
			}

			// INVISIBLE hides the registration but keeps its layout space.
			if (registrationNo == null || registrationNo.equals("")) {

				carRegistration.setVisibility(View.INVISIBLE);
			} else {

				carRegistration.setVisibility(View.VISIBLE);
				carRegistration.setText(registrationNo);
			}
			
			//Get Speed Alert
			Boolean speedAlertHandler = unit.getPB1Service().getSpeedAlertEnabled();
			
			//Set Speed Alert Text
			speedStatus.setText((Boolean.TRUE.equals(speedAlertHandler) ? R.string.status_on : R.string.off_caps ));
			
			// Set icons according to speed alert status
			speedIcon.setBackgroundResource((R.drawable.icon_status_panel_speedometer));
			
			// Boolean.TRUE.equals treats a null alert flag as off, for the text, the sign and the
			// colour alike.
			speedLimitSign.setBackgroundResource((Boolean.TRUE.equals(speedAlertHandler)? R.drawable.status_panel_speed_limit_sign_on 
					: R.drawable.status_panel_speed_limit_sign_off));
			// Show text for speed limit, dimmed if disabled.
			speedValue.setText(String.valueOf(unit.getPB1Service()
					.getSpeedLimit()));
			// The limit text is opaque black when the alert is on and the same black at partial
			// alpha when it is off.
			speedValue.setTextColor(Color.parseColor(Boolean.TRUE
					.equals(speedAlertHandler) ? "#ff000000" : "#88000000"));
					
					
			//Trigger Handlers
			Boolean securityEnabled = unit.getPB1Service().getSecurityEnabled();
			Boolean fenceAlertHandler = unit.getPB1Service().getFenceTriggerEnabled(); 
			Boolean ignitionAlertHandler = unit.getPB1Service().getIgnitionTriggerEnabled();

			securityStatus.setText((Boolean.TRUE.equals(securityEnabled)? R.string.status_on : R.string.off_caps ));
			securityIcon.setBackgroundResource((Boolean.TRUE.equals(securityEnabled)? R.drawable.status_panel_security_on 
					: R.drawable.status_panel_security_off));
			
			// The fence and ignition icons show as on only when security and their own trigger are
			// both on. With security off, both show as off whatever their trigger says.
			fenceIcon.setBackgroundResource(((Boolean.TRUE.equals(securityEnabled) && Boolean.TRUE.equals(fenceAlertHandler))? R.drawable.fence_trigger_on
					: R.drawable.fence_trigger_off));
			
			ignitionIcon.setBackgroundResource(((Boolean.TRUE.equals(securityEnabled) && Boolean.TRUE.equals(ignitionAlertHandler))? R.drawable.ignition_trigger_on
					: R.drawable.ignition_trigger_off));
					

					
		}
	}

}
