/*
 * Holds a list row's fixed type, text and detail, plus mutable selection hooks, an Intent or a
 * listener, and a CheckBox reference; the constructor leaves these hooks null.
 */
package com.tellaza.defa.model;

import android.content.Intent;
import android.widget.CheckBox;

public final class ListItem {
    public ListItem(String text, int type, String detail) {
        this.type = type;
        this.text = text;
        this.detail = detail;
        this.onSelectIntent = null;
        this.onSelectListener = null;
    }

    public final int type;
    public final String text;
    public final String detail;

    public Intent onSelectIntent;
    public OnSelectListener onSelectListener;
    public CheckBox rightView;

    public interface OnSelectListener {        void onSelect();    }
}
