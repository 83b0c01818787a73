/*
 * Field-less base binding that forwards its root, binding component and local field count to
 * ViewDataBinding.
 */
package com.tellaza.defa.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EditPickUpTimeMainBinding extends ViewDataBinding {
  public EditPickUpTimeMainBinding(View _root, Object _bindingComponent, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
