/*
 * Shows the vehicle battery as a voltage reading with either a charging animation or a level
 * image. onActivityCreated wires it up from the component: it builds a FragmentStore holding a
 * disposable set, the device repository, this fragment and the current device, shows the stored
 * device's voltage, then subscribes to live battery voltage updates over Bluetooth on the main
 * thread. onResume redraws from the stored device, and onDestroy closes the repository and
 * disposes the subscription. The thresholds scale by two for readings above 20 V.
 */
package com.tellaza.defa.futura2.fragment.batteryStatus;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;
import com.tellaza.defa.utility.InputConnectionCompat$$ExternalSyntheticLambda0;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellaza.defa.DaggerAppComponent;
import com.tellaza.defa.api.bluetooth.BluetoothApi;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.storage.repository.BaseRepository;
import com.tellaza.defa.storage.repository.DeviceRepository;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.tellaza.defa.switchy.activity.DashboardCallbacks;
import com.lexus.comfortplus.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;

import javax.inject.Provider;

import com.tellaza.defa.utility.Util;

public class WarmUpBatteryStatusFragment extends Fragment {

    public FragmentStore presenter;
    public Environment component;

    @BindView(R.id.textView1)
    TextView tvBatteryLevel;

    @BindView(R.id.battery_volt)
    TextView tvBatteryVolt;

    @BindView(R.id.battery_level)
    ImageView ivBatteryLevel;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.battery_status_panel, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // component must be set before the activity is created; its fields are cast to a Bluetooth
        // API provider and an app component.
        Environment component = this.component;
        BluetoothApi bluetoothApi = (BluetoothApi) ((Provider) component.lostPasswordUrl).get();
        DaggerAppComponent appComponent = (DaggerAppComponent) component.name;
        BaseRepository deviceRepository = appComponent.provideDeviceRepository();
        PreferenceRepository preferenceRepository = appComponent.providePreferenceRepository();
        Util.checkNotNull(preferenceRepository, "Cannot return null from a non-@Nullable component method");

        // presenter holds the disposables, the device repository, this view and the current device
        FragmentStore store = new FragmentStore();
        CompositeDisposable disposable = new CompositeDisposable();
        store.mNonConfig = disposable;
        store.mAdded = deviceRepository;
        presenter = store;
        store.mActive = this;

        // The current unit id from preferences selects both the stored device and the Bluetooth
        // unit to monitor.
        String currentUnitId = preferenceRepository.get("current_unit_id");
        Device device = (Device) deviceRepository
                .where()
                .equalTo("id", currentUnitId)
                .findFirst();

        store.mSavedState = device;

        // With no stored device for the id, the panel is left as inflated here.
        if (device != null) {
            showBatteryStatusOrCharging(device.getBatteryVoltage(), device.isWarmUpCableConnected());
        }

        // The subscription is added to the store's disposable set so onDestroy can cancel it;
        // updates are mapped and then delivered on the main thread to a handler given the store.
        disposable.add(
                bluetoothApi.monitorAttributes(currentUnitId, Collections.singletonList(DBCharacteristic.GenericBatteryVoltage))
                        .map(new DashboardCallbacks(7))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new InputConnectionCompat$$ExternalSyntheticLambda0(store, 9),
                                new DifferentialMotionFlingController$$ExternalSyntheticLambda0(3)));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Relies on presenter built in onActivityCreated, which runs before onResume; the stored
        // device may be null when no unit matched.
        Device device = (Device) presenter.mSavedState;
        if (device != null) {
            showBatteryStatusOrCharging(device.getBatteryVoltage(), device.isWarmUpCableConnected());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Closing the repository and disposing the subscriptions assumes onActivityCreated ran and
        // built presenter.
        FragmentStore presenter = this.presenter;
        ((DeviceRepository) presenter.mAdded).close();
        ((CompositeDisposable) presenter.mNonConfig).dispose();
    }



    public final void showBatteryStatusOrCharging(float value, boolean isCableConnected) {

        // Charging is shown only with the cable connected and a voltage in 12.9–20 V or above 25.8
        // V; for example 14.0 V animates, while a connected 22 V falls through to the level image.
        if (isCableConnected && (isValueInRangeWithRate12(value) || isValueGreaterThan24(value))) {

            tvBatteryLevel.setText(R.string.battery_charging);
            tvBatteryVolt.setVisibility(View.VISIBLE);
            // Formatted with the default locale, so the decimal separator follows the device
            // language; 12.34 gives 12.3V in English.
            tvBatteryVolt.setText(String.format("%.1fV", value));

            ivBatteryLevel.setBackgroundResource(R.drawable.battery_charging_animation);
            AnimationDrawable frameAnimation = (AnimationDrawable) ivBatteryLevel.getBackground();
            // Loops the frame animation until the background is replaced.
            frameAnimation.setOneShot(false);
            frameAnimation.start();

        } else {
            int batteryState = evaluateState(value);

            tvBatteryLevel.setText(R.string.battery_level);
            tvBatteryVolt.setVisibility(View.VISIBLE);
            tvBatteryVolt.setText(String.format("%.1fV", value));

            switch (batteryState) {
                case batteryStateCriticallyLow:
                    ivBatteryLevel.setBackgroundResource(R.drawable.status_panel_battery_critically_low);
                    break;

                case batteryStateLow:
                    ivBatteryLevel.setBackgroundResource(R.drawable.status_panel_battery_low);
                    break;

                case batteryStateFullyCharged:
                    ivBatteryLevel.setBackgroundResource(R.drawable.status_panel_battery_fully_charged);
                    break;

                default:
                    ivBatteryLevel.setBackgroundResource(android.R.color.transparent);
            }
        }
    }

    /**
     * Strictly between 12.9 and 20 V; used only together with a connected cable.
     */
    private boolean isValueInRangeWithRate12(float value) {
        return value > 12.9 && value < 20;
    }

    /**
     * Readings above 25.8 V, twice the 12.9 V lower bound.
     */
    private boolean isValueGreaterThan24(float value) {
        return value > 25.8;
    }

    /**
     * @param value Voltage in volts.
     * @return battery state represented by unsigned number (1, 2, 3).
     */
    private int evaluateState(float value) {

        // Readings above 20 V are treated as a 24 V system and both thresholds are doubled: 24.3 V
        // gives rate 2, is above 24.1 and below 24.5, so it is low; 12.1 V with rate 1 is low as
        // well, and 24.1 V is critically low because the first test is inclusive.
        double rateValue = value > 20.0 ? 2 : 1;
        if (value <= 12.05 * rateValue)
            return batteryStateCriticallyLow;
        else if (value < 12.25 * rateValue)
            return batteryStateLow;
        else
            return batteryStateFullyCharged;
    }

    private final static int batteryStateCriticallyLow = 1; // <= 12.05V / 24.1V
    private final static int batteryStateLow = 2;           // < 12.25V / 24.5V
    private final static int batteryStateFullyCharged = 3;
}
