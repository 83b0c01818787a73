/*
 * Concrete binding for the BLE car status panel. The constructor maps 23 layout ids to slots 1 to
 * 23 and passes twelve of those views by position to the base class. It casts the other eleven
 * only to check their types, then tags the root and schedules a rebind. Without binding
 * expressions, the rebind cycle only moves the dirty flag between 1 and 0.
 */
package com.tellaza.defa.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.Observable;

import com.lexus.comfortplus.R;

public final class FragmentBleCarStatusPanelBindingImpl extends FragmentBleCarStatusPanelBinding {

  /**
   * For example, R.id.cable_plugged maps to 23, so bindings[23] becomes cablePlugged, the second
   * constructor argument.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.car_details, 1);
    sViewsWithIds.put(R.id.tv_car_alias, 2);
    sViewsWithIds.put(R.id.next_pick_up_details, 3);
    sViewsWithIds.put(R.id.clock, 4);
    sViewsWithIds.put(R.id.next_pickup_day, 5);
    sViewsWithIds.put(R.id.next_pickup_time, 6);
    sViewsWithIds.put(R.id.no_next_pickup, 7);
    sViewsWithIds.put(R.id.next_pickup_label, 8);
    sViewsWithIds.put(R.id.warmup_status, 9);
    sViewsWithIds.put(R.id.warmup, 10);
    sViewsWithIds.put(R.id.heater_on_label, 11);
    sViewsWithIds.put(R.id.heater_status_label, 12);
    sViewsWithIds.put(R.id.linearLayout, 13);
    sViewsWithIds.put(R.id.car_interior_details, 14);
    sViewsWithIds.put(R.id.car_outside_details, 15);
    sViewsWithIds.put(R.id.outside_temp_img, 16);
    sViewsWithIds.put(R.id.outside_temp, 17);
    sViewsWithIds.put(R.id.fixed_outside_text, 18);
    sViewsWithIds.put(R.id.car_cable_details, 19);
    sViewsWithIds.put(R.id.cable_unplugged, 20);
    sViewsWithIds.put(R.id.cable, 21);
    sViewsWithIds.put(R.id.cable_status, 22);
    sViewsWithIds.put(R.id.cable_plugged, 23);
  }

  public FragmentBleCarStatusPanelBindingImpl(View root) {
    // 24 slots: slot 0 for the root and slots 1 to 23 for the mapped ids.
    this(root, mapBindings(null, root, 24, null, sViewsWithIds));
  }
  private FragmentBleCarStatusPanelBindingImpl(View root, Object[] bindings) {
    // Arguments must follow the base constructor's parameter order. Several are TextViews, so a
    // swap compiles but binds the wrong view; for example, bindings[5] is the pick-up day and
    // bindings[6] the time.
    super(root
        , (android.widget.TextView) bindings[21]
        , (android.widget.ImageView) bindings[23]
        , (android.widget.ImageView) bindings[20]
        , (android.widget.TextView) bindings[11]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[17]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.TextView) bindings[2]
        , (android.widget.RelativeLayout) bindings[9]
        );
    // type checks of the views that have no field
    android.widget.TextView cableStatus = (android.widget.TextView) bindings[22];
    // These locals exist only for their casts, which throw during construction if a view's type in
    // the layout changes; the values are then discarded.
    android.widget.RelativeLayout carCableDetails = (android.widget.RelativeLayout) bindings[19];
    android.widget.RelativeLayout carDetails = (android.widget.RelativeLayout) bindings[1];
    android.widget.RelativeLayout carInteriorDetails = (android.widget.RelativeLayout) bindings[14];
    android.widget.RelativeLayout carOutsideDetails = (android.widget.RelativeLayout) bindings[15];
    android.widget.ImageView clock = (android.widget.ImageView) bindings[4];
    android.widget.TextView fixedOutsideText = (android.widget.TextView) bindings[18];
    android.widget.TextView heaterStatusLabel = (android.widget.TextView) bindings[12];
    android.widget.LinearLayout linearLayout = (android.widget.LinearLayout) bindings[13];
    android.widget.TextView nextPickupLabel = (android.widget.TextView) bindings[8];
    android.widget.ImageView warmup = (android.widget.ImageView) bindings[10];
    ((android.widget.RelativeLayout) bindings[0]).setTag(null);
    // Tags the root with this binding after its layout tag is cleared above, so the binding can be
    // retrieved from the view.
    setRootTag(root);
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Queues executeBindings, which has no expressions and just resets the flag to 0.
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
    // Returns true for every id, though no variable is stored.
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
