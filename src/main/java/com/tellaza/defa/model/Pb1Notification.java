/*
 * Bindable notification model with public fields; assigning them directly sends no change
 * notifications.
 */
package com.tellaza.defa.model;

import androidx.databinding.BaseObservable;

public final class Pb1Notification extends BaseObservable {
    public String title;
    public String detail;
    public boolean emergency;
    public boolean enabled;

    public int type;
}
