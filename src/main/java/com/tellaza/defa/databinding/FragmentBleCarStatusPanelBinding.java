/*
 * Base binding for the BLE car status panel. It holds twelve views for the car alias, the next
 * pick-up, heater and warm-up status, outside temperature and cable state. All twelve are set once
 * in the constructor and are final afterwards.
 */
package com.tellaza.defa.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentBleCarStatusPanelBinding extends ViewDataBinding {
  public final TextView cable;

  public final ImageView cablePlugged;

  public final ImageView cableUnplugged;

  public final TextView heaterOnLabel;

  public final RelativeLayout nextPickUpDetails;

  public final TextView nextPickupDay;

  public final TextView nextPickupTime;

  public final TextView noNextPickup;

  public final TextView outsideTemp;

  public final ImageView outsideTempImg;

  public final TextView tvCarAlias;

  public final RelativeLayout warmupStatus;

  /**
   * Subclasses pass views by position, so reordering these parameters silently swaps views of the
   * same type, such as the TextViews.
   */
  public FragmentBleCarStatusPanelBinding(View _root, TextView cable, ImageView cablePlugged, ImageView cableUnplugged,
      TextView heaterOnLabel, RelativeLayout nextPickUpDetails, TextView nextPickupDay,
      TextView nextPickupTime, TextView noNextPickup, TextView outsideTemp,
      ImageView outsideTempImg, TextView tvCarAlias, RelativeLayout warmupStatus) {
    // No binding component and no observed fields; this class only holds the views and never
    // updates them.
    super(null, _root, 0);
    this.cable = cable;
    this.cablePlugged = cablePlugged;
    this.cableUnplugged = cableUnplugged;
    this.heaterOnLabel = heaterOnLabel;
    this.nextPickUpDetails = nextPickUpDetails;
    this.nextPickupDay = nextPickupDay;
    this.nextPickupTime = nextPickupTime;
    this.noNextPickup = noNextPickup;
    this.outsideTemp = outsideTemp;
    this.outsideTempImg = outsideTempImg;
    this.tvCarAlias = tvCarAlias;
    this.warmupStatus = warmupStatus;
  }
}
