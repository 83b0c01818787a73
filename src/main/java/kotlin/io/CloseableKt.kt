/*
 * Turns pickup-time data into display strings and weekday bit masks, and writes errors to the
 * Crashlytics log. Every formatter that reads a PickupTime's hour, minute or days passes
 * getTimeZone() and isDST(). Both rely on the shared timeZone field, which the first getTimeZone
 * call fills with the device default. closeFinally closes a resource without hiding an earlier
 * failure, and getTriggerName builds a quoted trigger name from a table name and a trigger type.
 */
@file:JvmName("CloseableKt")

package kotlin.io

import android.content.Context
import android.util.Log
import com.tellaza.defa.utility.WorkManager
import com.zalsavo.link.enums.CalendarDay
import com.zalsavo.link.model.PickupTime
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lexus.comfortplus.R
import java.io.Closeable
import java.io.IOException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.EnumSet
import java.util.Locale
import java.util.TimeZone

/**
 * Cache read by getTimeZone; setting it changes the zone used by all later formatting.
 */
@JvmField
var timeZone: TimeZone? = null

fun checkNotNull(obj: Any?, message: String) {
    if (obj == null) {
        throw NullPointerException(message)
    }
}

@Throws(IOException::class)
fun closeFinally(closeable: Closeable?, cause: Throwable?) {
    if (closeable != null) {
        // With no pending cause, a close failure propagates; with one, it is attached as
        // suppressed so the original stays the error the caller rethrows.
        if (cause == null) {
            closeable.close()
        } else try {
            closeable.close()
        } catch (e: Throwable) {
            cause.addSuppressed(e)
        }
    }
}

fun e(throwable: Throwable) {
    FirebaseCrashlytics.getInstance().log(throwable.toString())
}

fun e(exception: Exception) {
    FirebaseCrashlytics.getInstance().log(exception.toString())
}

// Each day sets the bit at the position of its number
fun getByteFromDays(calendarDays: EnumSet<CalendarDay>): Byte {
    var bound: Byte = 0
    val iterator: Iterator<CalendarDay> = calendarDays.iterator()

    while (iterator.hasNext()) {
        val value: CalendarDay = iterator.next()
        // For example, days numbered 0 and 2 give 1 or 4 = 5.
        bound = (bound.toInt() or Math.pow(2.0, value.number.toDouble()).toInt()).toByte()
    }

    return bound
}

fun getDaysFromByte(value: Byte): EnumSet<CalendarDay> {
    val days: EnumSet<CalendarDay> = EnumSet.noneOf(
        CalendarDay::class.java
    )

    // Only bits 0 to 6 are tested, so a mask of 5 gives the days numbered 0 and 2.
    for (i in 0..6) {
        if ((value.toInt() and Math.pow(2.0, i.toDouble()).toInt()
                .toByte().toInt()) > 0
        ) {
            days.add(CalendarDay.getByNumber(i))
        }
    }

    return days
}

fun getPreheatTime(context: Context, pickupTime: PickupTime): String? {

    val preheatTime: Int = pickupTime.getPreheating()
    val result = context.getString(R.string.unknown)

    // 0 shows the auto label, values up to 4 show the number plus the lowercased short hour unit,
    // and larger values show the unknown label.
    return when {
        preheatTime == 0 -> context.getString(R.string.auto)
        preheatTime <= 4 -> StringBuilder().append(preheatTime.toString()).append(" ")
            .append(context.getString(R.string.hour_short)).toString().lowercase(Locale.getDefault())
        else -> result
    }
}

fun getRepeatDaysFormatted(context: Context, time: PickupTime): String {
    val weekDayNames = context.resources.getStringArray(R.array.week_days)
    val days = time.getDays(getTimeZone(), isDST())

    // Without repeat days, a disabled or cancelled time reads never; otherwise it reads the next
    // single occurrence.
    if (days.size == 0) {

        if (!time.isEnabled() || time.isCancelled()) {
            return context.getString(R.string.never)
        }

        return verifyTodayOrTomorrow(context, time)
    }

    var days_str = ""
    val dayIterator = days.iterator()

    while (dayIterator.hasNext()) {
        val day = dayIterator.next()
        // Each name is cut to its first three characters and followed by a space, so the result
        // keeps a trailing space.
        days_str = StringBuilder().append(days_str)
            .append(weekDayNames[day.number].substring(0, 3)).append(" ").toString()
    }

    return days_str
}

private fun verifyTodayOrTomorrow(context: Context, time: PickupTime): String {
    val weekdaysArray = context.resources.getStringArray(R.array.week_days)
    val hour = time.getHour(getTimeZone(), isDST())
    val minute = time.getMinute(getTimeZone(), isDST())
    Log.d("Acme Pickup Time", "" + hour)

    val calendar = Calendar.getInstance()
    val indexToday = calendar.get(Calendar.DAY_OF_WEEK)
    val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
    val currentMinute = calendar.get(Calendar.MINUTE)

    val days = time.getDays(getTimeZone(), isDST()).toTypedArray()

    if (days.isNotEmpty()) {
        var nextDay: CalendarDay? = null

        for (weekday in days) {
            if (nextDay != null) {
                break
            }

            val index = (weekday.number % 7)
            // Calendar.DAY_OF_WEEK starts with Sunday = 1; this gives Monday = 0
            val colorIndexToday = (indexToday + 5) % 7

            // Picks the first day, in set order, that falls later in the week, or today if the
            // pickup is still ahead; with no such day, it wraps to days[0].
            if (index > colorIndexToday || weekday.number % 7 == colorIndexToday &&
                hour * 60 + minute > currentHour * 60 + currentMinute
            ) {
                nextDay = weekday
            }
        }

        return weekdaysArray[(nextDay ?: days[0]).number]
    }

    // Compares minutes since midnight, so a pickup at 07:30 (450) checked at 08:00 (480) reads
    // tomorrow.
    return if (hour * 60 + minute > currentHour * 60 + currentMinute) {
        context.resources.getString(R.string.today)
    } else {
        context.resources.getString(R.string.tomorrow)
    }
}

fun getTimeZone(): TimeZone {
    if (timeZone == null) {
        timeZone = TimeZone.getDefault()
    }
    return timeZone!!
}

fun isDST(): Boolean {
    // DST is taken at the current instant, not at the pickup's date.
    return getTimeZone().inDaylightTime(Date())
}

fun getTime(context: Context, pickupTime: PickupTime): String {

    val hour = pickupTime.getHour(getTimeZone(), isDST())
    val min = pickupTime.getMinute(getTimeZone(), isDST())

    var hourString = Integer.toString(hour)
    // Pads to two digits, so 7 becomes "07".
    while (hourString.length < 2) {
        hourString = "0$hourString"
    }

    var minuteString = Integer.toString(min)
    while (minuteString.length < 2) {
        minuteString = "0$minuteString"
    }
    val time = StringBuilder().append(hourString).append(":").append(minuteString).toString()
    val dateFormat: DateFormat = SimpleDateFormat("HH:mm")
    try {
        // Parsing the padded "HH:mm" text gives WorkManager.formatTime a Date; if parsing fails,
        // the method returns "xx:xx".
        return (WorkManager.formatTime(context, dateFormat.parse(time)))
    } catch (e: ParseException) {
    }
    return "xx:xx"
}

@JvmName("getTriggerName\$room_runtime_release")
internal fun getTriggerName(tableName: String, triggerType: String): String {
    // For example, table "user" and type "INSERT" give
    // `room_table_modification_trigger_user_INSERT`.
    return "`room_table_modification_trigger_${tableName}_${triggerType}`"
}
