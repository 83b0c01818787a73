/*
 * Screen that lists a Futura2 unit's stored alarms, newest first, and lets the user delete them
 * all. Setup waits for onServiceConnected, which builds a Futura2AlertsPresenter from the
 * environment's providers. The presenter then loads and merges alerts, and the device's alarms are
 * bound to the RecyclerView. On Bluetooth changes the presenter writes isConnected and calls
 * invalidateOptionsMenu, so the delete menu is shown only while the unit is connected. onDestroy
 * hands cleanup to the presenter when one was made.
 */
package com.tellaza.defa.futura2.activity.alerts;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellaza.defa.DaggerAppComponent;
import com.tellaza.defa.activity.bluetooth.BluetoothActivity;
import com.tellaza.defa.api.bluetooth.BluetoothApi;
import com.tellaza.defa.api.bluetooth.model.Alarm;
import com.tellaza.defa.futura2.adapter.AlarmsAdapter;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.storage.AlertsDBHelper;
import com.tellaza.defa.storage.repository.AlarmRepository;
import com.google.gson.Gson;
import com.lexus.comfortplus.R;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import javax.inject.Provider;

public class Futura2AlertsActivity extends BluetoothActivity {
    @BindView(R.id.alert_list) RecyclerView alertList;
    public boolean isConnected;
    public AlarmsAdapter adapter;

    public Futura2AlertsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_futura2_alerts);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.notifications);
        // Starts as true so the menu is inflated before the first connection report arrives.
        isConnected = true;
    }

    @Override
    public void onServiceConnected(Environment env) {
        // lostPasswordUrl holds a Provider of the BluetoothApi, and name holds the component whose
        // repositories and providers feed the presenter.
        BluetoothApi api = (BluetoothApi) ((Provider) env.lostPasswordUrl).get();
        DaggerAppComponent component = (DaggerAppComponent) env.name;
        presenter = new Futura2AlertsPresenter(
            api,
            component.provideDeviceRepository(),
            new AlarmRepository(Realm.getDefaultInstance(), Alarm.class, (Gson) component.provideRealmGsonProvider.get()),
            component.providePreferenceRepository(),
            (AlertsDBHelper) component.provideAlertDBHelperProvider.get()
        );
        // init must run first: it sets macAddress and device, which the sort below and
        // listenForConnection read.
        presenter.init();
        // Set before the listeners start, because their callbacks write to this activity.
        presenter.view = this;
        // Sorting by timestamp in descending order puts the newest alarm at the top of the list.
        RealmResults<Alarm> entries = presenter.device.getAlarms().sort("timestamp", Sort.DESCENDING);
        alertList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlarmsAdapter(entries, true);
        adapter.context = this;
        alertList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        presenter.listenForAdapter();
        presenter.listenForConnection();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false tells Android to show no menu. Each invalidateOptionsMenu call from the
        // presenter re-runs this method after a state change.
        if (isConnected) {
            getMenuInflater().inflate(R.menu.common_alerts, menu);
        }
        return isConnected;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // findItem returns null when the menu was not inflated, and the exception that follows is
        // swallowed.
        try {
            menu.findItem(R.id.delete_all).setEnabled(true);
        } catch (Exception ignored) { }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                    onBackPressed();
                break;
            case R.id.delete_all:
                new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.delete_all_alerts_warning))
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                            // do nothing
                    })
                    .setPositiveButton(getString(R.string.delete_all), (dialog, which) -> {
                            presenter.deleteAllAlerts();
                    })
                    .create()
                    .show();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.animateBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter stays null if the service never connected before the activity closed.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
