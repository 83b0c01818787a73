/*
 * Screen for editing one pickup time: it fills a time picker, day checkboxes and a preheat slider
 * from intent extras, then on save encodes the choice and writes it over Bluetooth to weekly
 * program 1 or 2. onServiceConnected builds the Futura2PickupTimePresenter and starts adapter and
 * connection monitoring; the save path uses that presenter, so it depends on the service having
 * connected. A successful write is handled by Futura2DashboardPresenterAction.accept, which stores
 * the data and returns to the dashboard, and onDestroy disposes every subscription collected in
 * the presenter's composite.
 */
package com.tellaza.defa.futura2.activity.pickuptime;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;
import com.tellaza.defa.utility.Worker$1;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalsavo.link.enums.CalendarDay;
import com.zalsavo.link.enums.pb1.PB1Heater;
import com.zalsavo.link.model.PickupTime;
import com.tellaza.defa.DaggerAppComponent;
import com.tellaza.defa.activity.bluetooth.BluetoothActivity;
import com.tellaza.defa.api.bluetooth.BluetoothApi;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.futura2.activity.dashboard.Futura2DashboardPresenterAction;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.storage.repository.DeviceRepository;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.tellaza.defa.switchy.activity.DashboardCallbacks;
import com.tellaza.defa.ui.seekbar.StateSeekBar;
import com.tellaza.defa.ui.seekbar.StateSeekBarAdapter;
import com.lexus.comfortplus.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.TimeZone;

import javax.inject.Provider;

import com.tellaza.defa.utility.ExceptionsKt;
import com.tellaza.defa.utility.ResultKt;
import kotlin.io.CloseableKt;

import com.tellaza.defa.utility.Util;

public class Futura2PickupTimeActivity extends BluetoothActivity {

    @BindView(R.id.repeat)
    LinearLayout repeatList;
    @BindView(R.id.timePicker1)
    TimePicker timePicker;
    @BindView(R.id.state_seek_bar_pre_heat)
    StateSeekBar preheatSlider;
    /**
     * The launch intent, kept so that save can read the enabled and pickup_time_index extras.
     */
    public Intent intent;
    /**
     * Controls whether the save item appears. It is set true at the end of onCreate, and the
     * success handler passes it on to the dashboard.
     */
    public boolean isConnected;
    public Futura2PickupTimePresenter presenter;

    @Override
    public final void onBackPressed() {
        // 0 is RESULT_CANCELED, so the caller learns the edit was abandoned.
        setResult(0);
        super.onBackPressed();
        animateBack();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The save item is inflated only while connected, and returning false keeps the menu
        // hidden.
        if (this.isConnected) {
            getMenuInflater().inflate(R.menu.pb1_pickuptime, menu);
            menu.findItem(R.id.save).setIcon(R.drawable.ic_check_black_48dp);
        }
        return this.isConnected;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutInflater().inflate(R.layout.edit_pick_up_time_main, null));
        ButterKnife.bind(this);
        getSupportActionBar().setTitle((CharSequence) getString(R.string.edit_pickup_time));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.intent = getIntent();
        this.timePicker.setIs24HourView(Boolean.valueOf(DateFormat.is24HourFormat(this)));
        // Calendar field 11 is HOUR_OF_DAY, so without an hour extra the picker starts an hour
        // ahead: at 14:xx it shows 15:00, since minute defaults to 0.
        this.timePicker.setCurrentHour(Integer.valueOf(this.intent.getIntExtra("hour", Calendar.getInstance().get(11) + 1)));
        this.timePicker.setCurrentMinute(Integer.valueOf(this.intent.getIntExtra("minute", 0)));
        // A missing repeat_days extra falls back to byte 0 before decoding.
        EnumSet<CalendarDay> daysFromByte = CloseableKt.getDaysFromByte(this.intent.getByteExtra("repeat_days", (byte) 0));
        int i = 0;
        // Adds one checkbox row per week_days entry. The row position i is the same number passed
        // to CalendarDay.getByNumber on save, so row order and day numbering must stay aligned.
        while (true) {
            if (i >= getResources().getStringArray(R.array.week_days).length) {
                StateSeekBarAdapter stateSeekBarAdapter = new StateSeekBarAdapter(Arrays.asList(getResources().getStringArray(R.array.preheat_times)));
                this.preheatSlider.setAdapter(stateSeekBarAdapter);
                this.preheatSlider.setState(this.intent.getIntExtra("preheat_time", 0));
                StateSeekBar stateSeekBar = this.preheatSlider;
                stateSeekBar.post(new Worker$1(stateSeekBar, 22));
                // Reached only after every row is built; it turns on the save menu.
                this.isConnected = true;
                return;
            }
            String str = getResources().getStringArray(R.array.week_days)[i];
            ViewGroup viewGroup = this.repeatList;
            // Labels are the first three characters, so each week_days string needs at least three
            // characters or substring throws.
            String label = str.substring(0, 3);
            boolean contains = daysFromByte.contains(CalendarDay.getByNumber(i));
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.pickuptime_day, null);
            // Width 0 with weight 1 and wrap-content (-2) height shares the row equally among the
            // days.
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
            ((TextView) linearLayout.findViewById(R.id.label)).setText(label);
            ((CheckBox) linearLayout.findViewById(R.id.checkbox)).setChecked(contains);
            viewGroup.addView(linearLayout);
            i++;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.save:
                // Clearing focus commits any value still being typed in the picker before the hour
                // and minute are read.
                this.timePicker.clearFocus();
                TimeZone defaultTz = TimeZone.getDefault();
                boolean inDaylightTime = defaultTz.inDaylightTime(new Date());
                // An absent enabled extra counts as enabled.
                boolean enabled = this.intent.getBooleanExtra("enabled", true);
                int hour = this.timePicker.getCurrentHour().intValue();
                int minute = this.timePicker.getCurrentMinute().intValue();
                EnumSet days = EnumSet.noneOf(CalendarDay.class);
                ViewGroup viewGroup = this.repeatList;
                // Checked rows become days by their position; if the list is null, the set stays
                // empty.
                if (viewGroup != null) {
                    for (int i = 0; i < this.repeatList.getChildCount(); i++) {
                        if (((CheckBox) viewGroup.getChildAt(i).findViewById(R.id.checkbox)).isChecked()) {
                            days.add(CalendarDay.getByNumber(i));
                        }
                    }
                }
                // The heaters are always ENGINE and INTERIOR, and the preheat value is the
                // slider's current state.
                PickupTime pickupTime = new PickupTime(defaultTz, inDaylightTime, enabled, hour, minute, CloseableKt.getDaysFromByte(CloseableKt.getByteFromDays(days)), EnumSet.of(PB1Heater.ENGINE, PB1Heater.INTERIOR), this.preheatSlider.getState());
                // A missing index gives -1, which below selects program 2, as any index other than
                // 0 does.
                int pickupTimeIndex = this.intent.getIntExtra("pickup_time_index", -1);
                Futura2PickupTimePresenter futura2PickupTimePresenter = this.presenter;
                // Shows a progress dialog that Futura2DashboardPresenterAction.accept hides on
                // success.
                ExceptionsKt.showProgressDialog(futura2PickupTimePresenter.view, futura2PickupTimePresenter.view.getString(R.string.updating_pickup_time));
                String macAddress = futura2PickupTimePresenter.preferences.get("current_unit_id");
                // Converts the pickup time with the current zone and daylight state, formats it as
                // weekly-program text and turns that into the bytes to write.
                byte[] data = ResultKt.stringToByteArray(ResultKt.dataForWeeklyProgramWithHour(ResultKt.convertPickupTime(TimeZone.getDefault(), TimeZone.getDefault().inDaylightTime(new Date()), pickupTime)));
                // Index 0 writes WarmUpWeeklyProgram1 and anything else writes
                // WarmUpWeeklyProgram2. Results arrive on the main thread at
                // Futura2DashboardPresenterAction.accept, and errors go to PickupTimeCallback mode
                // 2. Adding the subscription to the composite lets onDestroy cancel a write still
                // in progress.
                futura2PickupTimePresenter.disposable.add(futura2PickupTimePresenter.api.write(macAddress, pickupTimeIndex == 0 ? DBCharacteristic.WarmUpWeeklyProgram1 : DBCharacteristic.WarmUpWeeklyProgram2, data).observeOn(AndroidSchedulers.mainThread()).subscribe(new Futura2DashboardPresenterAction(futura2PickupTimePresenter, pickupTimeIndex, macAddress), new PickupTimeCallback(futura2PickupTimePresenter, 2)));
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final void onServiceConnected(Environment environment) {
        // The environment's lostPasswordUrl and name fields are used as the Bluetooth API provider
        // and the app component.
        BluetoothApi bluetoothApi = (BluetoothApi) ((Provider) environment.lostPasswordUrl).get();
        DeviceRepository deviceRepository = ((DaggerAppComponent) environment.name).provideDeviceRepository();
        PreferenceRepository preferenceRepository = ((DaggerAppComponent) environment.name).providePreferenceRepository();
        Util.checkNotNull(preferenceRepository, "Cannot return null from a non-@Nullable component method");
        Futura2PickupTimePresenter futura2PickupTimePresenter = new Futura2PickupTimePresenter();
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        futura2PickupTimePresenter.disposable = compositeDisposable;
        futura2PickupTimePresenter.api = bluetoothApi;
        futura2PickupTimePresenter.repository = deviceRepository;
        futura2PickupTimePresenter.preferences = preferenceRepository;
        // The MAC address is read from current_unit_id here, and save reads it again from
        // preferences.
        futura2PickupTimePresenter.macAddress = preferenceRepository.get("current_unit_id");
        this.presenter = futura2PickupTimePresenter;
        // Callbacks reach the activity through view; for example, the success handler finishes
        // this screen through it.
        futura2PickupTimePresenter.view = this;
        // The same unit's connection is monitored twice: this subscription uses the
        // DashboardCallbacks handlers, and the one below uses PickupTimeCallback modes 3 and 4.
        // All of them go into the same composite.
        compositeDisposable.add(bluetoothApi.monitorDeviceConnection(preferenceRepository.get("current_unit_id")).observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardCallbacks(6), new DifferentialMotionFlingController$$ExternalSyntheticLambda0(3)));
        // Adapter state goes to PickupTimeCallback mode 0, and its errors to mode 1.
        futura2PickupTimePresenter.disposable.add(futura2PickupTimePresenter.api.monitorAdapterState().observeOn(AndroidSchedulers.mainThread()).subscribe(new PickupTimeCallback(futura2PickupTimePresenter, 0), new PickupTimeCallback(futura2PickupTimePresenter, 1)));
        futura2PickupTimePresenter.disposable.add(futura2PickupTimePresenter.api.monitorDeviceConnection(futura2PickupTimePresenter.macAddress).observeOn(AndroidSchedulers.mainThread()).subscribe(new PickupTimeCallback(futura2PickupTimePresenter, 3), new PickupTimeCallback(futura2PickupTimePresenter, 4)));
    }

    @Override
    protected void onDestroy() {
        // presenter stays null if the service never connected, so disposal is guarded.
        if (this.presenter != null && this.presenter.disposable != null) {
            this.presenter.disposable.dispose();
        }
        super.onDestroy();
    }
}
