/*
 * Declares the view fields and the Device slot shared by the two settings binding classes. The
 * subclasses pass views to the constructor in its parameter order, store the Device in mBle from
 * setVariable and read it in executeBindings.
 */
package com.tellaza.defa.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tellaza.defa.model.Device;

public abstract class Futura2SettingsBinding extends ViewDataBinding {

    /**
     * Written only by setVariable in the subclasses and read once per executeBindings pass; null
     * shows zeros, null texts and the disabled always-on description.
     */
    public Device mBle;

    public final CheckBox alwaysOnChecked;
    public final TextView alwaysOnLabel;
    public final TextView apiVersion;
    public final TextView buildNumber;
    public final EditText unitAlias;
    public final TextView hwVersion;
    public final TextView serialNumber;
    public final Button storeUnitAlias;

    /**
     * Parameter names differ from the fields they fill: alwaysOn goes to alwaysOnChecked,
     * alwaysOnDescription to alwaysOnLabel, buildVersion to buildNumber.
     */
    public Futura2SettingsBinding(View root, CheckBox alwaysOn, TextView alwaysOnDescription, TextView apiVersion, TextView buildVersion, TextView hwVersion, TextView serialNumber, Button storeUnitAlias, EditText unitAlias) {
        // The 1 is the count of observable registrations, matching the single slot 0 that
        // subclasses pass to updateRegistration.
        super(null, root, 1);
        this.alwaysOnChecked = alwaysOn;
        this.alwaysOnLabel = alwaysOnDescription;
        this.apiVersion = apiVersion;
        this.buildNumber = buildVersion;
        this.hwVersion = hwVersion;
        this.serialNumber = serialNumber;
        this.storeUnitAlias = storeUnitAlias;
        this.unitAlias = unitAlias;
    }
}
