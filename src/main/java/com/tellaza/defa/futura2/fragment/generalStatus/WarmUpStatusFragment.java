/*
 * Draws the current device's warm-up status into a data-bound panel. onViewCreated looks up the
 * device whose id is stored as current_unit_id and subscribes to its changes. onResume and each
 * change redraw it through showStatus. The component field must be set before the view is created,
 * and the repository is closed when the view goes.
 */
package com.tellaza.defa.futura2.fragment.generalStatus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.tellaza.defa.DaggerAppComponent;
import com.tellaza.defa.databinding.FragmentCarStatusPanelBinding;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.storage.repository.DeviceRepository;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.lexus.comfortplus.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The hub's status page, beside WarmUpBatteryStatusFragment, on the warm-up status panel: cable,
 * outside temperature, name, next pickup and whether it is warming up. It draws the stored current
 * device and redraws it whenever the device changes, as the hub's notifications are stored.
 */
public class WarmUpStatusFragment extends Fragment {

    /**
     * Null until onCreateView runs; showStatus returns early without it.
     */
    public FragmentCarStatusPanelBinding binding;
    /**
     * Must be set before onViewCreated runs.
     */
    public Environment component;
    /**
     * Owned by this fragment; closed in onDestroyView and again checked in onDestroy.
     */
    public DeviceRepository repository;
    public Device device;
    /**
     * Cleared per view, disposed when the fragment dies.
     */
    public final CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_car_status_panel, container, false);
        return binding.getRoot();
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        // The environment's name field holds the app component, not a text.
        DaggerAppComponent appComponent = (DaggerAppComponent) component.name;
        PreferenceRepository preferenceRepository = appComponent.providePreferenceRepository();
        repository = appComponent.provideDeviceRepository();
        // Without a stored current unit, or a match, device stays null and nothing is drawn.
        device = (Device) repository.where().equalTo("id", preferenceRepository.get("current_unit_id")).findFirst();
        if (device != null) {
            // Changes may arrive off the main thread, so they are moved there before views are
            // touched.
            disposable.add(device.asFlowable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(changed -> showStatus()));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        showStatus();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // clear, not dispose, so a later view of this fragment can still add its subscription.
        disposable.clear();
        if (repository != null) {
            repository.close();
            // Set to null so onDestroy does not close it a second time.
            repository = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposable.dispose();
        if (repository != null) {
            repository.close();
        }
    }

    public final void showStatus() {
        // Called from onResume and from change events, either of which may come before the view or
        // without a device.
        if (device == null || binding == null) {
            return;
        }
        boolean cableConnected = device.isWarmUpCableConnected();
        binding.cablePlugged.setVisibility(cableConnected ? View.VISIBLE : View.GONE);
        binding.cableUnplugged.setVisibility(cableConnected ? View.GONE : View.VISIBLE);
        binding.cable.setText(cableConnected ? R.string.plugged_in : R.string.unplugged);

        // The hub measures only the outside temperature.
        binding.insideTemp.setVisibility(View.GONE);
        binding.interiorTempImg.setVisibility(View.GONE);
        float temp = device.getOutsideTemperature();
        // Rounded to whole degrees, e.g. 21.6 shows as 22 followed by the degree symbol.
        binding.outsideTemp.setText(String.format("%.0f", temp) + getString(R.string.symbol_degree));
        // Zero and below show the cold thermometer.
        binding.outsideTempImg.setBackgroundResource(temp <= 0
                ? R.drawable.status_panel_thermometer_cold_blue
                : R.drawable.status_panel_thermometer_warm_orange);

        binding.tvCarAlias.setText(device.getAlias());
        // INVISIBLE keeps the row's space so the layout does not shift.
        binding.carRegNo.setVisibility(View.INVISIBLE);

        // The stamp counts seconds in local time, as the hub's alarms do; 0 and all ones mean none.
        long stamp = device.getWarmUpNextPickupTimestamp();
        boolean pickupExists = stamp != 0 && stamp != 0xFFFFFFFFL;
        binding.noNextPickup.setVisibility(pickupExists ? View.INVISIBLE : View.VISIBLE);
        binding.nextPickupDay.setVisibility(pickupExists ? View.VISIBLE : View.INVISIBLE);
        binding.nextPickupTime.setVisibility(pickupExists ? View.VISIBLE : View.INVISIBLE);
        if (pickupExists) {
            Calendar calendar = Calendar.getInstance();
            // The seconds hold local wall time as if it were UTC, so the millisecond value is that
            // time in UTC.
            calendar.setTimeInMillis(TimeUnit.SECONDS.toMillis(stamp));
            // Subtracting the zone offset makes the default-zone display show the stored wall
            // time: a stamp for 07:00 in UTC+1 first reads 08:00, and minus one hour gives 07:00.
            calendar.add(Calendar.MILLISECOND, -TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
            // EEEE gives the full weekday name.
            binding.nextPickupDay.setText(android.text.format.DateFormat.format("EEEE", calendar));
            // The time format follows the device's 12- or 24-hour setting.
            binding.nextPickupTime.setText(android.text.format.DateFormat.getTimeFormat(getActivity()).format(calendar.getTime()));
        }

        // Next-pickup details show only in TIMER mode (2) with a pickup and no warm-up running.
        boolean isWarmingUp = device.isWarmUpRelaysActive();
        boolean isTimerOn = device.getWarmUpMode() == 2;
        // E.g. TIMER mode with a pickup but relays active hides the details, as does any other
        // mode.
        binding.nextPickUpDetails.setVisibility(isWarmingUp || !isTimerOn || !pickupExists ? View.INVISIBLE : View.VISIBLE);
        // Shown whenever the relays are active, whatever the mode.
        binding.warmupStatus.setVisibility(isWarmingUp ? View.VISIBLE : View.INVISIBLE);
    }
}
