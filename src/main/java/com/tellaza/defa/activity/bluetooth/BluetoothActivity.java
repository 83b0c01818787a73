/*
 * Base for screens that use the Bluetooth LE service. On creation it binds to BluetoothService
 * when the device supports BLE, and hands the service's component to the subclass through the
 * abstract onServiceConnected. Without BLE support it shows a toast and finishes instead. It also
 * keeps DEFALinkApplication.mContext pointing at the resumed activity and republishes the result
 * of permission request 1 on a subject.
 */
package com.tellaza.defa.activity.bluetooth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import com.tellaza.defa.utility.AutoMigration_19_20;

import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.DaggerAppComponent;
import com.tellaza.defa.api.bluetooth.BluetoothService;
import com.tellaza.defa.api.bluetooth.BluetoothService$LocalBinder;
import com.tellaza.defa.model.Environment;
import com.lexus.comfortplus.R;

import io.reactivex.subjects.PublishSubject;

import com.tellaza.defa.utility.JdkLogger;

public abstract class BluetoothActivity extends AppCompatActivity {

    /**
     * Emits true or false each time permission request code 1 returns, for subscribers waiting on
     * that permission.
     */
    public final PublishSubject<Boolean> onPermissionResult = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is reached only through this call, so it must run before binding or
        // touching views.
        onCreateBaseActivity(savedInstanceState);
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            AutoMigration_19_20 migration = new AutoMigration_19_20(2);
            DEFALinkApplication application = (DEFALinkApplication) getApplication();
            DaggerAppComponent appComponent = application.appComponent;

            onServiceNotAvailable(new JdkLogger(migration, appComponent));
        } else {
            Intent bind = new Intent(this, BluetoothService.class);
            bindService(bind, connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void onServiceNotAvailable(final JdkLogger logger) {
        // The message is a fixed string rather than a string resource.
        final String app_name = "No BLE service";
        Toast.makeText(getApplicationContext(), app_name, Toast.LENGTH_LONG).show();
        this.finish();
    }

    public void onCreateBaseActivity(Bundle savedInstance) {
        super.onCreate(savedInstance);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getDrawable(R.drawable.actionbar_bottom_border));
            actionBar.setElevation(0);
        }
    }

    public void animateBack() {
        overridePendingTransition(R.anim.view_transition_in_from_left, R.anim.view_transition_out_to_right);
    }

    public void animateForward() {
        overridePendingTransition(R.anim.view_transition_in_from_right, R.anim.view_transition_out_to_left);
    }

    @Override
    protected void onDestroy() {
        // Unbinding uses the same feature check as binding, so a device without BLE never unbinds
        // a connection that was never bound.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            unbindService(connection);
        }
        // Cleared only if it still refers to this activity, so a newer activity that has already
        // resumed keeps its reference.
        if (DEFALinkApplication.mContext == this) {
            DEFALinkApplication.mContext = null;
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Counts as granted only when at least one result came back and the first is
                // granted; an empty array, as on a cancelled request, gives false.
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                onPermissionResult.onNext(granted);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resumed subclass screen becomes the application's current context.
        DEFALinkApplication.mContext = this;
    }

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast to the service's LocalBinder to reach the service object and its
            // bluetoothComponent.
            Environment component = ((BluetoothService$LocalBinder) service).service.bluetoothComponent;
            BluetoothActivity.this.onServiceConnected(component);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public abstract void onServiceConnected(final Environment component);
}
