/*
 * Maps each layout tag string stored on a data-binding root view back to the layout resource id it
 * came from; DataBinderMapperImpl.getLayoutId reads it. The map is filled once in the static
 * initializer and only read afterwards. futura2_settings has both a default and a German-qualified
 * variant, so two tags resolve to one resource id, which gives thirteen keys for twelve layouts.
 */
package com.tellaza.defa;

import com.lexus.comfortplus.R;

import java.util.HashMap;

public abstract class DataBinderMapperImpl$InnerLayoutIdLookup {
    /**
     * The initial capacity of 13 matches the number of keys put below.
     */
    public static final HashMap sKeys = new HashMap(13);

    static {
        sKeys.put("layout/activity_ble_scanner_2_0", Integer.valueOf(R.layout.activity_ble_scanner_2));
        sKeys.put("layout/activity_bluetooth_help_0", Integer.valueOf(R.layout.activity_bluetooth_help));
        sKeys.put("layout/activity_futura2_alerts_0", Integer.valueOf(R.layout.activity_futura2_alerts));
        sKeys.put("layout/activity_splash_screen_0", Integer.valueOf(R.layout.activity_splash_screen));
        sKeys.put("layout/edit_pick_up_time_main_0", Integer.valueOf(R.layout.edit_pick_up_time_main));
        sKeys.put("layout/fragment_ble_car_status_panel_0", Integer.valueOf(R.layout.fragment_ble_car_status_panel));
        sKeys.put("layout/fragment_car_status_panel_0", Integer.valueOf(R.layout.fragment_car_status_panel));
        // One Integer is reused for the default and the layout-de variant, because both inflate
        // the same resource id.
        Integer valueOf = Integer.valueOf(R.layout.futura2_settings);
        sKeys.put("layout/futura2_settings_0", valueOf);
        sKeys.put("layout-de/futura2_settings_0", valueOf);
        sKeys.put("layout/item_ble_help_section_0", Integer.valueOf(R.layout.item_ble_help_section));
        sKeys.put("layout/item_ble_scanning_0", Integer.valueOf(R.layout.item_ble_scanning));
        sKeys.put("layout/row_pb1_notification_0", Integer.valueOf(R.layout.row_pb1_notification));
        sKeys.put("layout/row_state_seek_bar_0", Integer.valueOf(R.layout.row_state_seek_bar));
    }
}
