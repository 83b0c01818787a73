/*
 * Immutable row data for an accessory info list: a type code, text, detail and optional right
 * image resource, plus a settable onSelect callback that starts null.
 */
package com.tellaza.defa.model;

public final class AccessoryInfoItem {

    public final int type;
    public final String text;
    public final String detail;
    public final Integer rightImageResource;
    public Runnable onSelect;



    public AccessoryInfoItem(final int type, final String text, final String detail, final Integer rightImageResource) {
        this.type = type;
        this.text = text;
        this.detail = detail;
        this.rightImageResource = rightImageResource;
        this.onSelect = null;
    }

}
