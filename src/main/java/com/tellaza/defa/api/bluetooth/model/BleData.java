/*
 * Collects one device's address, name, connection state, firmware versions, sensor readings,
 * warm-up settings and two weekly programs. writeToParcel flattens them into a Parcel in one fixed
 * order, and the reader must consume them in that same order.
 */
package com.tellaza.defa.api.bluetooth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellaza.defa.model.RecipientGroupCreator;

public final class BleData implements Parcelable {

    // Parcel creator
    public static final Parcelable.Creator<BleData> CREATOR = (Parcelable.Creator) new RecipientGroupCreator(26);

    // DB data variables
    // Base
    public String address;
    public String name;
    /**
     * Code from 0 to 7, which writeToParcel turns into a state name; values outside that range
     * make it throw.
     */
    public int connectionState;
    // Base + improves base
    public int firmwareHwVersion;  // base uses 'DBService.Firmware'|0x12
    public int firmwareApiVersion; // base uses 'DBService.Firmware'|0x43
    public int firmwareBuildNumber;
    // Link Explorer
    public float temp;
    public float batteryVoltage;
    public int genericIgnition;

    public WeeklyProgram weeklyProgram1;
    public WeeklyProgram weeklyProgram2;

    public int warmupMode;
    public int warmupCable;
    public int isWarmupRelaysActive;
    public long WarmUpNextPickupStamp;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // Name is written before address, the reverse of the declaration order, so the reader must
        // follow this order and not the field list.
        parcel.writeString(this.name);
        parcel.writeString(this.address);
        parcel.writeInt(this.firmwareBuildNumber);
        parcel.writeInt(this.firmwareHwVersion);
        parcel.writeInt(this.firmwareApiVersion);
        parcel.writeFloat(this.temp);
        parcel.writeFloat(this.batteryVoltage);
        parcel.writeInt(this.genericIgnition);
        parcel.writeInt(this.warmupMode);
        parcel.writeInt(this.isWarmupRelaysActive);
        parcel.writeInt(this.warmupCable);
        String value;
        // Example: 0 writes an empty string, 2 writes "IDLE" and 7 writes "CONNECTED", each as a
        // string right after warmupCable.
        if (connectionState == 0) {
            value = "";
        } else {
            switch (connectionState) {
                case 1:
                    value = "UNKNOWN";
                    break;
                case 2:
                    value = "IDLE";
                    break;
                case 3:
                    value = "BLUETOOTH_OFF";
                    break;
                case 4:
                    value = "FIRMWARE_UPGRADE_PENDING";
                    break;
                case 5:
                    value = "FIRMWARE_UPGRADING";
                    break;
                case 6:
                    value = "CONNECTING";
                    break;
                case 7:
                    value = "CONNECTED";
                    break;
                default:
                    // Any other code, such as 8 or -1, throws a NullPointerException here after
                    // the earlier fields have already been written.
                    throw null;
            }
        }
        parcel.writeString(value);
        parcel.writeLong(this.WarmUpNextPickupStamp);
        // Each program is written as a nested Parcelable, so a null program is stored as a null
        // entry.
        parcel.writeParcelable(this.weeklyProgram1, flags);
        parcel.writeParcelable(this.weeklyProgram2, flags);
    }
}
