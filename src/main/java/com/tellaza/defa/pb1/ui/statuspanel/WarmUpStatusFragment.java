/*
 * A status panel for warm-up shows the cable state, interior and exterior temperatures, the car's
 * name and registration, the next pickup, and whether warm-up is running, all through data
 * binding. unit is captured in onViewCreated, and onResume fills the views only when that unit is
 * online.
 */
package com.tellaza.defa.pb1.ui.statuspanel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.zalsavo.link.enums.CalendarDay;
import com.zalsavo.link.enums.pb1.PB1HeatingSetting;
import com.zalsavo.link.model.PickupTime;
import com.zalsavo.link.services.IPB1Service;
import com.zalsavo.link.unit.PB1Unit;
import com.tellaza.defa.databinding.FragmentCarStatusPanelBinding;
import com.tellaza.defa.pb1.activity.PB1Activity;
import com.lexus.comfortplus.R;

import java.util.Date;

import kotlin.io.CloseableKt;

public class WarmUpStatusFragment extends Fragment {

	public FragmentCarStatusPanelBinding binding;
	public PB1Unit unit;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_car_status_panel, container, false);
		return binding.getRoot();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		// Uses the unit captured in onViewCreated; it is not read again here.
		if (unit != null && unit.isOnline()) {
						
			// A null mains flag is shown as unplugged.
			if (Boolean.TRUE.equals(unit.getPB1Service().getMainsConnected())) {
				binding.cablePlugged.setVisibility(View.VISIBLE);
				binding.cableUnplugged.setVisibility(View.GONE);
				binding.cable.setText(R.string.plugged_in);
			} else {
				binding.cablePlugged.setVisibility(View.GONE);
				binding.cableUnplugged.setVisibility(View.VISIBLE);
				binding.cable.setText(R.string.unplugged);
			}
			
			Double temp = unit.getPB1Service().getInteriorTemperature();

			// Readings below -200 show as "--". Other readings are rounded to whole degrees, so
			// 21.6 shows as "22".
			String insideTemp = (temp < -200 ? "--" : String
					.format("%.0f", temp));

			binding.insideTemp.setText(insideTemp
					+ getString(R.string.symbol_degree));
			// The cold icon is used at or below 0 and the warm icon above it. A reading shown as
			// "--" also gets the cold icon.
			binding.interiorTempImg
					.setBackgroundResource(temp <= 0 ? 
							(R.drawable.status_panel_thermometer_cold_blue)
							: 
							(R.drawable.status_panel_thermometer_warm_orange)
							);
			
			
			// temp is reused for the exterior reading, with the same "--" and icon rules.
			temp = unit.getPB1Service().getExteriorTemperature();

			String outsideTemp = temp < -200 ? ("--") :
				(String.format("%.0f",
						temp));
			binding.outsideTemp.setText(outsideTemp
					+ getString(R.string.symbol_degree));
			
			binding.outsideTempImg
					.setBackgroundResource(temp <= 0 ? (R.drawable.status_panel_thermometer_cold_blue)
							: (R.drawable.status_panel_thermometer_warm_orange));

			String alias = unit.getUnitService().getUnitInfo().getAlias();
			String unitId = unit.getUnitService().getUnitInfo().getUnitId()
					.toString();
			String registrationNo = unit.getUnitService().getUnitInfo()
					.getRegistrationNumber();

			// Same name fallback as the security panel: the alias, else the unit id. If both are
			// empty, the old text stays.
			if (alias == null || alias.equals("")) {
				if (!(unitId == null || unitId.equals(""))) {
					binding.tvCarAlias.setText(unitId);
				}
			} else {
				binding.tvCarAlias.setText(alias);
			}

			if (registrationNo == null || registrationNo.equals("")) {
				binding.carRegNo.setVisibility(View.INVISIBLE);
			} else {
				binding.carRegNo.setVisibility(View.VISIBLE);
				binding.carRegNo.setText(registrationNo);
			}

			// The next pickup is found relative to now. The day and time fields show only when one
			// exists, and the no-pickup text shows otherwise.
			PickupTime nextPickup = unit.getPB1Service().getNextPickupTime(new Date());
			
			binding.noNextPickup.setVisibility(nextPickup != null ? View.INVISIBLE : View.VISIBLE);
			binding.nextPickupDay.setVisibility(nextPickup != null ? View.VISIBLE : View.INVISIBLE);
			binding.nextPickupTime.setVisibility(nextPickup != null ? View.VISIBLE : View.INVISIBLE);
			
			if(nextPickup != null) {
				CalendarDay nextPickupDate = unit.getPB1Service().getNextPickupDay(new Date(), nextPickup);
				String[] week = getResources().getStringArray(R.array.week_days);
				
				// The number of the next pickup day indexes the week_days array, so the array's
				// order must match those numbers.
				binding.nextPickupDay.setText(week[nextPickupDate.getNumber()]);
				binding.nextPickupTime.setText(CloseableKt.getTime(getActivity(), nextPickup));
			}
			
			IPB1Service service = unit.getPB1Service();
			boolean isWarmingUp = service.getWarmupActiveTimer().intValue() > 0;
			boolean pickupTimeExists = service.getNextPickupTime(new Date()) != null ;
			boolean isTimerOn =  service.getHeatingSetting().equals(PB1HeatingSetting.TIMER);
			
			// The pickup details show only when warm-up is not running, the heating setting is
			// TIMER and a pickup exists. For example, timer mode with a pickup but warm-up running
			// hides the details and shows the warm-up status instead.
			binding.nextPickUpDetails.setVisibility(isWarmingUp || !isTimerOn || !pickupTimeExists ? View.INVISIBLE : View.VISIBLE);
			binding.warmupStatus.setVisibility(isWarmingUp ? View.VISIBLE : View.INVISIBLE);
						
		}
	}
	
	@Override
	public final void onViewCreated(View v, Bundle savedInstanceState) {
		// Captures the unit once, when the view is created; the host must be a PB1Activity.
		unit = ((PB1Activity) getActivity()).getUnit();
	}		

}
