/*
 * Runs the Bluetooth LE pairing screen: once the service connection delivers an Environment, it
 * builds a BluetoothScannerPresenter, wires a pager of found devices and starts a scan after
 * checking runtime permissions. The presenter and the activity call into each other, since the
 * presenter gets this activity as its view and calls back into methods such as onScanStopped and
 * showError. Subscriptions are split between two owners: presenter.disposable holds the
 * adapter-state and location-provider streams, and this activity's disposable holds
 * permission-request streams, and onDestroy disposes both. Cancelling, whether by the cancel
 * button, back or the home item, stops the scan, opens WebViewActivity with a cancel action and
 * finishes the activity.
 */
package com.tellaza.defa.activity.bluetooth.scanner;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.defa.DaggerAppComponent;
import com.tellaza.defa.activity.bluetooth.BluetoothActivity;
import com.tellaza.defa.activity.bluetooth.BluetoothHelpActivity;
import com.tellaza.defa.activity.webview.WebViewActivity;
import com.tellaza.defa.adapter.BleScanAdapter;
import com.tellaza.defa.api.bluetooth.BluetoothApi;
import com.tellaza.defa.api.bluetooth.core.GattAction;
import com.tellaza.defa.api.bluetooth.gatt.RxBroadcastReceiver;
import com.tellaza.defa.bugshaker.Journal;
import com.tellaza.defa.databinding.ActivityBleScanner2Binding;
import com.tellaza.defa.model.DeviceViewData;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.storage.repository.DeviceRepository;
import com.tellaza.defa.utility.HardwareUtils;
import com.tellaza.defa.utility.SystemUtils;
import com.tellaza.defa.utility.SystemUtils$$ExternalSyntheticLambda0;
import com.lexus.comfortplus.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Provider;

import com.tellaza.defa.utility.ExceptionsKt;

import com.tellaza.defa.utility.Util;

public class BluetoothScannerActivity extends BluetoothActivity {

    /**
     * Null until onServiceConnected runs, so lifecycle and menu code that may run earlier checks
     * it first.
     */
    public BluetoothScannerPresenter presenter;
    public BleScanAdapter adapter;

    public HardwareUtils utils;

    public ActivityBleScanner2Binding binding;

    /**
     * Kept so the scanning items can be changed after inflation.
     */
    public Menu menu;

    /**
     * Owns only the permission-request subscriptions; startScan clears it after a denial, and
     * onDestroy disposes it.
     */
    public final CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_ble_scanner_2);
        ButterKnife.bind(this);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bluetooth_blue_light)));
        getWindow().setStatusBarColor(getResources().getColor(R.color.bluetooth_blue_light));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.bluetooth_blue_dark));
        getSupportActionBar().hide();

        // Routes the launch intent through the same handling as later intents.
        onNewIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ble_list, menu);
        this.menu = menu;
        menu.findItem(R.id.scanning_start).setIcon(R.drawable.ic_search_black_48dp);

        // If a scan is already running when the menu is built, the start item is hidden and a
        // progress view replaces the indicator item.
        if (presenter != null && presenter.isScanning) {
            menu.findItem(R.id.scanning_start).setVisible(false);
            menu.findItem(R.id.scanning_indicator).setActionView(R.layout.progress_indicator);
        }

        return true;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (presenter != null) {
            // Stops the scan whenever the screen leaves the foreground; it is not restarted
            // automatically on return.
            presenter.stopScan();
        }
    }

    @Override
    public void onDestroy()
    {

        if (presenter != null) {
            // The presenter's streams are disposed before the activity's own and before
            // super.onDestroy, so their callbacks stop before the view is torn down.
            presenter.disposable.dispose();
        }

        disposable.dispose();
        super.onDestroy();
    }

    @Override public void onBackPressed()
    {
        super.onBackPressed();

        // cancelScan also launches WebViewActivity and calls finish after the back handling in
        // super.
        cancelScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 is the bluetooth enable request
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Journal.log("Bluetooth enable accepted.");
                // Pairs with BluetoothScannerDialogListener, which sends ACTION_REQUEST_ENABLE
                // with code 1; a declined request leaves the screen without a scan.
                startScan();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(final Intent intent)
    {
        super.onNewIntent(intent);

        // A null intent skips the extra lookup.
        if (intent == null) return;

        final String serial = intent.getStringExtra("serial");
    }


    @Override
    public void onServiceConnected(final Environment env)
    {
        // Each dependency comes from the Environment fields and the component as they are
        // declared, cast to the needed types.
        final BluetoothApi api = (BluetoothApi) ((Provider) env.lostPasswordUrl).get();
        final DaggerAppComponent component = (DaggerAppComponent) env.name;
        final DeviceRepository repository = component.provideDeviceRepository();
        final RxBroadcastReceiver receiver = (RxBroadcastReceiver) component.provideRxBroadcastReceiverProvider.get();
        Util.checkNotNull(receiver, "Cannot return null from a non-@Nullable component method");
        final HardwareUtils hardwareUtils = (HardwareUtils) ((Provider) env.localBaseUrl).get();
        // SystemUtils is fetched only to check that the component returns a non-null value; it is
        // not kept.
        Util.checkNotNull((SystemUtils) component.provideSystemUtilsProvider.get(),
                "Cannot return null from a non-@Nullable component method");
        this.presenter = new BluetoothScannerPresenter(api, repository, receiver, hardwareUtils);
        // A separate get() on the same provider; whether it returns the presenter's instance
        // depends on that provider.
        this.utils = (HardwareUtils) ((Provider) env.localBaseUrl).get();
        this.presenter.view = this;

        this.adapter = new BleScanAdapter();
        // The adapter starts empty and is filled as the presenter reports devices; the activity
        // receives its item callbacks.
        adapter.devices = new ArrayList<>();
        adapter.listener = this;
        adapter.inflater = LayoutInflater.from(this);
        binding.pager.setAdapter(adapter);
        // The indicator follows the pager, so both must share the adapter set here.
        binding.indicator.setViewPager(binding.pager);

        // Chooses the instruction text: no BLE feature gives the not-supported text, otherwise the
        // text depends on whether the adapter is on.
        boolean hasFeatureBle = presenter.utils.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        boolean bluetoothEnabled = presenter.utils.adapter.isEnabled();

        if (!hasFeatureBle) {
            binding.instructions.setText(getString(R.string.bluetooth_le_not_supported));
        } else {
            if (bluetoothEnabled) {
                binding.instructions.setText(getString(R.string.bluetooth_pairing_instructions));
            } else {
                binding.instructions.setText(getString(R.string.bluetooth_must_be_enabled));
            }
        }

        // Follow the bluetooth adapter state
        if (presenter.utils.adapter.getState() == BluetoothAdapter.STATE_ON) {
            binding.instructions.setText(getString(R.string.bluetooth_pairing_instructions));
        } else {
            binding.instructions.setText(getString(R.string.bluetooth_must_be_enabled));
        }
        // Added to presenter.disposable so that onDestroy ends them; the numbers passed to
        // BluetoothScannerCallbacks select its handlers.
        presenter.disposable.add(presenter.api.monitorAdapterState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BluetoothScannerCallbacks(presenter, 0),
                        new BluetoothScannerCallbacks(presenter, 2)));

        // Follow location provider changes
        final IntentFilter filter = new IntentFilter("android.location.PROVIDERS_CHANGED");
        // The broadcast source is subscribed on the io scheduler, but its results are handled on
        // the main thread where the views can be touched.
        presenter.disposable.add(Observable.create(new GattAction(presenter.receiver, false, filter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BluetoothScannerCallbacks(presenter, 3)));
        // The first scan starts only once the presenter exists, which is why scanning is not
        // triggered from onCreate.
        startScan();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Every item reports as handled by returning true, including ids other than these two.
        if (id == R.id.scanning_start) {
            startScan();
            return true;
        } else if (id == android.R.id.home) {
            cancelScan();
        }

        return true;
    }

    public void startScan()
    {
        // From API 31 both nearby-device permissions are needed; if either is missing, for example
        // SCAN granted but CONNECT denied, the loop sets needsRequest at CONNECT and breaks.
        if (Build.VERSION.SDK_INT >= 31) {
            String[] BLUETOOTH_PERMISSIONS = new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};
            if (Build.VERSION.SDK_INT >= 23) {
                boolean needsRequest = false;
                for (String permission : BLUETOOTH_PERMISSIONS) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        needsRequest = true;
                        break;
                    }
                }
                if (needsRequest) {
                    Observable<Boolean> request;
                    if (Build.VERSION.SDK_INT < 23) {
                        request = Observable.just(Boolean.TRUE);
                    } else {
                        // The action passed to doOnSubscribe runs when the subscription to
                        // onPermissionResult starts, so the request is tied to this listener.
                        request = onPermissionResult.doOnSubscribe(new SystemUtils$$ExternalSyntheticLambda0(this, 2,
                                new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}));
                    }
                    disposable.add(request
                        .subscribe(result -> {
                            // A grant starts the presenter scan; a denial shows a dialog whose
                            // positive button opens this app's settings page.
                            if (result) {
                                Journal.log("User has granted bluetooth permissions");
                                presenter.startScan();
                            } else {
                                new AlertDialog.Builder(BluetoothScannerActivity.this)
                                    .setTitle(R.string.permission_required)
                                    .setMessage(R.string.permission_nearby_devices)
                                    .setPositiveButton(R.string.app_info, new BluetoothScannerDialogListener(BluetoothScannerActivity.this, BluetoothScannerDialogListener.PERMISSIONS))
                                    .setNegativeButton(R.string.cancel, null)
                                    .create()
                                    .show();
                                // Clears every subscription in the activity disposable, including
                                // this one, so a later startScan subscribes afresh.
                                disposable.clear();
                            }
                        }));
                    // Returning here keeps presenter.startScan from running before the user
                    // answers.
                    return;
                }
            }
        }
        // Below API 31 location permissions are checked instead; on 31 and above with both
        // Bluetooth permissions held, this block is skipped and the scan starts directly.
        if (Build.VERSION.SDK_INT < 31) {
            String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            if (Build.VERSION.SDK_INT >= 23) {
                boolean needsRequest = false;
                for (String permission : LOCATION_PERMISSIONS) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        needsRequest = true;
                        break;
                    }
                }
                if (needsRequest) {
                    Observable<Boolean> request;
                    if (Build.VERSION.SDK_INT < 23) {
                        request = Observable.just(Boolean.TRUE);
                    } else {
                        request = onPermissionResult.doOnSubscribe(new SystemUtils$$ExternalSyntheticLambda0(this, 2,
                                new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}));
                    }
                    disposable.add(request
                        .subscribe(result -> {
                            Journal.log("Did request access fine location and course location");
                            // The scan starts after the reply whatever the answer, since the
                            // result value is not read.
                            presenter.startScan();
                        }));
                    return;
                }
            }
        }
        // Reached only when no request was needed.
        presenter.startScan();
    }

    @OnClick(R.id.cancel)
    public void cancelScan()
    {
        if (presenter != null) {
            // The presenter may still be null if the user cancels before the service connects.
            presenter.stopScan();
        }
        Intent intent = new Intent(BluetoothScannerActivity.this, WebViewActivity.class);
        // WebViewActivity receives this action to learn that the connection was cancelled.
        intent.setAction("com.lexus.comfortplus.ACTION_GATT_CONNECTION_CANCELED");
        startActivity(intent);
        animateBack();
        finish();
    }


    @OnClick(R.id.pair)
    public void pair()
    {
        // Precondition: adapter.devices holds an entry at the pager's current index; onScanStopped
        // empties the list and also hides the pair button.
        final DeviceViewData device = (DeviceViewData) adapter.devices.get(binding.pager.getCurrentItem());
        presenter.connect(device.objectId);
    }

    @OnClick(R.id.help)
    public void help()
    {
        // Stops scanning before the help screen opens.
        presenter.stopScan();
        startActivity(new Intent(this, BluetoothHelpActivity.class));
    }

    public void onScanStopped()
    {
        // Detach the adapter while clearing so the pager drops its pages
        final ViewPager pager = binding.pager;
        pager.setAdapter(null);
        // With the list cleared and the adapter reattached, the pager starts again from an empty
        // set.
        adapter.devices.clear();
        adapter.notifyDataSetChanged();
        pager.setAdapter(adapter);
        // Hides the progress view, the pager, its indicator and the pair button together, and the
        // instruction text then reflects whether the adapter is enabled.
        binding.progress.setVisibility(View.GONE);
        binding.pager.setVisibility(View.GONE);
        binding.indicator.setVisibility(View.GONE);
        binding.pair.setVisibility(View.GONE);

        final String instruction = presenter.utils.adapter.isEnabled() ? getString(R.string.bluetooth_enabled) : getString(R.string.bluetooth_must_be_enabled);
        binding.instructions.setText(instruction);
    }

    public void showError(final Throwable error)
    {
        // Any progress dialog is closed first so the error is not hidden behind it.
        ExceptionsKt.hideProgressDialog();
        Util.make(this, findViewById(android.R.id.content), error, 0).show();
    }

}
