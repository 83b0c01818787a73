/*
 * Handles a button click in the scanner's alert dialogs, choosing its action from the kind given
 * at construction: open location settings, turn Bluetooth on, or open this app's details page in
 * settings.
 */
package com.tellaza.defa.activity.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public final class BluetoothScannerDialogListener implements DialogInterface.OnClickListener
{
    public static final int LOCATION = 2;
    public static final int BLUETOOTH = 1;
    public static final int PERMISSIONS = 0;

    /**
     * Expected to be LOCATION, BLUETOOTH or PERMISSIONS; any other value takes the default branch
     * and opens location settings.
     */
    private final int kind;
    private final BluetoothScannerActivity activity;

    public BluetoothScannerDialogListener(BluetoothScannerActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (kind) {
            case LOCATION:
            default:
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case BLUETOOTH:
                // Depends on activity.utils, which is set in onServiceConnected.
                BluetoothAdapter adapter = activity.utils.adapter;
                // When the adapter is already on, the click does nothing.
                if (!adapter.isEnabled()) {
                    // From API 33 the app may no longer enable bluetooth itself
                    if (Build.VERSION.SDK_INT >= 33) {
                        // Request code 1 is what BluetoothScannerActivity.onActivityResult checks
                        // before starting a scan on RESULT_OK.
                        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
                    } else {
                        adapter.enable();
                    }
                }
                break;
            case PERMISSIONS:
                // The package URI points the details page at this app, where the user can grant
                // the nearby-devices permissions.
                activity.startActivity(new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())));
                break;
        }
    }
}
