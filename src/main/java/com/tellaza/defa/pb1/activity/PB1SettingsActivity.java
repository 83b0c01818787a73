/*
 * Builds the PB1 settings list in the order recipients, notifications, an optional warm-up
 * always-on row, general settings and information. The list is bound to the inherited list view,
 * with AccessoryInfoRowClickListener variant 2 handling clicks. Back always opens the dashboard.
 */
package com.tellaza.defa.pb1.activity;

import android.os.Bundle;
import android.widget.AdapterView;

import com.zalsavo.link.unit.PB1Unit;
import com.tellaza.defa.activity.settings.DeviceInformationActivity;
import com.tellaza.defa.activity.settings.GeneralSettingsActivity;
import com.tellaza.defa.activity.settings.RecipientListActivity;
import com.tellaza.defa.activity.settings.SettingsActivity;
import com.tellaza.defa.adapter.SettingsAdapter;
import com.tellaza.defa.pb1.activity.AccessoryInfoRowClickListener;
import com.lexus.comfortplus.R;

import java.util.ArrayList;

public class PB1SettingsActivity extends SettingsActivity {

    @Override
    public void onBackPressed() {
        // Back always opens PB1DashboardActivity, whichever screen came before.
        startActivity(PB1DashboardActivity.class, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.settings);

        ArrayList<SettingItem> settings = new ArrayList<>();
        settings.add(new SettingItem(R.drawable.recepient_icon, R.string.alert_recipients, RecipientListActivity.class));
        settings.add(new SettingItem(R.drawable.alert_yellow_icon, R.string.notifications, PB1AlertSelectorActivity.class));
        PB1Unit pb1Unit = null;
        try {
            pb1Unit = (PB1Unit) getUnit();
        } catch (ClassCastException e) {
            // not a PB1 unit; the warm-up setting is left out
        }
        // The warm-up row is added only for a PB1 unit with warm-up enabled, and it then sits
        // third, between notifications and general settings.
        if(pb1Unit != null) {
            if (pb1Unit.getPB1Service().isWarmUpFunctionalityEnabled()) {
                settings.add(new SettingItem(R.drawable.settings_warmup_chiller_icon, R.string.always_on, WarmupSettingsActivity.class));
            }
        }
        settings.add(new SettingItem(R.drawable.menu_settings, R.string.general_settings, GeneralSettingsActivity.class));
        settings.add(new SettingItem(R.drawable.info, R.string.information, DeviceInformationActivity.class));
        // The adapter is built after every row has been added, so it receives the full list in the
        // order shown.
        SettingsAdapter adapter = new SettingsAdapter(this, settings);
        AdapterView.OnItemClickListener onItemClickListener = new AccessoryInfoRowClickListener(this, 2);
        list.setAdapter(adapter);
        list.setOnItemClickListener(onItemClickListener);
    }
}
