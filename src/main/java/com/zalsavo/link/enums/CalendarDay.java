/*
 * Models weekdays with Monday as 0 through Sunday as 6. It converts from a 1-based, Sunday-first
 * day value, looks days up by number, rotates sets of days and steps to neighbouring days. The
 * static lookup table is filled from the numbers, so getByNumber returns null for anything outside
 * 0 to 6.
 */
package com.zalsavo.link.enums;

import java.util.EnumSet;
import java.util.HashMap;

public enum CalendarDay {

    MONDAY(0),
    TUESDAY(1),
    WEDNESDAY(2),
    THURSDAY(3),
    FRIDAY(4),
    SATURDAY(5),
    SUNDAY(6);

    private final int number;

    private static final HashMap<Integer, CalendarDay> lookup = new HashMap<>();

    static {
        for (CalendarDay day : CalendarDay.values()) {
            lookup.put(day.getNumber(), day);
        }
    }

    CalendarDay(int number) {
        this.number = number;
    }

    /**
     * Converts a 1-to-7 value whose 1 is Sunday, the numbering of java.util.Calendar's
     * DAY_OF_WEEK, into this Monday-first enum: 1 gives SUNDAY and 2 gives MONDAY. Any other value
     * throws.
     */
    public static CalendarDay getByCalendarMagic(int magicDay) {
        switch (magicDay) {
            case 1:
                return CalendarDay.SUNDAY;
            case 2:
                return CalendarDay.MONDAY;
            case 3:
                return CalendarDay.TUESDAY;
            case 4:
                return CalendarDay.WEDNESDAY;
            case 5:
                return CalendarDay.THURSDAY;
            case 6:
                return CalendarDay.FRIDAY;
            case 7:
                return CalendarDay.SATURDAY;
            default:
                throw new IllegalArgumentException("Not a valid day value.");
        }
    }

    public static CalendarDay getByNumber(int number) {
        return lookup.get(number);
    }

    public int getNumber() {
        return number;
    }

    public static EnumSet<CalendarDay> shiftSet(EnumSet<CalendarDay> daysOfWeek, int by) {
        EnumSet<CalendarDay> result = EnumSet.noneOf(CalendarDay.class);
        for (CalendarDay day : daysOfWeek) {
            // Java's % keeps the dividend's sign, so a negative shift can leave a negative
            // remainder, which the next step wraps. For example, SUNDAY (6) shifted by -8 gives -2
            // % 7 = -2, then 5, which is SATURDAY.
            int newNumber = (day.getNumber() + by) % 7;
            if (newNumber < 0) {
                newNumber += 7;
            }
            result.add(CalendarDay.getByNumber(newNumber));
        }
        return result;
    }

    public CalendarDay next() {
        // Wraps SUNDAY back to MONDAY. It relies on ordinal matching number, which holds for the
        // declared order.
        return CalendarDay.values()[(ordinal() + 1) % CalendarDay.values().length];
    }

    public CalendarDay previous() {
        // For MONDAY (ordinal 0) it uses length 7 minus 1, giving SUNDAY; for any other day it
        // uses ordinal minus 1.
        return CalendarDay.values()[((ordinal() == 0) ? CalendarDay.values().length : ordinal()) - 1];
    }
}
