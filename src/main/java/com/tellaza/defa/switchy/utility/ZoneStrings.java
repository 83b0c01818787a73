/*
 * Builds display text for a zone: a header that prefers the unit's stored alias, and a padded
 * numeric name that the header falls back to.
 */
package com.tellaza.defa.switchy.utility;

import android.content.Context;
import android.content.res.Resources;

import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.model.switchy.Zone;
import com.lexus.comfortplus.R;

public abstract class ZoneStrings {
   public static String getFormattedZoneHeader(Context context, UnitInfo unitInfo, Zone zone) {
      // The zone number indexes the unit's zone list directly, so it must be a valid 0-based
      // position in that list.
      String alias = ((UnitInfo.ZoneInfo)unitInfo.getZones().get(zone.getZoneId().getZoneNumber())).getAlias();
      return alias != null && !alias.equals("") ? alias : getFormattedZoneName(context, zone);
   }

   public static String getFormattedZoneName(Context context, Zone zone) {
      try {
         // Zone number is 1-based and padded to two digits.
         String str;
         // For example, zone number 0 gives "01" and 11 gives "12"; results of two digits or more
         // are left as they are.
         for(str = Integer.toString(zone.getZoneId().getZoneNumber() + 1); str.length() < 2; str = "0" + str) {
         }

         return context.getString(R.string.zone) + " " + str;
      } catch (Resources.NotFoundException e) {
         return zone.getZoneId().toString();
      } catch (Exception e) {
         return context.getString(R.string.unknown);
      }
   }
}
