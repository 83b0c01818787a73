/*
 * Abstract binding for a scanned-device row, holding the name, serial-number and container views
 * passed to the constructor and the DeviceViewData that the subclass binds.
 */
package com.tellaza.defa.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tellaza.defa.model.DeviceViewData;

public abstract class ItemBleScanningBinding extends ViewDataBinding {

    public final TextView bleDeviceName;


    public final LinearLayout bleItemContainer;

    public final TextView deviceSerialNumber;

    /**
     * Null until the subclass's setVariable stores a device; executeBindings reads it on each
     * pass.
     */
    public DeviceViewData      mDevice;

    public ItemBleScanningBinding(View view, TextView textView, LinearLayout linearLayout, TextView textView2) {
        super(null, view, 1);
        this.bleDeviceName = textView;
        this.bleItemContainer = linearLayout;
        this.deviceSerialNumber = textView2;
    }
}
