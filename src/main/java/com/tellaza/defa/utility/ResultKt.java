package com.tellaza.defa.utility;

import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.lexus.comfortplus.R;
import com.tellaza.defa.api.bluetooth.model.WeeklyProgram;
import com.tellaza.defa.model.Device;
import com.zalsavo.link.enums.CalendarDay;
import com.zalsavo.link.enums.pb1.PB1Heater;
import com.zalsavo.link.model.PickupTime;
import com.zalsavo.link.model.pb1.GpsFix;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneRules;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Helpers of the Bluetooth hub, the GPS screens and the data-binding classes.
 */
public final class ResultKt {

    /**
     * An alarm counts as new while it is at most this old; older ones, read again on each
     * connect, are not notified twice.
     */
    private static final long NEW_ALARM_SECONDS = 120;

    private static final double METERS_PER_DEGREE = 111_320.0;

    private ResultKt() {
    }

    public static byte[] stringToByteArray(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Sets the text unless the view already shows it, as the data-binding adapter does.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == null ? old.length() == 0 : text.toString().contentEquals(old)) {
            return;
        }
        view.setText(text);
    }

    /**
     * The pickup time in the hub's local time: hour, minute and days as the user sees them.
     */
    public static WeeklyProgram convertPickupTime(TimeZone zone, boolean dst, PickupTime pickupTime) {
        WeeklyProgram program = new WeeklyProgram();
        program.hour = pickupTime.getHour(zone, dst);
        program.minute = pickupTime.getMinute(zone, dst);
        program.isEnabled = pickupTime.isEnabled() ? 1 : 0;
        program.preHeating = pickupTime.getPreheating();
        for (CalendarDay day : pickupTime.getDays(zone, dst)) {
            program.days.add(day.getNumber());
        }
        return program;
    }

    /**
     * The hub's weekly program string, cron-like as its DST strings: minute, hour, two "*", the
     * days of the week (0 Sunday to 6 Saturday, comma-separated, "*" for every day), then 1 or 0
     * for enabled and the preheating hours. 06:30 on Monday and Friday, enabled, 2 hours
     * preheating: "30 6 * * 1,5 1 2".
     */
    public static String dataForWeeklyProgramWithHour(WeeklyProgram program) {
        StringBuilder days = new StringBuilder();
        for (CalendarDay day : CalendarDay.values()) {
            if (program.days.contains(day.getNumber())) {
                days.append(days.length() == 0 ? "" : ",").append((day.getNumber() + 1) % 7);
            }
        }
        return program.minute + " " + program.hour + " * * " + (days.length() == 0 ? "*" : days)
                + " " + program.isEnabled + " " + program.preHeating;
    }

    /**
     * The pickup times of the hub's two weekly programs, in that order; a program that is not
     * set or not readable is left out.
     */
    public static ArrayList<PickupTime> generatePickupTimes(TimeZone zone, boolean dst, Device device) {
        ArrayList<PickupTime> times = new ArrayList<>();
        for (String data : new String[]{device.getWeeklyProgram1(), device.getWeeklyProgram2()}) {
            PickupTime time = parseWeeklyProgram(zone, dst, data);
            if (time != null) {
                times.add(time);
            }
        }
        return times;
    }

    private static PickupTime parseWeeklyProgram(TimeZone zone, boolean dst, String data) {
        if (data == null) {
            return null;
        }
        String[] fields = data.trim().split(" ");
        if (fields.length != 7) {
            return null;
        }
        try {
            EnumSet<CalendarDay> days = EnumSet.noneOf(CalendarDay.class);
            if (!fields[4].equals("*")) {
                for (String day : fields[4].split(",")) {
                    days.add(CalendarDay.getByNumber((Integer.parseInt(day) + 6) % 7));
                }
            }
            return new PickupTime(zone, dst, fields[5].equals("1"), Integer.parseInt(fields[1]),
                    Integer.parseInt(fields[0]), days, EnumSet.of(PB1Heater.ENGINE, PB1Heater.INTERIOR),
                    Integer.parseInt(fields[6]));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Whether an alarm stamped with the hub's local time (epoch seconds) has just happened.
     */
    public static boolean isNewAlarm(long timestamp) {
        long now = System.currentTimeMillis();
        long localNow = TimeUnit.MILLISECONDS.toSeconds(now + TimeZone.getDefault().getOffset(now));
        return localNow - timestamp <= NEW_ALARM_SECONDS;
    }

    /**
     * The daylight saving start and end of a year in the phone's time zone, with its standard
     * offset and its daylight saving in minutes. A zone without daylight saving gets the first
     * instant of the year for both dates.
     */
    public static TimeClusterSettings getDstTransitionForYear(int year) {
        TimeZone timeZone = TimeZone.getDefault();
        ZoneRules rules = ZoneId.of(timeZone.getID()).getRules();
        Instant yearStart = LocalDate.of(year, 1, 1).atStartOfDay(timeZone.toZoneId()).toInstant();
        Instant yearEnd = LocalDate.of(year + 1, 1, 1).atStartOfDay(timeZone.toZoneId()).toInstant();

        TimeClusterSettings settings = new TimeClusterSettings();
        settings.stdOffset = (int) TimeUnit.MILLISECONDS.toMinutes(timeZone.getRawOffset());
        settings.dstOffset = (int) TimeUnit.MILLISECONDS.toMinutes(timeZone.getDSTSavings());
        settings.dstStart = Date.from(yearStart);
        settings.dstEnd = Date.from(yearStart);
        ZoneOffsetTransition transition = rules.nextTransition(yearStart.minusSeconds(1));
        while (transition != null && transition.getInstant().isBefore(yearEnd)) {
            if (transition.isGap()) {
                settings.dstStart = Date.from(transition.getInstant());
            } else {
                settings.dstEnd = Date.from(transition.getInstant());
            }
            transition = rules.nextTransition(transition.getInstant());
        }
        return settings;
    }

    public static String getLatitudeString(Context context, GpsFix fix) {
        return coordinate(context, fix.getLatitude(), "N", "S");
    }

    public static String getLongitudeString(Context context, GpsFix fix) {
        return coordinate(context, fix.getLongitude(), "E", "W");
    }

    private static String coordinate(Context context, double degrees, String positive, String negative) {
        return String.format(Locale.getDefault(), "%.5f", Math.abs(degrees))
                + context.getString(R.string.symbol_degree) + " " + (degrees < 0 ? negative : positive);
    }

    public static String getSpeedString(Context context, GpsFix fix) {
        return fix.getSpeedOverGround() + " " + context.getString(R.string.speed_unit_localized);
    }

    /**
     * The compass point nearest to the course over ground, in degrees from north.
     */
    public static int getCourseStringResource(GpsFix fix) {
        int[] points = {R.string.course_north, R.string.course_north_east, R.string.course_east,
                R.string.course_south_east, R.string.course_south, R.string.course_south_west,
                R.string.course_west, R.string.course_north_west};
        int course = ((fix.getCourseOverGround() % 360) + 360) % 360;
        return points[((course + 22) / 45) % 8];
    }

    /**
     * The position moved by the given meters to the north and to the east (south and west when
     * negative).
     */
    public static LatLng getLatLngWithOffset(LatLng position, int meters) {
        double latitude = position.latitude + meters / METERS_PER_DEGREE;
        double longitude = position.longitude
                + meters / (METERS_PER_DEGREE * Math.cos(Math.toRadians(position.latitude)));
        return new LatLng(latitude, longitude);
    }
}
