/*
 * Checks PB1Helper's encoding of pickup times by turning PickupTime values into raw bytes and
 * decoding them again. roundTrip wraps the bytes the way the heater delivers them, as one
 * octet-string attribute in a ZigBeeDataModel, and hands that model to generatePickupTimes. The
 * local getters take the zone that the time was set in, while the raw getters show what is stored.
 */
package com.zalsavo.link.helpers.pb1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalsavo.link.enums.CalendarDay;
import com.zalsavo.link.enums.ZclAttributeType;
import com.zalsavo.link.enums.pb1.PB1Heater;
import com.zalsavo.link.model.PickupTime;
import com.zalsavo.link.model.ZigBeeDataModel;
import com.zalsavo.link.model.zigbee.DEFAAttribute;

import org.junit.Test;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.TimeZone;

/**
 * The PB1 "edit pickup times" job: what the user sets is written to the heater's pickup-times
 * attribute and read back unchanged.
 */
public class PB1HelperTest {

    /**
     * A fixed offset with no daylight saving, so each local hour is the stored hour plus 2 on any
     * date.
     */
    private static final TimeZone OSLO = TimeZone.getTimeZone("GMT+2");

    /**
     * One attribute holding the bytes; whatever generatePickupTimes returns, including null, is
     * passed straight back.
     */
    private static List<PickupTime> roundTrip(byte[] raw) {
        ZigBeeDataModel model = new ZigBeeDataModel();
        model.addOrUpdateAttribute(new DEFAAttribute(0xcabb, 0x10, 0xfc00, 0x01,
                ZclAttributeType.ZCL_TYPE_OCTET_STRING, raw));
        return PB1Helper.generatePickupTimes(model);
    }

    @Test
    public void pickupTimeSetByTheUserIsWrittenAndReadBack() {
        PickupTime set = new PickupTime(OSLO, false, true, 7, 15,
                EnumSet.of(CalendarDay.MONDAY, CalendarDay.FRIDAY), EnumSet.of(PB1Heater.ENGINE), 2);

        List<PickupTime> read = roundTrip(PB1Helper.generateRawPickupTimes(Collections.singletonList(set)));

        assertEquals(1, read.size());
        PickupTime time = read.get(0);
        // Equality covers the whole record; the field checks below show which part differs if it
        // fails.
        assertEquals(set, time);
        // Stored in GMT: 7 local minus the 2-hour offset gives 5.
        assertEquals(5, time.getRawHour());
        assertEquals(7, time.getHour(OSLO, false));
        assertEquals(15, time.getMinute(OSLO, false));
        assertEquals(EnumSet.of(CalendarDay.MONDAY, CalendarDay.FRIDAY), time.getDays(OSLO, false));
        assertEquals(EnumSet.of(PB1Heater.ENGINE), time.getHeaters());
        assertEquals(2, time.getPreheating());
        assertTrue(time.isEnabled());
    }

    @Test
    public void anEarlyMorningTimeIsStoredOnThePreviousDayInGmt() {
        PickupTime set = new PickupTime(OSLO, false, true, 1, 0,
                EnumSet.of(CalendarDay.MONDAY), EnumSet.of(PB1Heater.INTERIOR), 0);

        PickupTime time = roundTrip(PB1Helper.generateRawPickupTimes(Collections.singletonList(set))).get(0);

        // 1:00 minus 2 hours crosses midnight to 23:00, so Monday is stored as Sunday; the local
        // getters undo both the hour and the day.
        assertEquals(23, time.getRawHour());
        assertEquals(EnumSet.of(CalendarDay.SUNDAY), time.getRawDays());
        assertEquals(1, time.getHour(OSLO, false));
        assertEquals(EnumSet.of(CalendarDay.MONDAY), time.getDays(OSLO, false));
    }

    @Test
    public void aRecordWithoutItsMarkerIsRejected() {
        byte[] raw = PB1Helper.generateRawPickupTimes(Collections.singletonList(new PickupTime(
                true, 6, 0, EnumSet.of(CalendarDay.TUESDAY), EnumSet.of(PB1Heater.ENGINE), 1, false, false, false)));
        // With the record's first byte set to 0, the whole decode gives null rather than an empty
        // list.
        raw[0] = 0;

        assertNull(roundTrip(raw));
    }
}
