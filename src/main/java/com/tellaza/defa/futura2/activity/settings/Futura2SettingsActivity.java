/*
 * Settings screen for the current unit. It is built on BluetoothActivity, which calls
 * onServiceConnected with an Environment. From that, the activity builds a
 * Futura2SettingsPresenter, looks up the Device by the stored unit id, binds it to the layout, and
 * subscribes to adapter and connection state through SettingsCallback kinds 1, 2, 4 and 5. User
 * actions work the same way: saving the alias writes the FirmwareAlias characteristic, and the
 * always-on switch writes the WarmUpMode characteristic. Each subscription goes into the
 * presenter's CompositeDisposable, which onDestroy disposes. The presenter is null until
 * onServiceConnected runs.
 */
package com.tellaza.defa.futura2.activity.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;
import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.tellaza.defa.DaggerAppComponent;
import com.tellaza.defa.activity.bluetooth.BluetoothActivity;
import com.tellaza.defa.api.bluetooth.BluetoothApi;
import com.tellaza.defa.api.bluetooth.core.NotificationToggle;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.databinding.Futura2SettingsBinding;
import com.tellaza.defa.futura2.model.HeatingSetting;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.storage.repository.BaseRepository;
import com.tellaza.defa.storage.repository.DeviceRepository;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.tellaza.defa.utility.WarmUpModeTransaction;
import com.lexus.comfortplus.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Provider;

import com.tellaza.defa.utility.ResultKt;

import com.tellaza.defa.utility.Util;

public class Futura2SettingsActivity extends BluetoothActivity {

    /**
     * Created in onCreate; the presenter's attachView and the callbacks reach the layout's views
     * through this binding.
     */
    public Futura2SettingsBinding binding;
    public EditText editText;
    public Futura2SettingsPresenter presenter;
    /**
     * True while onServiceConnected fills the bindings, so switch changes caused by the binding
     * are ignored instead of being written to the device.
     */
    public boolean lock;

    @OnCheckedChanged(R.id.always_on_checked)
    public void alwaysOnCheckedChanged(boolean checked) {
        // Changes while lock is set do nothing at all, including the label animation.
        if (!lock) {
            Futura2SettingsPresenter presenter = this.presenter;
            // Null until the service connects; the label still animates in that case, but nothing
            // is stored or written.
            if (presenter != null) {
                BaseRepository repository = presenter.repository;
                repository.executeTransaction(new NotificationToggle(presenter, checked));
                // The NotificationToggle transaction above runs first, so the warm-up mode is read
                // after the checked state has been stored.
                int warmUpMode = presenter.device.getWarmUpMode();
                // Only switch between the always-on and timer warm-up modes
                if (warmUpMode == 1 || warmUpMode == 3) {
                    // For example, checking the switch picks setting 1 and unchecking picks
                    // setting 3.
                    int mode = checked ? 1 : 3;
                    HeatingSetting setting = (HeatingSetting) HeatingSetting.lookup.get(mode);
                    repository.executeTransaction(new WarmUpModeTransaction(presenter, 10, setting));
                    // Only the low 8 bits of the setting's code are sent, as a one-byte payload.
                    byte[] bytes = {(byte) (setting.code & 0xff)};
                    // A failed write goes to SettingsCallback kind 3, which falls to its default
                    // case and shows the error.
                    Disposable disposable = presenter.api.write(presenter.macAddress, DBCharacteristic.WarmUpMode, bytes)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(12),
                                    new SettingsCallback(presenter, 3));
                    // Kept in the presenter's set so onDestroy can dispose it if the write is
                    // still pending.
                    presenter.disposable.add(disposable);
                }
            }
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.view_transition_out_to_right);
            // The same 500 ms delay decides when AlwaysOnAnimationListener swaps the label text.
            animation.setDuration(500L);
            animation.setAnimationListener(new AlwaysOnAnimationListener(this, checked));
            binding.alwaysOnLabel.startAnimation(animation);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has started finishing the activity.
        animateBack();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = (Futura2SettingsBinding) DataBindingUtil.setContentView(this, R.layout.futura2_settings);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.settings));
        // Stays disabled until SettingsCallback kind 7 sees a new, valid alias.
        binding.storeUnitAlias.setEnabled(false);
        // Keep the soft keyboard hidden
        getWindow().setSoftInputMode(3);
        // Used only for its window token when the keyboard is hidden in storeDeviceName.
        editText = (EditText) findViewById(R.id.unitAlias);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Null if the service never connected, and then there is nothing to release.
        Futura2SettingsPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.repository.close();
            presenter.disposable.dispose();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, but only Home triggers back navigation.
        if (item.getItemId() != android.R.id.home) {
            return true;
        }
        onBackPressed();
        return true;
    }

    @Override
    public final void onServiceConnected(Environment environment) {
        // The Environment's lostPasswordUrl field is cast to a Provider that supplies the
        // BluetoothApi, and its name field is cast to the app component.
        BluetoothApi api = (BluetoothApi) ((Provider) environment.lostPasswordUrl).get();
        DaggerAppComponent component = (DaggerAppComponent) environment.name;
        DeviceRepository repository = component.provideDeviceRepository();
        PreferenceRepository preferences = component.providePreferenceRepository();
        Util.checkNotNull(preferences, "Cannot return null from a non-@Nullable component method");
        Futura2SettingsPresenter presenter = new Futura2SettingsPresenter(api, repository, preferences);
        this.presenter = presenter;
        presenter.view = this;
        // The unit's MAC address comes from the current_unit_id preference and also serves as the
        // Device id below.
        presenter.macAddress = preferences.get("current_unit_id");
        Device device = (Device) repository.where().equalTo("id", presenter.macAddress).findFirst();
        presenter.device = device;
        lock = true;
        // Binding the device can toggle the always-on switch; lock keeps that from triggering a
        // write.
        binding.setVariable(4, device);
        binding.executePendingBindings();
        // Puts the cursor at the end of the bound alias.
        binding.unitAlias.setSelection(device.getAlias().length());
        lock = false;
        this.presenter.attachView();
        Futura2SettingsPresenter adapterPresenter = this.presenter;
        // Adapter states go to kind 1 and errors to kind 2, both delivered on the main thread.
        Disposable adapterDisposable = adapterPresenter.api.monitorAdapterState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SettingsCallback(adapterPresenter, 1),
                        new SettingsCallback(adapterPresenter, 2));
        adapterPresenter.disposable.add(adapterDisposable);
        Futura2SettingsPresenter connectionPresenter = this.presenter;
        // Connection states for this MAC address go to kind 4 and errors to kind 5.
        Disposable connectionDisposable = connectionPresenter.api.monitorDeviceConnection(connectionPresenter.macAddress)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SettingsCallback(connectionPresenter, 4),
                        new SettingsCallback(connectionPresenter, 5));
        connectionPresenter.disposable.add(connectionDisposable);
        this.presenter.attachView();
    }

    public final void showError(Throwable e) {
        // Passes -1 as the last argument to Util.make, where the callback classes pass 0.
        Util.make(this, findViewById(android.R.id.content), e, -1).show();
    }

    @OnClick(R.id.storeUnitAlias)
    public void storeDeviceName() {
        // Hides the soft keyboard only if some view has focus.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService("input_method"))
                    .hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        Futura2SettingsPresenter presenter = this.presenter;
        String alias = binding.unitAlias.getText().toString();
        // The alias text is turned into bytes by ResultKt before it is written to the device.
        byte[] bytes = ResultKt.stringToByteArray(alias);
        // The local alias is stored only after the device accepts the write; on failure,
        // SettingsCallback kind 0 shows the error and leaves the stored alias unchanged.
        Disposable disposable = presenter.api.write(presenter.macAddress, DBCharacteristic.FirmwareAlias, bytes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AliasSaveCallback(presenter, alias),
                        new SettingsCallback(presenter, 0));
        presenter.disposable.add(disposable);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

}
