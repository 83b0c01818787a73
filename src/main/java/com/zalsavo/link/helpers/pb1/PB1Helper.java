package com.zalsavo.link.helpers.pb1;

import com.zalsavo.link.enums.CalendarDay;
import com.zalsavo.link.enums.pb1.PB1Heater;
import com.zalsavo.link.model.PickupTime;
import com.zalsavo.link.model.ZigBeeDataModel;
import com.zalsavo.link.model.zigbee.DEFAAttribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.TimeZone;

/**
 * This class is a helper to interact with the PB1 attributes that are stored in a ZigBeeDataModel.
 */
public class PB1Helper {

   /**
    * The attribute deconstructor for pickup times, needs the DEFA attribute for pickup times to be
    * part of the data model.
    * 
    * @param model
    * @return the pickup times, or null if the attribute is missing or malformed
    */
   public static List<PickupTime> generatePickupTimes(ZigBeeDataModel model) {
      // Fixed profile, endpoint, cluster and attribute address of the pickup times blob.
      DEFAAttribute attr = model.getAttribute(0xcabb, 0x10, 0xfc00, 0x01);

      if(attr == null)
         return null;

      List<PickupTime> times = new ArrayList<PickupTime>();

      byte[] bytes = attr.getByteArray();

      // Each pickup time is a 7-byte record. A partial trailing record makes the whole attribute
      // count as malformed.
      if(bytes.length % 7 != 0)
         return null;

      for(int i = 0; i < bytes.length; i += 7) {
         // Each record must start with the byte 0x3b, which generateRawPickupTimes also writes.
         // Any other byte rejects the whole list.
         if(bytes[i] != 0x3b)
            return null;

         byte rawFlags = bytes[i + 1];

         // Bit 0 is enabled, bit 5 overslept, bit 6 activated and bit 7 canceled; bits 1 to 4 are
         // ignored. These must stay in step with generateRawPickupTimes.
         boolean enabled  = (rawFlags & 0b00000001) != 0;
         boolean overslept  = (rawFlags & 0b00100000) != 0;
         boolean activated = (rawFlags & 0b01000000) != 0;
         boolean canceled = (rawFlags & 0b10000000) != 0;

         byte hour = bytes[i + 2];
         byte minute = bytes[i + 3];

         EnumSet<CalendarDay> weekdays = EnumSet.noneOf(CalendarDay.class);
         for(CalendarDay day : CalendarDay.values()) {
            // The day's number is its bit position in byte 4. Example: number 2 gives mask 0b100.
            int dayBit = 1 << day.getNumber();
            if((bytes[i + 4] & dayBit) != 0)
               weekdays.add(day);
         }

         EnumSet<PB1Heater> heaters = EnumSet.noneOf(PB1Heater.class);
         for(PB1Heater heater : PB1Heater.values()) {
            if((bytes[i + 5] & heater.getCode()) != 0)
               heaters.add(heater);
         }

         byte preheating = bytes[i + 6];

         times.add(new PickupTime(enabled, hour, minute, weekdays, heaters, preheating, activated, overslept, canceled));
      }

      return times;
   }

   /**
    * Generates raw data format that can be written as blob into the attribute as is.
    * 
    * @param times The list of pickup times to generate raw data for.
    * @return the raw attribute data, 7 bytes per pickup time
    */
   public static byte[] generateRawPickupTimes(List<PickupTime> times) {
      // Six records at most, which is 42 bytes.
      if(times.size() > 6)
         throw new IllegalArgumentException("The device does not support more than 6 pickup times.");

        byte[] bytes = new byte[times.size() * 7];

        int offset = 0;
        for(PickupTime pickup : times) {
           bytes[offset] = 0x3b;

           byte rawFlags = (byte)((pickup.isEnabled() ? 1 : 0) |
                                  (pickup.isOversleeping() ? 1 << 5 : 0) |
                                  (pickup.isActivated() ? 1 << 6 : 0) |
                                  (pickup.isCancelled() ? 1 << 7 : 0));

           bytes[offset + 1] = rawFlags;

           // Raw hour and minute are written as is, with no time zone shift.
           bytes[offset + 2] = (byte)pickup.getRawHour();
           bytes[offset + 3] = (byte)pickup.getRawMinute();

           bytes[offset + 4] = 0;
           for(CalendarDay day : pickup.getRawDays()) {
              bytes[offset + 4] |= 1 << day.getNumber();
           }

           bytes[offset + 5] = 0;
           for(PB1Heater heater : pickup.getHeaters()) {
              bytes[offset + 5] |= heater.getCode();
           }

           bytes[offset + 6] = (byte)pickup.getPreheating();

           offset += 7;
        }

        return bytes;
   }

   /**
    * Sorts the list of pickup times and rotates it according to the time zone offset so that it can be sent to
    * the PB1.
    * 
    * @param pickupTimes
    * @param tz
    * @param isDST
    * @return The sorted list
    */
   public static List<PickupTime> sortPickupTimes(List<PickupTime> pickupTimes, TimeZone tz, boolean isDST) {
      // The DST saving is added only when the caller says DST is active and the zone uses DST at
      // all.
      int offset = tz.getRawOffset();
      if(isDST && tz.useDaylightTime())
         offset += tz.getDSTSavings();

      // milliseconds to minutes
      offset /= 60000;

      int indexOffset = 0;

      // Sorts the caller's list in place. The same list is returned.
      Collections.sort(pickupTimes);

      //Count the pickup times that leave the day once shifted by the offset, before or after it
      for(PickupTime pickup : pickupTimes) {
         int minutes = pickup.getRawHour() * 60 + pickup.getRawMinute() + offset;

         // Example: with offset +120, a 23:00 pickup gives 1500 minutes, which is past the day, so
         // it counts +1.
         if(minutes < 0)
            --indexOffset;
         else if(minutes >= 24 * 60)
            ++indexOffset;
      }

      // A positive distance moves the last elements to the front, so rotating [a,b,c] by 1 gives
      // [c,a,b]. A negative distance moves the first elements to the end.
      Collections.rotate(pickupTimes, indexOffset);

      return pickupTimes;
   }
}
