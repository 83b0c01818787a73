/*
 * Connects the scanner layout's pair, help and cancel views to the activity's pair, help and
 * cancelScan methods with debouncing click listeners, and unbind removes those listeners again.
 * Each view is kept in a field so unbind can detach it.
 */
package com.tellaza.defa.activity.bluetooth.scanner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lexus.comfortplus.R;

public class BluetoothScannerActivity_ViewBinding implements Unbinder {
    public BluetoothScannerActivity target;

    public View view7f0a017c;

    public View view7f0a0105;

    public View view7f0a0081;

    /**
     * findRequiredView fails if the layout lacks one of these ids, naming the method that needed
     * it.
     */
    public BluetoothScannerActivity_ViewBinding(final BluetoothScannerActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.pair, "method 'pair'");
        view7f0a017c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pair();
            }
        });
        view = Utils.findRequiredView(source, R.id.help, "method 'help'");
        view7f0a0105 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.help();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancelScan'");
        view7f0a0081 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelScan();
            }
        });
    }

    @Override
    public void unbind() {
        BluetoothScannerActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Listeners are removed so the views no longer reference the activity.
        view7f0a017c.setOnClickListener(null);
        view7f0a017c = null;
        view7f0a0105.setOnClickListener(null);
        view7f0a0105 = null;
        view7f0a0081.setOnClickListener(null);
        view7f0a0081 = null;
    }
}
