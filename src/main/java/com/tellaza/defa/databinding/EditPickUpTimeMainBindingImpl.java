/*
 * Binding for the pick-up time editor layout. The constructor maps five ids to slots and casts
 * each view to check its type without keeping it. It then clears the root's tag and schedules a
 * rebind. The dirty flag goes to 1 on construction or invalidateAll and back to 0 in
 * executeBindings.
 */
package com.tellaza.defa.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.Observable;

import com.lexus.comfortplus.R;

public final class EditPickUpTimeMainBindingImpl extends EditPickUpTimeMainBinding {

  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.edit_pick_up_time, 1);
    sViewsWithIds.put(R.id.repeat, 2);
    sViewsWithIds.put(R.id.state_seek_bar_pre_heat, 3);
    sViewsWithIds.put(R.id.timePicker1, 4);
    sViewsWithIds.put(R.id.touch_blocker, 5);
  }

  public EditPickUpTimeMainBindingImpl(View root) {
    // Six slots: the root RelativeLayout in 0 and the five mapped views in 1 to 5.
    this(root, mapBindings(null, root, 6, null, sViewsWithIds));
  }
  private EditPickUpTimeMainBindingImpl(View root, Object[] bindings) {
    super(root, null, 0);
    // type checks of the views that have no field
    android.widget.ScrollView editPickUpTime = (android.widget.ScrollView) bindings[1];
    android.widget.LinearLayout repeat = (android.widget.LinearLayout) bindings[2];
    // Must be the StateSeekBar type; any other view at this id throws ClassCastException during
    // construction.
    com.tellaza.defa.ui.seekbar.StateSeekBar stateSeekBarPreHeat = (com.tellaza.defa.ui.seekbar.StateSeekBar) bindings[3];
    android.widget.TimePicker timePicker = (android.widget.TimePicker) bindings[4];
    android.widget.RelativeLayout touchBlocker = (android.widget.RelativeLayout) bindings[5];
    ((android.widget.RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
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
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    // Reports every variable as set without storing it.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
    // No observable fields exist, so field changes never request a rebind.
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  public long mDirtyFlags = 0xffffffffffffffffL;
}
