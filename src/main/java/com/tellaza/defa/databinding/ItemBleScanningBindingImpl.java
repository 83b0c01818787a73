/*
 * Binds a DeviceViewData to a scanned-device row by writing its name and serial number into two
 * text views. setVariable with id 6 stores the device, observes it as field 0 and sets bit 1,
 * onFieldChange sets bit 1 when the device reports id 0, and invalidateAll sets bit 2.
 * executeBindings copies and clears the bits under the lock and writes both texts if either bit
 * was set. The constructor sets no dirty bits, so nothing is bound until setVariable or
 * invalidateAll runs.
 */
package com.tellaza.defa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;

import com.tellaza.defa.model.DeviceViewData;
import com.lexus.comfortplus.R;

import com.tellaza.defa.utility.ResultKt;

public final class ItemBleScanningBindingImpl extends ItemBleScanningBinding {

    /**
     * Maps the deviceIcon view id to slot 3, so mapBindings finds that view by its id.
     */
    public static final SparseIntArray        sViewsWithIds;
    public long                               mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.deviceIcon, 3);
    }

    /**
     * The mapping of an item_ble_scanning view, for DataBinderMapperImpl.
     */
    public static Object[] mapBindings(DataBindingComponent component, View root) {
        // Uses four slots, with slot 3 filled by the deviceIcon entry from sViewsWithIds.
        return mapBindings(component, root, 4, null, sViewsWithIds);
    }

    public ItemBleScanningBindingImpl(View view, TextView textView, LinearLayout linearLayout, TextView textView2) {
        super(view, textView, linearLayout, textView2);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String serialNumber = null;
        DeviceViewData device = this.mDevice;
        long changed = dirtyFlags & 3;
        String name;
        // When no bit is set, or when no device is set, both values stay null; for example,
        // invalidateAll with no device writes null into both text views.
        if (changed == 0 || device == null) {
            name = null;
        } else {
            serialNumber = device.serialNumber;
            name = device.name;
        }
        if (changed != 0) {
            ResultKt.setText(this.bleDeviceName, name);
            ResultKt.setText(this.deviceSerialNumber, serialNumber);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Bit 2 forces the texts to be written on the next pass.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public final boolean onFieldChange(int localFieldId, Object observable, int i) {
        DeviceViewData deviceViewData = (DeviceViewData) observable;
        // Only id 0 marks the device dirty; any other id returns false and leaves the flags
        // unchanged.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    public final boolean setVariable(int i, Object obj) {
        // Any id other than 6 returns false and leaves the device and the flags unchanged.
        if (6 != i) {
            return false;
        }
        DeviceViewData deviceViewData = (DeviceViewData) obj;
        updateRegistration(0, deviceViewData);
        this.mDevice = deviceViewData;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        requestRebind();
        return true;
    }
}
