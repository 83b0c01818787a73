/*
 * Rebuilds several parcelable model types from a Parcel through one creator, whose classId is
 * fixed at construction and selects the branch. createFromParcel hands id 0 to RecipientGroup's
 * Parcel constructor. For 26 (BleData), 27 (PickupAlarm) and 28 (WeeklyProgram) it reads fields in
 * sequence, and BleData also holds two nested WeeklyProgram parcelables. Any other id yields null.
 * newArray returns a null-filled array typed to match the same ids.
 */
package com.tellaza.defa.model

import android.os.Parcel
import android.os.Parcelable
import com.tellaza.defa.utility.`ViewModelProvider$Factory`
import com.tellaza.defa.api.bluetooth.model.BleData
import com.tellaza.defa.api.bluetooth.model.PickupAlarm
import com.tellaza.defa.api.bluetooth.model.WeeklyProgram

/**
 * One creator serves many parcelable types. classId picks the type that both createFromParcel and
 * newArray use.
 */
class RecipientGroupCreator(val classId: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any? {
        return when (classId) {
            0 -> RecipientGroup(parcel)
            26 -> {
                val data = BleData()
                data.name = parcel.readString()
                data.address = parcel.readString()
                data.firmwareBuildNumber = parcel.readInt()
                data.firmwareHwVersion = parcel.readInt()
                data.firmwareApiVersion = parcel.readInt()
                data.temp = parcel.readFloat()
                data.batteryVoltage = parcel.readFloat()
                data.genericIgnition = parcel.readInt()
                data.warmupMode = parcel.readInt()
                data.isWarmupRelaysActive = parcel.readInt()
                data.warmupCable = parcel.readInt()
                // If valueOf rejects the stored string with IllegalArgumentException,
                // connectionState falls back to 0 and the rest of the read continues.
                try {
                    data.connectionState = `ViewModelProvider$Factory`.valueOf(parcel.readString())
                } catch (e: IllegalArgumentException) {
                    data.connectionState = 0
                }
                data.WarmUpNextPickupStamp = parcel.readLong()
                // Both programs are read with WeeklyProgram's class loader so the nested
                // parcelables can be instantiated, and either may come back null.
                data.weeklyProgram1 = parcel.readParcelable<WeeklyProgram>(WeeklyProgram::class.java.classLoader)
                data.weeklyProgram2 = parcel.readParcelable<WeeklyProgram>(WeeklyProgram::class.java.classLoader)
                data
            }
            27 -> {
                val alarm = PickupAlarm()
                alarm.isNewAlarm = false
                alarm.dbRowId = -1L
                alarm.alarmType = parcel.readInt()
                alarm.alarmTriggeredLocalTime = parcel.readLong()
                alarm.macAddress = parcel.readString()
                alarm.deviceName = parcel.readString()
                // Any nonzero byte counts as true here, whereas RecipientGroup requires exactly 1.
                alarm.isNewAlarm = parcel.readByte().toInt() != 0
                alarm.dbRowId = parcel.readLong()
                alarm
            }
            28 -> {
                val program = WeeklyProgram(0)
                program.days = ArrayList()
                program.hour = parcel.readInt()
                program.minute = parcel.readInt()
                program.isEnabled = parcel.readInt()
                program.preHeating = parcel.readInt()
                // days is replaced by whatever was serialized, which can be null. The unchecked
                // cast does not check element types, so a non-Int element only fails later when it
                // is read as Int.
                @Suppress("UNCHECKED_CAST")
                program.days = parcel.readSerializable() as ArrayList<Int>?
                program
            }
            else -> null
        }
    }

    /**
     * Array element types mirror createFromParcel for each classId.
     */
    override fun newArray(i: Int): Array<out Any?> {
        // Unknown ids fall through to an untyped Array<Any?> of length i, with every element null.
        return when (classId) {
            0 -> arrayOfNulls<RecipientGroup>(i)
            26 -> arrayOfNulls<BleData>(i)
            27 -> arrayOfNulls<PickupAlarm>(i)
            28 -> arrayOfNulls<WeeklyProgram>(i)
            else -> arrayOfNulls<Any>(i)
        }
    }
}
