package com.tellaza.defa.utility;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Holds a Bluetooth adapter and a context.
 *
 */
public final class HardwareUtils {

	// BEGIN class data fields.

	public BluetoothAdapter adapter;
	/**
	 * Both fields are public and stay null until a caller assigns them.
	 */
	public Context context;

	// END class data fields.

}
