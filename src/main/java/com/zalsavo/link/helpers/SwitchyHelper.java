/*
 * Static helpers for device zones reached over ZigBee, all addressed with profile 260. Some
 * methods queue read-attribute commands on a CommandBundleBuilder; the attributes they request are
 * ones generateZone later reads from a ZigBeeDataModel to build a Zone, with setpoints divided by
 * 100 and levels rescaled to percent by divideRound. Two methods convert between a packed calendar
 * format and CalendarEntry objects in GMT. The rest parse a typed sensor id and a packed radio
 * version number.
 */
package com.zalsavo.link.helpers;

import com.zalsavo.link.dto.jsonrpc.command.bundle.request.CommandBundleBuilder;
import com.zalsavo.link.enums.SwitchyZone;
import com.zalsavo.link.enums.SwitchyZoneMode;
import com.zalsavo.link.exception.RadioErasedException;
import com.zalsavo.link.model.CalendarEntry;
import com.zalsavo.link.model.Version;
import com.zalsavo.link.model.ZigBeeDataModel;
import com.zalsavo.link.model.switchy.Zone;
import com.zalsavo.link.model.zigbee.DEFAAttribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SwitchyHelper {
    // Profile 260 (0x0104) is the ZigBee Home Automation profile.

    public static void addCurrentRegulatorLevelRequest(CommandBundleBuilder commandBuilder,
                                                       int endpointId) {
        // Cluster 64771, attribute 32432 is the value generateZone reads into
        // levelSetpointManualModeCurrentSetpoint.
        List<Integer> attributeIdList = new ArrayList<Integer>();
        attributeIdList.add(32432);

        commandBuilder.addReadAttributesCommand(260, endpointId, 64771, attributeIdList);
    }

    public static void addCurrentThermostatSetpointRequest(CommandBundleBuilder commandBuilder,
                                                           int endpointId) {
        // These are the attribute ids that generateZone reads from cluster 513 into
        // setpointManualInUseStep and setpointManualInUseMax.
        List<Integer> attributeIdList = new ArrayList<Integer>();
        attributeIdList.add(32432);
        attributeIdList.add(32433);

        // 513 (0x0201) is the thermostat cluster
        commandBuilder.addReadAttributesCommand(260, endpointId, 513, attributeIdList);
    }

    /**
     * Queues three reads in this order: attributes 32416 and 32418 of cluster 1280 on endpoint 3,
     * attribute 32 of cluster 64768 on endpoint 2, and attributes 16 and 53 of cluster 1 on
     * endpoint 2. The endpoints here are fixed, unlike the zone methods, which take one as a
     * parameter.
     */
    public static void addNotificationAttributes(CommandBundleBuilder commandBuilder) {
        commandBuilder.addReadAttributesCommand(260, 3, 1280, Arrays.asList(32416, 32418));

        commandBuilder.addReadAttributesCommand(260, 2, 64768, Arrays.asList(32));

        commandBuilder.addReadAttributesCommand(260, 2, 1, Arrays.asList(16, 53));
    }

    /**
     * Converts a sensor id entered by the user. Twelve digits are read as four three-digit
     * bytes, least significant first; otherwise at most five digits are read as a number.
     *
     * @param userInput the sensor id as entered, non-digits are ignored
     * @return the sensor id
     */
    public static long convertSensorIdFromUser(String userInput) {
        if (userInput == null) {
            throw new IllegalArgumentException();
        }
        // Only ASCII digits are kept, so "12 345" becomes 12345, while "123-456" leaves six digits
        // and is rejected below.
        String digits = userInput.replaceAll("[^0-9]", "");
        long sensorId;
        // For "001002003004" the parts 1, 2, 3 and 4 give 1 | 2<<8 | 3<<16 | 4<<24 = 0x04030201 =
        // 67305985.
        if (digits.length() == 12) {
            sensorId = 0L;
            for (int i = 0; i < 4; i++) {
                int start = i * 3;
                long part = Integer.parseInt(digits.substring(start, start + 3));
                if (part > 255L) {
                    throw new IllegalArgumentException();
                }
                sensorId |= part << i * 8;
            }
        } else {
            // The largest number accepted here is 99999. An empty digit string makes parseInt
            // throw NumberFormatException, itself an IllegalArgumentException.
            if (digits.length() > 5) {
                throw new IllegalArgumentException();
            }
            sensorId = Integer.parseInt(digits);
        }
        if (sensorId == 0L) {
            throw new IllegalArgumentException();
        }
        return sensorId;
    }

    /**
     * Generates a set of CalendarEntry from a ZigBeeDataModel, which is used in the Calendar
     * view in the app.
     *
     * @param z the data model holding the raw calendar attribute
     * @param referenceDateTime entries earlier than one day before this are moved to the next year
     * @return the calendar entries, or null if the attribute is missing
     */
    public static List<CalendarEntry> generateCalendarEntries(ZigBeeDataModel z, Date referenceDateTime) {
        // The calendar is read from fixed endpoint 2, cluster 64768, attribute 17, and each array
        // element is one packed entry.
        DEFAAttribute calendarsRaw = z.getAttribute(260, 2, 64768, 17);

        if (calendarsRaw == null) {
            return null;
        }

        List<CalendarEntry> calendarEntries = new ArrayList<>();

        @SuppressWarnings("unchecked")
        List<Long> rawEntries = calendarsRaw.getZbArrayValues();

        Calendar referenceCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        referenceCal.setTime(referenceDateTime);
        // The cut-off is the reference time minus one day, in GMT. Its year is also the base year
        // for every entry, so on the first day of a year the previous year is used, and entries
        // before the cut-off are pushed forward.
        referenceCal.add(Calendar.DAY_OF_MONTH, -1);

        for (Long rawEntry : rawEntries) {
            // Entry bits: bit 0 is on/off, bits 12-17 the minute, 18-22 the hour, 23-27 the day of
            // month and 28-31 the month counted from 1. Bits 1-11 are not read.
            boolean onOff = ((rawEntry & 1L) > 0);
            int minute = (int) (rawEntry >> 12 & 0x3fL);
            int hour = (int) (rawEntry >> 18 & 0x1fL);
            int day = (int) (rawEntry >> 23 & 0x1fL);
            int month = (int) (rawEntry >> 28 & 0xfL);

            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

            cal.set(referenceCal.get(Calendar.YEAR), month - 1, day, hour, minute, 0);
            // getInstance starts from the current time, so without this the current milliseconds
            // would leak into every entry and into the comparison below.
            cal.set(Calendar.MILLISECOND, 0);

            // An entry that falls before the cut-off in the base year is moved to the next year;
            // at most one year is ever added.
            if (cal.getTimeInMillis() < referenceCal.getTimeInMillis()) {
                cal.add(Calendar.YEAR, 1);
            }

            calendarEntries.add(new CalendarEntry(cal.getTime(), onOff));
        }
        return calendarEntries;
    }

    /**
     * Generate the raw List of calendar entries, which can be used to set the ZigBee attribute.
     *
     * @param calendarEntries the entries to encode
     * @return the encoded entries
     */
    public static List<Long> generateRawCalendarEntries(List<CalendarEntry> calendarEntries) {
        List<Long> rawEntries = new ArrayList<>();
        for (CalendarEntry c : calendarEntries) {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            cal.setTime(c.getDateTime());
            // This encoding is the inverse of generateCalendarEntries. The time is broken down in
            // GMT, the year and seconds are dropped, and bits 1-11 stay zero. For example, 06:30
            // switching on gives (6<<18) | (30<<12) | 1 = 1695745 before the day and month bits
            // are added.
            long rawEntry = 0;
            rawEntry |= (long) cal.get(Calendar.MINUTE) << 12;
            rawEntry |= (long) cal.get(Calendar.HOUR_OF_DAY) << 18;
            rawEntry |= (long) cal.get(Calendar.DAY_OF_MONTH) << 23;
            // Calendar.MONTH is zero-based, so one is added to match the decoder's month - 1.
            rawEntry |= (long) (cal.get(Calendar.MONTH) + 1) << 28;
            rawEntry |= c.isOnOff() ? 1L : 0L;
            rawEntries.add(rawEntry);
        }
        return rawEntries;
    }

    /**
     * Builds a Zone from the attributes the model holds for this endpoint. An attribute that is
     * missing, or whose integer value is null where that is checked, leaves its field null instead
     * of failing.
     */
    public static Zone generateZone(ZigBeeDataModel z, int endpointId) {
        // 0) Mode
        SwitchyZoneMode mode = null;
        DEFAAttribute modeAttr = z.getAttribute(260, endpointId, 64770, 0);
        if (modeAttr != null) {
            mode = SwitchyZoneMode.getMode(modeAttr.getIntegerValue());
        }

        // 1) State
        Boolean state = null;
        DEFAAttribute stateAttr = z.getAttribute(260, endpointId, 64770, 1);
        if (stateAttr != null) {
            state = stateAttr.getBooleanValue();
        }

        // 16) Flags
        Boolean turboOnFlag = null;
        Boolean linkControlFlag = null;

        DEFAAttribute flagsAttr = z.getAttribute(260, endpointId, 64770, 16);
        if ((flagsAttr != null) && (flagsAttr.getIntegerValue() != null)) {
            int flags = flagsAttr.getIntegerValue();

            // Bit 1 is turbo and bit 2 is link control, and bit 0 is ignored. For example, flags 6
            // sets both, while flags 2 sets only turbo.
            turboOnFlag = ((flags >> 1 & 1) > 0);
            linkControlFlag = ((flags >> 2 & 1) > 0);
        }

        // 17) Raw zone value
        Integer zoneValue17 = null;
        DEFAAttribute zoneValue17Attr = z.getAttribute(260, endpointId, 64770, 17);
        if ((zoneValue17Attr != null) && (zoneValue17Attr.getIntegerValue() != null)) {
            zoneValue17 = zoneValue17Attr.getIntegerValue();
        }

        Integer rssi = null;

        // 18) RSSI
        DEFAAttribute rssiAttr = z.getAttribute(260, endpointId, 64770, 18);
        if ((rssiAttr != null) && (rssiAttr.getIntegerValue() != null)) {
            rssi = rssiAttr.getIntegerValue();
        }

        // Flag OnOff/Boost
        Boolean flagOnOff = null;
        DEFAAttribute flagOnOffAttr = z.getAttribute(260, endpointId, 6, 0);
        if (flagOnOffAttr != null) {
            flagOnOff = flagOnOffAttr.getBooleanValue();
        }

        // Setpoint
        Integer setpointCurrent = null;
        DEFAAttribute setpoint0Attr = z.getAttribute(260, endpointId, 513, 0);
        if ((setpoint0Attr != null) && (setpoint0Attr.getIntegerValue() != null)) {
            // Setpoints are held in hundredths, and integer division drops the fraction, so both
            // 2150 and 2199 become 21.
            setpointCurrent = setpoint0Attr.getIntegerValue() / 100;
        }

        // Setpoint Manual (On/Off)
        Integer setpointOffState = null;
        Integer setpointOnState = null;
        DEFAAttribute setpoint17Attr = z.getAttribute(260, endpointId, 513, 17);
        if ((setpoint17Attr != null) && (setpoint17Attr.getIntegerValue() != null)) {
            setpointOffState = setpoint17Attr.getIntegerValue() / 100;
        }

        DEFAAttribute setpoint18Attr = z.getAttribute(260, endpointId, 513, 18);
        if ((setpoint18Attr != null) && (setpoint18Attr.getIntegerValue() != null)) {
            setpointOnState = setpoint18Attr.getIntegerValue() / 100;
        }

        Integer setpointManualZonesMin = null;
        Integer setpointManualZonesStep = null;
        Integer setpointManualZonesMax = null;
        Integer setpointManualInUseMin = null;
        Integer setpointManualInUseStep = null;
        Integer setpointManualInUseMax = null;
        DEFAAttribute setpoint19Attr = z.getAttribute(260, endpointId, 513, 19);
        if ((setpoint19Attr != null) && (setpoint19Attr.getIntegerValue() != null)) {
            setpointManualZonesMin = setpoint19Attr.getIntegerValue() / 100;
        }
        DEFAAttribute setpoint20Attr = z.getAttribute(260, endpointId, 513, 20);
        if ((setpoint20Attr != null) && (setpoint20Attr.getIntegerValue() != null)) {
            setpointManualZonesStep = setpoint20Attr.getIntegerValue() / 100;
        }
        DEFAAttribute setpoint32434Attr = z.getAttribute(260, endpointId, 513, 32434);
        if ((setpoint32434Attr != null) && (setpoint32434Attr.getIntegerValue() != null)) {
            setpointManualZonesMax = setpoint32434Attr.getIntegerValue() / 100;
        }

        DEFAAttribute setpoint32435Attr = z.getAttribute(260, endpointId, 513, 32435);
        if ((setpoint32435Attr != null) && (setpoint32435Attr.getIntegerValue() != null)) {
            setpointManualInUseMin = setpoint32435Attr.getIntegerValue() / 100;
        }
        DEFAAttribute setpoint32432Attr = z.getAttribute(260, endpointId, 513, 32432);
        if ((setpoint32432Attr != null) && (setpoint32432Attr.getIntegerValue() != null)) {
            setpointManualInUseStep = setpoint32432Attr.getIntegerValue() / 100;
        }
        DEFAAttribute setpoint32433Attr = z.getAttribute(260, endpointId, 513, 32433);
        if ((setpoint32433Attr != null) && (setpoint32433Attr.getIntegerValue() != null)) {
            setpointManualInUseMax = setpoint32433Attr.getIntegerValue() / 100;
        }

        // Regulator level, scaled from 0..255 to percent
        Integer levelSetpointManualModeCurrentSetpoint = null;
        Integer levelOffState = null;
        Integer levelOnState = null;
        Integer level32433 = null;

        DEFAAttribute levelSetpointManualModeCurrentSetpointAttr = z.getAttribute(260, endpointId, 64771, 32432);

        if ((levelSetpointManualModeCurrentSetpointAttr != null) && (levelSetpointManualModeCurrentSetpointAttr.getIntegerValue() != null)) {
            // divideRound gives the nearest percent: a raw 128 gives (12800 + 127) / 255 = 50, and
            // 255 gives exactly 100.
            levelSetpointManualModeCurrentSetpoint = divideRound(levelSetpointManualModeCurrentSetpointAttr.getIntegerValue() * 100, 255);
        }

        DEFAAttribute levelOffStateAttr = z.getAttribute(260, endpointId, 64771, 0);
        if ((levelOffStateAttr != null) && (levelOffStateAttr.getIntegerValue() != null)) {
            levelOffState = divideRound(levelOffStateAttr.getIntegerValue() * 100, 255);
        }

        DEFAAttribute levelOnStateAttr = z.getAttribute(260, endpointId, 64771, 1);
        if ((levelOnStateAttr != null) && (levelOnStateAttr.getIntegerValue() != null)) {
            levelOnState = divideRound(levelOnStateAttr.getIntegerValue() * 100, 255);
        }

        DEFAAttribute level32433Attr = z.getAttribute(260, endpointId, 64771, 32433);
        if ((level32433Attr != null) && (level32433Attr.getIntegerValue() != null)) {
            level32433 = divideRound(level32433Attr.getIntegerValue() * 100, 255);
        }

        // The arguments must follow the Zone constructor's order exactly. Most of them share the
        // types Integer or Boolean, so a swapped pair would still compile.
        return new Zone(SwitchyZone.getByEndpointId(endpointId),
                mode, state, flagOnOff, setpointCurrent, zoneValue17, rssi,
                turboOnFlag, linkControlFlag,
                levelSetpointManualModeCurrentSetpoint, levelOffState, levelOnState, level32433,
                setpointOffState, setpointOnState,
                setpointManualZonesMin, setpointManualZonesStep, setpointManualZonesMax,
                setpointManualInUseMin, setpointManualInUseStep, setpointManualInUseMax);
    }

    public static List<Zone> generateZones(ZigBeeDataModel z) {
        List<Zone> zones = new ArrayList<>();

        // Zones are checked in SwitchyZone declaration order, and only endpoints present in the
        // model produce a Zone, so the list can be shorter than the enum or even empty.
        for (SwitchyZone zone : SwitchyZone.values()) {
            if (z.doesEndpointExist(zone.getEndpointId())) {
                zones.add(generateZone(z, zone.getEndpointId()));
            }
        }

        return zones;
    }

    public static Version radioVersionAttributeToVersion(DEFAAttribute attribute)
                    throws RadioErasedException {
        if (attribute == null || attribute.getIntegerValue() == null) {
            return null;
        }

        int intVal = attribute.getIntegerValue();
        // 0xffff is raised as RadioErasedException rather than being returned as version 255.255.
        if (intVal == 0xffff) {
            throw new RadioErasedException("Radio version indicates an unprogrammed device.");
        }

        // The high byte is the first version part and the low byte the second, so 0x0203 (515)
        // gives {2, 3}.
        return new Version(new int[] { intVal >> 8, intVal & 0xff });
    }


    /**
     * Rounds half up for non-negative a and positive b: divideRound(7, 2) = (7 + 1) / 2 = 4. Java
     * division truncates toward zero, so negative a is not rounded to nearest: divideRound(-8, 3)
     * = -7 / 3 = -2, although -8/3 is about -2.67. A b of zero throws ArithmeticException.
     */
    public static int divideRound(int a, int b) {
        return (a + b / 2) / b;
    }

    /**
     * Ceiling division for non-negative a and positive b: divideCeil(7, 2) = 8 / 2 = 4, and
     * divideCeil(8, 2) = 9 / 2 = 4.
     */
    public static int divideCeil(int a, int b) {
        return (a + b - 1) / b;
    }
}
