/*
 * Binding for the alerts layout, built on the field-less EditPickUpTimeMainBinding base. The alert
 * list and touch blocker are found and type-checked but not kept. The dirty flag only schedules an
 * executeBindings that clears it again.
 */
package com.tellaza.defa.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.Observable;

import com.lexus.comfortplus.R;

public final class ActivityFutura2AlertsBindingImpl extends EditPickUpTimeMainBinding {

  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.alert_list, 1);
    sViewsWithIds.put(R.id.touch_blocker, 2);
  }

  public ActivityFutura2AlertsBindingImpl(View root) {
    this(root, mapBindings(null, root, 3, null, sViewsWithIds));
  }
  private ActivityFutura2AlertsBindingImpl(View root, Object[] bindings) {
    // No binding component and zero local fields, because nothing here is observed.
    super(root, null, 0);
    // type checks of the views that have no field
    androidx.recyclerview.widget.RecyclerView alertList = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    android.widget.RelativeLayout touchBlocker = (android.widget.RelativeLayout) bindings[2];
    ((android.widget.RelativeLayout) bindings[0]).setTag(null);
    // The root's layout tag was cleared just above; this call tags the root with this binding so
    // the binding can be looked up from the view.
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
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
    // Always false: no observable fields are registered, so no change can mark this binding dirty.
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
