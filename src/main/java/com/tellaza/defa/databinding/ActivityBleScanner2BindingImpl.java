/*
 * Concrete binding for the BLE scanner layout. The constructor finds each view once by mapping
 * layout ids to array slots, casts the views to their types and hands them to the base class. A
 * dirty flag then drives the rebind cycle. The cycle has no expressions, so executeBindings only
 * clears the flag.
 */
package com.tellaza.defa.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.Observable;

import com.lexus.comfortplus.R;

public final class ActivityBleScanner2BindingImpl extends ActivityBleScanner2Binding {

  /**
   * Maps each view id to its slot in the bindings array, with slot 0 reserved for the root. For
   * example, R.id.pager lands in bindings[2] and becomes the pager field.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.instructions, 1);
    sViewsWithIds.put(R.id.pager, 2);
    sViewsWithIds.put(R.id.indicator, 3);
    sViewsWithIds.put(R.id.progress, 4);
    sViewsWithIds.put(R.id.pair, 5);
    sViewsWithIds.put(R.id.help, 6);
    sViewsWithIds.put(R.id.cancel, 7);
  }

  public ActivityBleScanner2BindingImpl(View root) {
    // Eight slots: the root plus the seven mapped ids.
    this(root, mapBindings(null, root, 8, null, sViewsWithIds));
  }
  private ActivityBleScanner2BindingImpl(View root, Object[] bindings) {
    super(root
        , (com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (androidx.viewpager.widget.ViewPager) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ProgressBar) bindings[4]
        );
    // type checks of the views that have no field
    android.widget.TextView cancel = (android.widget.TextView) bindings[7];
    // Help and cancel have no fields, but these casts still throw ClassCastException if the layout
    // gives them another type.
    android.widget.TextView help = (android.widget.TextView) bindings[6];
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
