/*
 * One check-change listener type for two adapters. When classId is 0, the checked state is written
 * into the isActive flag of the TriggerAdapter$Trigger at the given position. Any other value
 * records it in the CalendarAdapter's selection, keyed by that position.
 */
package com.tellaza.defa.pb1.adapter;

import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import com.tellaza.defa.adapter.DEFAListAdapter;
import com.tellaza.defa.switchy.adapter.CalendarAdapter;

public final class TriggerCheckedListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which of the merged listener behaviours runs.
    public final int classId;
    public final ArrayAdapter owner;
    public final int position;

    /**
     * The second argument is the position and the third is classId, which is the reverse of how
     * they are stored.
     */
    public TriggerCheckedListener(ArrayAdapter arrayAdapter, int i, int i2) {
        this.classId = i2;
        this.owner = arrayAdapter;
        this.position = i;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (classId) {
            case 0:
                ((TriggerAdapter$Trigger) ((DEFAListAdapter) owner).getItem(position)).isActive =
                        isChecked;
                return;
            default:
                ((CalendarAdapter) owner).selection.put(position, isChecked);
                return;
        }
    }
}
