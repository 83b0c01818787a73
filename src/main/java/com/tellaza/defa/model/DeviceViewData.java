/*
 * A data-binding view model for a detected device, whose identity is its objectId alone.
 */
package com.tellaza.defa.model;

import androidx.databinding.BaseObservable;

import java.util.Date;

public final class DeviceViewData extends BaseObservable {

    public String objectId;
    public String serialNumber;
    public String name;
    public Date detectedDate;

    @Override
    public boolean equals(final Object comparator) {
        if (!(comparator instanceof DeviceViewData)) {
            return false;
        }
        // The serial number, name and date are ignored, so two items with the same objectId are
        // equal.
        return objectId.equals( ((DeviceViewData) comparator).objectId );
    }

    @Override
    public int hashCode() {
        // A null objectId hashes to 0, consistent with equals on objectId.
        return objectId != null ? objectId.hashCode() : 0;
    }

}
