package com.zalsavo.link.model;

import androidx.annotation.NonNull;

import com.zalsavo.link.enums.CalendarDay;
import com.zalsavo.link.enums.pb1.PB1Heater;

import java.util.EnumSet;
import java.util.TimeZone;

/**
 * Object representation of a pickup for presentation and/or processing by the UI.
 */
public class PickupTime implements Comparable<PickupTime> {
    /**
     * Indicates whether the pickup time is enabled.
     */
    private final boolean enabled;
    /**
     * The hour of the start time of the pickup, converted to GMT.
     * An actual hour value between 0 and 23 inclusive.
     */
    private final int hour;
    /**
     * The minute of the start time of the pickup.
     * An actual minute value between 0 and 59 inclusive.
     */
    private final int minute;
    /**
     * 0 means automatic preheating, 1 means "one hour preheating", 2 means "two hours preheating" etc.
     * Range 0-4.
     */
    private final int preheating;
    /**
     * Set of calendar days when the pickup is active.
     * This day set is already shifted to match the hour and minute values.
     */
    private final EnumSet<CalendarDay> days;
    /**
     * The heaters that should be fired in this pickup.
     */
    private final EnumSet<PB1Heater> heaters;

    /*
     * Execution info from the PB
     */

    /**
     * Indicates whether the pickup starts earlier than it should.
     */
    private final boolean oversleeping;
    /**
     * Indicates whether the pickup is active at the moment.
     */
    private final boolean activated;
    /**
     * Indicates whether the pickup has been cancelled.
     */
    private final boolean cancelled;

    /**
     * Creates a new pickup time from raw integer input values.
     * <p>
     * The arguments are immediately validated.
     *
     * @param zone the time zone to use for offset calculation
     * @param DST whether daylight savings are active now
     * @param enabledNow whether the pickup time is enabled as input
     * @param hourOfDay the raw hour from the user interface, just as the user would expect it
     * @param minuteOfHour the raw minute from the user interface, just as the user would expect it
     * @param daysOfWeek the raw day set from the user interface
     * @param hds which heaters should fire
     * @param preheatingHours how many hours to preheat?
     */
    public PickupTime (@NonNull TimeZone zone, boolean DST, boolean enabledNow, int hourOfDay, int minuteOfHour, @NonNull EnumSet<CalendarDay> daysOfWeek, @NonNull EnumSet<PB1Heater> hds, int preheatingHours) {
        // All checks run before any field is set, so a rejected call builds nothing; the day set
        // is not checked, and an empty one prints as all days.
        if (hourOfDay < 0 || hourOfDay > 23)
            throw new IllegalArgumentException("The hour must be between 0 and 23 inclusive.");

        if (minuteOfHour < 0 || minuteOfHour > 59)
            throw new IllegalArgumentException("The minute must be between 0 and 59 inclusive.");

        if (preheatingHours < 0 || preheatingHours > 4)
            throw new IllegalArgumentException("Preheating must be 0 (automatic) or between 1 and 4 inclusive (hours).");

        if (hds.isEmpty())
            throw new IllegalArgumentException("At least one heater must be selected.");

        // -----------------

        int minute = minuteOfHour;
        int hour = hourOfDay;
        EnumSet<CalendarDay> days = daysOfWeek;

        // The stored time is GMT, so the local offset is subtracted. Example: GMT+2 gives -120;
        // 01:30 becomes -90 minutes, then 23:30 after the loops below, with the day set shifted
        // back by one.
        int offMin = getOffset(zone, DST) * -1; // for GMT conversion
        minute += offMin;

        // if the offset has us to overflow/underflow (i.e. day change), honour that
        while (minute >= 60) {
            hour++;
            minute -= 60;
        }
        while (minute < 0) {
            hour--;
            minute += 60;
        }

        // Minutes are normalised first so their hour carry is counted before any day shift; each
        // 24-hour wrap moves the whole day set by one day.
        while (hour >= 24) {
            hour -= 24;
            days = CalendarDay.shiftSet(days, 1);
        }
        while (hour < 0) {
            hour += 24;
            days = CalendarDay.shiftSet(days, -1);
        }

        this.enabled = enabledNow;
        this.hour = hour;
        this.minute = minute;
        this.preheating = preheatingHours;
        this.days = days;
        this.heaters = hds;
        // Execution flags only come from the unit, so a time built from user input always starts
        // with all three false.
        this.oversleeping = false;
        this.activated = false;
        this.cancelled = false;
    }

    /**
     * GMT offset, in minutes.
     * GMT+2 would be 120 (2*60).
     *
     * @param zone the timezone for offset calculation
     * @param DST whether daylight savings are active right now
     * @return the GMT offset, in minutes
     */
    private static int getOffset (TimeZone zone, boolean DST) {
        // getRawOffset is in milliseconds; the DST flag only adds savings when the zone observes
        // daylight time. Example: GMT+1 with DST gives 3_600_000 + 3_600_000 = 7_200_000 ms, so
        // 120 minutes.
        int offset = zone.getRawOffset(); // raw offset in millis
        if (DST && zone.useDaylightTime())
            offset += zone.getDSTSavings();
        return offset / 60_000;
    }

    @Override
    public boolean equals (Object other) {
        if (!(other instanceof PickupTime))
            return false;
        PickupTime rhs = (PickupTime) other;
        // Every field counts, including the execution flags, so a time read from the unit with a
        // flag set never equals one built from user input.
        return rhs.enabled == this.enabled && rhs.hour == this.hour && rhs.minute == this.minute
            && rhs.preheating == this.preheating && rhs.days.equals(this.days) && rhs.heaters.equals(this.heaters)
            && rhs.oversleeping == this.oversleeping && rhs.activated == this.activated
            && rhs.cancelled == this.cancelled;
    }

    @Override
    public int hashCode () {
        int result = Boolean.valueOf(this.enabled).hashCode();
        result = 31 * result + this.hour;
        result = 31 * result + this.minute;
        result = 31 * result + this.preheating;
        result = 31 * result + this.days.hashCode();
        result = 31 * result + this.heaters.hashCode();
        result = 31 * result + Boolean.valueOf(this.oversleeping).hashCode();
        result = 31 * result + Boolean.valueOf(this.activated).hashCode();
        result = 31 * result + Boolean.valueOf(this.cancelled).hashCode();
        return result;
    }

    /**
     * Returns the interface-timed and interface-shifted days of this pickup time.
     * The pickup is translated from the stored GMT value back to the given time zone.
     *
     * @return the days this pickup is actually on
     */
    @NonNull public EnumSet<CalendarDay> getDays (@NonNull TimeZone zone, boolean DST) {
        // Worked as minute of day so that one shift per day wrap keeps the days in step with
        // getHour. Example: stored 23:30 with offset +120 gives 1530, past 1440, so the days move
        // forward one and the time is 01:30.
        int minute = this.hour * 60 + this.minute;

        minute += getOffset(zone, DST);
        // Cloned so the shifts never touch the stored set.
        EnumSet<CalendarDay> days = this.days.clone();

        while (minute < 0) {
            days = CalendarDay.shiftSet(days, -1);
            minute += 60 * 24;
        }

        while (minute >= 60 * 24) {
            days = CalendarDay.shiftSet(days, 1);
            minute -= 60 * 24;
        }

        return days;
    }

    /**
     * @return The heaters to fire for this pickup time object.
     */
    @NonNull public EnumSet<PB1Heater> getHeaters () { return this.heaters.clone(); }

    /**
     * Returns the interface-timed and interface-shifted hour of this pickup time.
     * The pickup is translated from the stored GMT value back to the given time zone.
     *
     * @return the hour this pickup is actually on
     */
    public int getHour (@NonNull TimeZone zone, boolean DST) {
        // work on the whole minute of day so that offsets that are not whole hours carry into the hour
        int result = (this.hour * 60 + this.minute + getOffset(zone, DST)) % (60 * 24);
        // Java's % keeps the sign of the dividend, so a negative sum is moved into 0..1439.
        // Example: 00:30 stored with offset -120 gives -90, then 1350, so hour 22.
        result = result < 0 ? result + 60 * 24 : result;
        return result / 60;
    }

    /**
     * Returns the interface-timed and interface-shifted minute of this pickup time.
     * The pickup is translated from the stored GMT value back to the given time zone.
     *
     * @return the minute this pickup is actually on
     */
    public int getMinute (@NonNull TimeZone zone, boolean DST) {
        // Only the offset's remainder in 60 matters here. Example: offset +330 on minute 0 gives
        // 30; offset -30 gives -30, then 30.
        int result = (this.minute + getOffset(zone, DST)) % 60;
        result = result < 0 ? result + 60 : result;
        return result;
    }

    /**
     * @return The number of hours preheating, or 0 for fully automatic.
     */
    public int getPreheating () {
        return this.preheating;
    }

    /**
     * Returns the effective days of this pickup time, as returned directly by the unit.
     * Shifted/translated pickup calendar times are already accounted for in this "raw" value.
     *
     * @return the days that this time would be active on, according to the unit
     */
    @NonNull public EnumSet<CalendarDay> getRawDays () {
        // A copy is returned so callers cannot change this pickup's day set.
        return this.days.clone();
    }

    /**
     * Returns the effective hour of this pickup time, as returned directly by the unit.
     * Shifted/translated pickup calendar times are already accounted for in this "raw" value.
     *
     * @return the hour that this time would be active on, according to the unit
     */
    public int getRawHour () { return this.hour; }

    /**
     * Returns the effective minute of this pickup time, as returned directly by the unit.
     * Shifted/translated pickup calendar times are already accounted for in this "raw" value.
     *
     * @return the minute that this time would be active on, according to the unit
     */
    public int getRawMinute () { return this.minute; }

    /**
     * @return Whether this pickup is active at the current time.
     */
    public boolean isActivated () {
        return this.activated;
    }

    public boolean isCancelled () {
        return this.cancelled;
    }

    /**
     * @return Whether this pickup is enabled.
     */
    public boolean isEnabled () {
        return this.enabled;
    }

    /**
     * @return Whether this pickup starts earlier than it should.
     */
    public boolean isOversleeping () {
        return this.oversleeping;
    }

    @NonNull @Override
    public String toString () {
        // An empty day set prints as "[all days]"; the time shown is the stored GMT value, not
        // local time.
        return "Pickup (" + (this.enabled ? "\u2713" : "\u2717")
            + ") at " + String.format("%02d:%02d ", this.hour, this.minute)
            + (this.days.isEmpty() ? "[all days]" : this.days.toString())
            + " (" + this.preheating + " hours preheating)";
    }

    @Override
    public int compareTo (@NonNull PickupTime rhs) {
        // Orders by stored GMT hour, minute, preheating, then day set; enabled, heaters and the
        // execution flags are ignored, so a result of 0 does not mean equals is true.
        if (this.hour < rhs.hour)
            return -1;
        if (this.hour > rhs.hour)
            return 1;
        if (this.minute < rhs.minute)
            return -1;
        if (this.minute > rhs.minute)
            return 1;
        if (this.preheating < rhs.preheating)
            return -1;
        if (this.preheating > rhs.preheating)
            return 1;
        // Day sets compare as their printed text, so this order is alphabetical on that text, not
        // by weekday.
        return this.days.toString().compareTo(rhs.days.toString());
    }

    /**
     * Creates a new pickup time from values that directly match what the unit holds in the pickup calendar.
     *
     * @param enabled whether the pickup is enabled in the pickup calendar
     * @param hourOfDay the hour of day - just as it was returned from the unit
     * @param minuteOfHour the minute of hour - just as it was returned from the unit
     * @param daysOfWeek the days of the week
     * @param hds set of heaters
     * @param preheatingHours number of preheating hours
     * @param activated whether this pickup is active now
     * @param oversleeping whether the pickup starts earlier than it should
     * @param cancelled whether the pickup is cancelled
     */
    public PickupTime (boolean enabled, int hourOfDay, int minuteOfHour, @NonNull EnumSet<CalendarDay> daysOfWeek, @NonNull EnumSet<PB1Heater> hds, int preheatingHours, boolean activated, boolean oversleeping, boolean cancelled) {
        // No range checks here: values are taken as the unit sent them, and both sets are stored
        // as given rather than copied.
        this.enabled = enabled;
        this.hour = hourOfDay;
        this.minute = minuteOfHour;
        this.preheating = preheatingHours;
        this.days = daysOfWeek;
        this.heaters = hds;
        this.oversleeping = oversleeping;
        this.activated = activated;
        this.cancelled = cancelled;
    }
}
