/*
 * Shows a Device's hardware, build and API versions, serial number, always-on state and alias in
 * the settings layout. setVariable stores and observes the Device, onFieldChange turns each
 * property change into one dirty bit, and executeBindings takes and clears the bits under the
 * lock, then recomputes and writes only the views whose mask overlaps them. Bit 0x1 (whole Device)
 * and 0x80 (invalidate all) sit in every mask, so either refreshes all six bound views. The
 * constructor starts at 0x80 and requests a rebind, so the first pass fills every view.
 */
package com.tellaza.defa.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.tellaza.defa.model.Device;

public final class Futura2SettingsBindingDeImpl extends Futura2SettingsBinding  {

    /**
     * Maps ids of views with no bound expression to slots 8 to 18; the root and the bound views
     * occupy slots 0 to 7.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Replaced by 0x80 in the constructor before any rebind runs.
     */
    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds.put(com.lexus.comfortplus.R.id.imageView, 8);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.linearLayout2, 9);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.hw_version_label, 10);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.build_version_label, 11);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.api_version_label, 12);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.serial_number_label, 13);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.always_on, 14);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.UnitNameLabel, 15);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.unitAliasLayout, 16);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.storeUnitAlias, 17);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.touch_blocker, 18);
    }
    public Futura2SettingsBindingDeImpl(View root) {
        // 19 is the array length, slots 0 to 18.
        this(root, ViewDataBinding.mapBindings(null, root, 19, null, sViewsWithIds));
    }
    private Futura2SettingsBindingDeImpl(View root, Object[] bindings) {
        // Argument order follows the parent constructor: slot 5 checkbox, 6 description label, 3
        // API, 2 build, 1 hardware, 4 serial, 17 store button, 7 alias field.
        super(root
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[17]
            , (android.widget.EditText) bindings[7]
            );
        // Only the root and the bound views get their tags cleared; the store button in slot 17
        // keeps its tag.
        this.alwaysOnChecked.setTag(null);
        this.alwaysOnLabel.setTag(null);
        this.apiVersion.setTag(null);
        this.buildNumber.setTag(null);
        this.hwVersion.setTag(null);
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        this.serialNumber.setTag(null);
        this.unitAlias.setTag(null);
        setRootTag(root);
        synchronized(this) {
                // 0x80 is the invalidate-all bit, present in every mask checked by
                // executeBindings.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Variable id 4 is the "ble" variable
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id leaves state untouched and returns false, telling the caller this binding
        // does not own that variable.
        if (4 == variableId) {
            Device Ble = (Device) variable;
            // Moves observation slot 0 to the new Device, which is what routes its property
            // changes into onFieldChange.
            updateRegistration(0, Ble);
            this.mBle = Ble;
            synchronized(this) {
                // 0x1 overlaps every mask, so assigning a Device refreshes every bound view on the
                // next pass.
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(4);
            requestRebind();
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // localFieldId is not checked, because slot 0 is the only registration and always holds
        // the Device.
        return onFieldChangeBle((com.tellaza.defa.model.Device) observable, fieldId);
    }
    private boolean onFieldChangeBle(com.tellaza.defa.model.Device Ble, int fieldId) {
        // Property ids map to bits 7 to 0x2, 5 to 0x4, 3 to 0x8, 10 to 0x10, 2 to 0x20, 1 to 0x40
        // and 0 to 0x1; true asks for a rebind, while an unknown id returns false and views stay
        // as they are.
        switch (fieldId) {
            // all properties
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // hardwareVersion
            case 7: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // buildNumber
            case 5: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // apiVersion
            case 3: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // serialNumber
            case 10: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // alwaysOn
            case 2: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // alias
            case 1: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int bleApiVersion = 0;
        java.lang.String alwaysOnDescription = null;
        int bleBuildNumber = 0;
        java.lang.String bleHardwareVersionGetInt = null;
        java.lang.String stringValueOfBleApiVersion = null;
        boolean alwaysOnDescriptionAlwaysOnChecked = false;
        java.lang.String stringValueOfBleBuildNumber = null;
        java.lang.String bleAlias = null;
        int bleHardwareVersion = 0;
        int alwaysOnDescriptionAlwaysOnCheckedInt0 = 0;
        java.lang.String bleSerialNumber = null;
        // Read once so the whole pass works from one Device even if setVariable runs meanwhile.
        com.tellaza.defa.model.Device Ble = mBle;

        // 0xff covers every bit that can be set; zero means nothing needs recomputing.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0x83 is the hardwareVersion bit 0x2 plus 0x1 and 0x80; a hardwareVersion change sets
            // only 0x2, which matches here and in no other mask, so only hwVersion is rewritten.
            if (((dirtyFlags & 0x83L) != 0)) {
                // read Ble == null ? 0 : Ble.hardwareVersion
                bleHardwareVersion = ((Ble != null) ? (Ble.hardwareVersion) : 0);
                // read String.valueOf(Ble == null ? 0 : Ble.hardwareVersion)
                bleHardwareVersionGetInt = java.lang.String.valueOf(bleHardwareVersion);
            }
            // 0x85 is the build bit 0x4 with the shared bits; a null Device gives 0, shown as the
            // text "0".
            if (((dirtyFlags & 0x85L) != 0)) {
                // read Ble == null ? 0 : Ble.buildNumber
                bleBuildNumber = ((Ble != null) ? (Ble.buildNumber) : 0);
                // read String.valueOf(Ble == null ? 0 : Ble.buildNumber)
                stringValueOfBleBuildNumber = java.lang.String.valueOf(bleBuildNumber);
            }
            // 0x89 is the apiVersion bit 0x8 with the shared bits, read as an int and turned into
            // text.
            if (((dirtyFlags & 0x89L) != 0)) {
                // read Ble == null ? 0 : Ble.apiVersion
                bleApiVersion = ((Ble != null) ? (Ble.apiVersion) : 0);
                // read String.valueOf(Ble == null ? 0 : Ble.apiVersion)
                stringValueOfBleApiVersion = java.lang.String.valueOf(bleApiVersion);
            }
            // 0xc1 is the alias bit 0x40 with the shared bits; a null Device yields a null alias.
            if (((dirtyFlags & 0xc1L) != 0)) {
                // read Ble == null ? null : Ble.alias
                bleAlias = ((Ble != null) ? (Ble.getAlias()) : null);
            }
            // 0x91 is the serial number bit 0x10 with the shared bits.
            if (((dirtyFlags & 0x91L) != 0)) {
                // read Ble == null ? null : Ble.serialNumber
                bleSerialNumber = ((Ble != null) ? (Ble.getSerialNumber()) : null);
            }
            // 0xa1 is the alwaysOn bit 0x20 with the shared bits and drives both the checkbox and
            // its label; true picks always_on_description_enabled, while false or a null Device
            // picks the disabled string, read from alwaysOnLabel's resources.
            if (((dirtyFlags & 0xa1L) != 0)) {
                // read Ble == null ? false : Ble.alwaysOn
                alwaysOnDescriptionAlwaysOnChecked = ((Ble != null) ? (Ble.isAlwaysOn()) : false);
                // read (Ble == null ? false : Ble.alwaysOn) ? 1 : 0
                alwaysOnDescriptionAlwaysOnCheckedInt0 = ((alwaysOnDescriptionAlwaysOnChecked) ? (1) : (0));
                if(alwaysOnDescriptionAlwaysOnCheckedInt0 != 0) {
                    // read (dirtyFlags) | (0x200L)
                    dirtyFlags |= 0x200L;
                }
                else {
                    // read (dirtyFlags) | (0x100L)
                    dirtyFlags |= 0x100L;
                }
                // read (Ble == null ? false : Ble.alwaysOn) ? @string/always_on_description_enabled : @string/always_on_description_disabled
                alwaysOnDescription = ((alwaysOnDescriptionAlwaysOnCheckedInt0 != 0) ? (alwaysOnLabel.getResources().getString(com.lexus.comfortplus.R.string.always_on_description_enabled)) : (alwaysOnLabel.getResources().getString(com.lexus.comfortplus.R.string.always_on_description_disabled)));
            }
        }
        // The write phase reuses the compute masks, so each view gets only a value computed in
        // this pass.
        if ((dirtyFlags & 0xa1L) != 0) {
            // Compares first, so setChecked is skipped when the box already shows the value.
            if (this.alwaysOnChecked.isChecked() != alwaysOnDescriptionAlwaysOnChecked) {
                this.alwaysOnChecked.setChecked(alwaysOnDescriptionAlwaysOnChecked);
            }
            com.tellaza.defa.utility.ResultKt.setText(this.alwaysOnLabel, alwaysOnDescription);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            com.tellaza.defa.utility.ResultKt.setText(this.apiVersion, stringValueOfBleApiVersion);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            com.tellaza.defa.utility.ResultKt.setText(this.buildNumber, stringValueOfBleBuildNumber);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            com.tellaza.defa.utility.ResultKt.setText(this.hwVersion, bleHardwareVersionGetInt);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            com.tellaza.defa.utility.ResultKt.setText(this.serialNumber, bleSerialNumber);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // Any alias or whole-Device change overwrites the alias field, replacing whatever text
            // it held.
            com.tellaza.defa.utility.ResultKt.setText(this.unitAlias, bleAlias);
        }
    }
}
