package com.tellaza.defa.utility;

import android.view.View;
import android.widget.CheckBox;

import com.tellaza.defa.switchy.adapter.EditZoneAdapter;

/**
 * A click listener whose action depends on its class ID: 3 toggles the captured CheckBox of a
 * trigger row, 4 saves the lock state of the zone shown by an EditZoneAdapter.
 */
public final class Toolbar$4 implements View.OnClickListener {
    public final int $r8$classId;
    public final Object f$0;

    public Toolbar$4(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 3:
                // The checkbox's own listener then records the change.
                ((CheckBox) this.f$0).toggle();
                return;
            default:
                // The clicked view is the Locked checkbox; its new state is sent with the current
                // alias, since the two always go together.
                EditZoneAdapter adapter = (EditZoneAdapter) this.f$0;
                adapter.mContext.setZoneProperties(adapter.alias, ((CheckBox) view).isChecked());
                return;
        }
    }
}
