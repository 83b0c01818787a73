/*
 * Lets a RecipientGroup travel through an Android Parcel. writeToParcel flattens its ten fields in
 * a fixed order, and CREATOR rebuilds an instance through the Parcel constructor, which reads them
 * back in that same order.
 */
package com.tellaza.defa.model

import android.os.Parcel
import android.os.Parcelable

class RecipientGroup : com.zalsavo.link.model.RecipientGroup, Parcelable {

    constructor(recipientGroup: com.zalsavo.link.model.RecipientGroup) : super(recipientGroup)

    /**
     * Reads must follow writeToParcel's order exactly: int, string, int, string, two bytes, int,
     * string, two bytes. Swapping any pair shifts every later field.
     */
    constructor(parcel: Parcel) {
        groupId = parcel.readInt()
        groupName = parcel.readString()
        smsId = parcel.readInt()
        smsMobileNumber = parcel.readString()
        // Only a byte equal to 1 becomes true.
        smsEmergency = parcel.readByte().toInt() == 1
        smsGeneral = parcel.readByte().toInt() == 1
        emailId = parcel.readInt()
        emailAddress = parcel.readString()
        emailEmergency = parcel.readByte().toInt() == 1
        emailGeneral = parcel.readByte().toInt() == 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // Nulls are written as 0 or an empty string. After a round trip, a null id comes back as 0
        // and a null name, number or address comes back as an empty string.
        parcel.writeInt(groupId ?: 0)
        parcel.writeString(groupName ?: "")
        parcel.writeInt(smsId ?: 0)
        parcel.writeString(smsMobileNumber ?: "")
        parcel.writeByte(if (smsEmergency) 1.toByte() else 0)
        parcel.writeByte(if (smsGeneral) 1.toByte() else 0)
        parcel.writeInt(emailId ?: 0)
        parcel.writeString(emailAddress ?: "")
        parcel.writeByte(if (emailEmergency) 1.toByte() else 0)
        parcel.writeByte(if (emailGeneral) 1.toByte() else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecipientGroup> = object :
            Parcelable.Creator<RecipientGroup> {
            override fun createFromParcel(parcel: Parcel): RecipientGroup {
                return RecipientGroup(parcel)
            }

            override fun newArray(i: Int): Array<RecipientGroup?> {
                return arrayOfNulls(i)
            }
        }
    }
}
