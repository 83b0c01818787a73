package com.tellaza.defa.switchy.activity;

import java.util.Comparator;

/**
 * Comparator whose order depends on its class ID; 3 orders the accessory groups of
 * AccessoriesActivity by zone, in the zones' declared order.
 */
public final class ViewPager$1 implements Comparator {
    public final int $r8$classId;

    public ViewPager$1(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((AccessoriesActivity.AccessoryGroup) obj).zone.compareTo(((AccessoriesActivity.AccessoryGroup) obj2).zone);
    }
}
