/*
 * Binding for the splash layout on the field-less base class. The logo is found and type-checked
 * but not kept, and the rebind cycle has no expressions to evaluate.
 */
package com.tellaza.defa.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.Observable;

import com.lexus.comfortplus.R;

public final class ActivitySplashScreenBindingImpl extends EditPickUpTimeMainBinding {

  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_logo, 1);
  }

  public ActivitySplashScreenBindingImpl(View root) {
    // Two slots: the root LinearLayout and the logo ImageView.
    this(root, mapBindings(null, root, 2, null, sViewsWithIds));
  }
  private ActivitySplashScreenBindingImpl(View root, Object[] bindings) {
    super(root, null, 0);
    // type check of the view that has no field
    android.widget.ImageView appLogo = (android.widget.ImageView) bindings[1];
    ((android.widget.LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings, which only resets the dirty flag to 0.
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
        // Any nonzero flag counts as pending, including the 1 set by the constructor or by
        // invalidateAll.
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    // Returns true for any id even though no variable is stored.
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
  public long mDirtyFlags = 0xffffffffffffffffL;
}
