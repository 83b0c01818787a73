package com.tellaza.defa.pb1.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tellaza.defa.activity.settings.SettingsActivity;

/**
 * Row click listener shared by several lists; classId picks the branch and the type that owner
 * must have.
 */
public final class AccessoryInfoRowClickListener implements AdapterView.OnItemClickListener {
    public final int classId;
    public final Object owner;

    public AccessoryInfoRowClickListener(Object owner, int classId) {
        this.classId = classId;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (this.classId) {
            case 2:
                // A settings row opens the screen it names; the settings list closes, and the
                // screen returns to it through backToSettings.
                SettingsActivity settingsActivity = (SettingsActivity) this.owner;
                settingsActivity.startActivity(((SettingsActivity.SettingItem) parent.getItemAtPosition(position)).intentClass, false);
                return;
        }
    }
}
