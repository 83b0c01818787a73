/*
 * Holds one weekly schedule entry: an hour and minute, enabled and pre-heating flags kept as ints,
 * and a list of day numbers. They are written to a Parcel in that order.
 */
package com.tellaza.defa.api.bluetooth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellaza.defa.model.RecipientGroupCreator;

import java.util.ArrayList;

public final class WeeklyProgram implements Parcelable {

    // Parcel creator
    public static final Parcelable.Creator<WeeklyProgram> CREATOR = (Parcelable.Creator) new RecipientGroupCreator(28);

    // DB data variables
    public int hour;
    public int minute;
    public int isEnabled;
    public int preHeating;
    public ArrayList<Integer> days;

    public WeeklyProgram() {
        this.days = new ArrayList<>();
    }

    // Leaves all fields unset, including the day list
    public WeeklyProgram(int ignored) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeInt(this.hour);
        parcel.writeInt(this.minute);
        parcel.writeInt(this.isEnabled);
        parcel.writeInt(this.preHeating);
        // The whole ArrayList is written by Java serialization, and a null list is written as
        // null.
        parcel.writeSerializable(this.days);
    }
}
