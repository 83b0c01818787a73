/*
 * Enumerates zone properties with numeric codes and, when the class loads, indexes each constant
 * by its code in a shared map.
 */
package com.tellaza.defa.switchy.utility;

import java.util.HashMap;

public enum ZoneConstants$ZoneProperty {
   ALIAS(0),

   MODE(1),

   LOCK(2),

   TEMPERATURE(3);

   // Maps each numeric value to its property.
   public static final HashMap map;
   public final int numVal;

   static {
      map = new HashMap();
      ZoneConstants$ZoneProperty[] properties = values();
      int count = properties.length;

      // Codes are boxed as Integer keys, so map.get(3) yields TEMPERATURE; if two constants shared
      // a code, the later one would replace the earlier.
      for(int i = 0; i < count; ++i) {
         ZoneConstants$ZoneProperty tmp = properties[i];
         map.put(tmp.numVal, tmp);
      }

   }

   ZoneConstants$ZoneProperty(int numVal) {
      this.numVal = numVal;
   }
}
