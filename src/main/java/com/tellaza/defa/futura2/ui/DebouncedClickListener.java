/*
 * Debounced click listener shared by several screens. classId picks which target method runs once
 * the ButterKnife base class accepts the click.
 */
package com.tellaza.defa.futura2.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.tellaza.defa.futura2.activity.settings.Futura2SettingsActivity;

// Shared debounced click listener; classId selects which target handler runs.
public final class DebouncedClickListener extends DebouncingOnClickListener {
    public final int classId;
    public final Object target;

    public DebouncedClickListener(Object target, int i){
        this.classId = i;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        // 0 means the warm-up panel's edit toggle and 1 means saving the device name in settings;
        // every other id, such as 2 from PickUpTimeViewHolder_ViewBinding, runs the pickup-time
        // edit.
        switch (classId) {
            case 0:
                ((WarmUpPanel) this.target).edit();
                break;
            case 1:
                ((Futura2SettingsActivity) this.target).storeDeviceName();
                break;
            default:
                ((PickUpTimeViewHolder) this.target).onEditPickupTime();
                break;
        }
    }

}
