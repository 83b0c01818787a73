/*
 * Per-row cache of the settings text and icon views, kept in the row view's tag.
 */
package com.tellaza.defa.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class SettingsAdapter$ViewHolder {
    public TextView text;
    public ImageView image;
}
