/*
 * Wires the car status panel layout to its views without binding any data. A static table gives 27
 * view ids slots 1 to 27, mapBindings fills a 28-slot array from the inflated tree, and the
 * private constructor passes chosen slots to the parent binding. No variables or observables are
 * declared, so field changes are ignored and executeBindings only clears the dirty bit. The single
 * bit 0x1 is set at construction and by invalidateAll, and requestRebind schedules the pass that
 * clears it.
 */
package com.tellaza.defa.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

public final class FragmentCarStatusPanelBindingImpl extends FragmentCarStatusPanelBinding {

    /**
     * Keys are view ids and values are slots in the bindings array; slot 0 is left for the root
     * layout cast in the constructor, which is why the table starts at 1.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set; the constructor narrows it to 0x1 before the first rebind.
     */
    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds.put(com.lexus.comfortplus.R.id.car_details, 1);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.tv_car_alias, 2);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.car_reg_no, 3);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.next_pick_up_details, 4);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.clock, 5);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.next_pickup_day, 6);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.next_pickup_time, 7);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.no_next_pickup, 8);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.next_pickup_label, 9);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.warmup_status, 10);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.warmup, 11);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.heater_on_label, 12);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.heater_status_label, 13);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.linearLayout, 14);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.car_interior_details, 15);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.interior_temp_img, 16);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.inside_temp, 17);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.interior_temparature, 18);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.car_outside_details, 19);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.outside_temp_img, 20);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.outside_temp, 21);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.fixed_outside_text, 22);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.car_cable_details, 23);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.cable_unplugged, 24);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.cable, 25);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.cable_status, 26);
        sViewsWithIds.put(com.lexus.comfortplus.R.id.cable_plugged, 27);
    }

    public FragmentCarStatusPanelBindingImpl(View root) {
        // 28 is the array length, covering slot 0 plus the 27 table entries.
        this(root, ViewDataBinding.mapBindings(null, root, 28, null, sViewsWithIds));
    }
    private FragmentCarStatusPanelBindingImpl(View root, Object[] bindings) {
        // Slot order must match the parent constructor's parameters, and a view whose type changes
        // in the layout makes its cast throw ClassCastException; slots such as 1, 5 and 9 are
        // found but not passed on.
        super(root
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[10]
            );
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        // Ties this binding to the root view so it can be found from that view later.
        setRootTag(root);
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings, whose only effect here is clearing the 0x1 set just above.
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; after executeBindings the field is 0 and this returns
            // false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Reports every variable id as accepted, although nothing is stored or rebound.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Nothing is registered for observation, so no change ever marks the binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the lock is the whole pass; there is no view to update.
            mDirtyFlags = 0;
        }
    }
}
