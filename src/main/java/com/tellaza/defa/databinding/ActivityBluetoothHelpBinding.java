/*
 * Base binding for the help layout. It holds the layout's single RecyclerView as sections and has
 * no binding component or observed fields.
 */
package com.tellaza.defa.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityBluetoothHelpBinding extends ViewDataBinding {
  public final RecyclerView sections;

  public ActivityBluetoothHelpBinding(View _root, RecyclerView sections) {
    super(null, _root, 0);
    this.sections = sections;
  }
}
