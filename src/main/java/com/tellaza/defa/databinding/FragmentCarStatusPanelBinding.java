/*
 * Base binding for the car status panel. It holds fourteen final views covering cable state,
 * carRegNo, inside and outside temperature with their icons, the next pick-up, the car alias and
 * warm-up status. All are set once in the constructor.
 */
package com.tellaza.defa.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentCarStatusPanelBinding extends ViewDataBinding {
  public final TextView cable;

  public final ImageView cablePlugged;

  public final ImageView cableUnplugged;

  /**
   * Compared with the BLE panel base, this class adds carRegNo, insideTemp and interiorTempImg and
   * has no heaterOnLabel.
   */
  public final TextView carRegNo;

  public final TextView insideTemp;

  public final ImageView interiorTempImg;

  public final RelativeLayout nextPickUpDetails;

  public final TextView nextPickupDay;

  public final TextView nextPickupTime;

  public final TextView noNextPickup;

  public final TextView outsideTemp;

  public final ImageView outsideTempImg;

  public final TextView tvCarAlias;

  public final RelativeLayout warmupStatus;

  /**
   * Views are taken by position, and eight parameters are TextViews, so a caller that swaps two of
   * them compiles but binds the wrong views.
   */
  public FragmentCarStatusPanelBinding(View _root, TextView cable, ImageView cablePlugged, ImageView cableUnplugged,
      TextView carRegNo, TextView insideTemp, ImageView interiorTempImg,
      RelativeLayout nextPickUpDetails, TextView nextPickupDay, TextView nextPickupTime,
      TextView noNextPickup, TextView outsideTemp, ImageView outsideTempImg, TextView tvCarAlias,
      RelativeLayout warmupStatus) {
    // Null binding component and zero local fields: nothing is observed, so this class never
    // updates the views.
    super(null, _root, 0);
    this.cable = cable;
    this.cablePlugged = cablePlugged;
    this.cableUnplugged = cableUnplugged;
    this.carRegNo = carRegNo;
    this.insideTemp = insideTemp;
    this.interiorTempImg = interiorTempImg;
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
