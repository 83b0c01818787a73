/*
 * Describes one triggered pickup alarm for a named device and its MAC address and writes it to a
 * Parcel.
 */
package com.tellaza.defa.api.bluetooth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellaza.defa.model.RecipientGroupCreator;

public final class PickupAlarm implements Parcelable {
    public int alarmType;
    public long alarmTriggeredLocalTime;
    public String macAddress;
    public boolean isNewAlarm;
    public long dbRowId;
    public String deviceName;

    public static final Parcelable.Creator<PickupAlarm> CREATOR = (Parcelable.Creator) new RecipientGroupCreator(27);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(alarmType);
        dest.writeLong(alarmTriggeredLocalTime);
        dest.writeString(macAddress);
        dest.writeString(deviceName);
        // Stored as a single byte, 1 for new and 0 otherwise, and written between deviceName and
        // dbRowId, so the reader must use this order.
        dest.writeByte(isNewAlarm ? (byte) 1 : (byte) 0);
        dest.writeLong(dbRowId);
    }

    public PickupAlarm() {
    }
}
