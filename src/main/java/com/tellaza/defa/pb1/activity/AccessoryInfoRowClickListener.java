package com.tellaza.defa.pb1.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tellaza.defa.activity.settings.SettingsActivity;
import com.tellaza.defa.adapter.DEFAListAdapter;
import com.tellaza.defa.model.AccessoryInfoItem;
import com.tellaza.defa.switchy.activity.PlaceSearchActivity;
import com.tellaza.defa.task.FetchUnitTask;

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
            case 3: {
                // An accessory row with a setting opens its dialog.
                AccessoryInfoItem item = (AccessoryInfoItem) ((DEFAListAdapter) this.owner).getItem(position);
                if (item.onSelect != null) {
                    item.onSelect.run();
                }
                return;
            }
            case 4: {
                // The chosen place becomes the unit's location and weather source.
                PlaceSearchActivity placeSearchActivity = (PlaceSearchActivity) this.owner;
                FetchUnitTask task = new FetchUnitTask(placeSearchActivity.getApp(), new UnitLoadCallback(this, 7), 4);
                task.unitInfo = placeSearchActivity.places.get(position);
                task.execute();
                return;
            }
        }
    }
}
