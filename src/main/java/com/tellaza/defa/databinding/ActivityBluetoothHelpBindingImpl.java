/*
 * Concrete binding for the help layout. The constructor maps the single id to slot 1, passes that
 * RecyclerView to the base class and marks the bindings dirty. There are no expressions, so
 * executeBindings only clears the flag.
 */
package com.tellaza.defa.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.Observable;

import com.lexus.comfortplus.R;

public final class ActivityBluetoothHelpBindingImpl extends ActivityBluetoothHelpBinding {

  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.sections, 1);
  }

  public ActivityBluetoothHelpBindingImpl(View root) {
    // Two slots: the root in 0 and sections in 1.
    this(root, mapBindings(null, root, 2, null, sViewsWithIds));
  }
  private ActivityBluetoothHelpBindingImpl(View root, Object[] bindings) {
    super(root
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
    ((android.widget.LinearLayout) bindings[0]).setTag(null);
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
    // Accepts any variable id without storing anything.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  /**
   * This initializer runs before the constructor body, so a new instance ends up at 1, not all
   * ones. Any nonzero value makes hasPendingBindings return true.
   */
  public long mDirtyFlags = 0xffffffffffffffffL;
}
