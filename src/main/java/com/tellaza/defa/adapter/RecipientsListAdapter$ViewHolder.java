/*
 * Per-row cache holding the recipient name view, kept in the row view's tag so recycled rows skip
 * findViewById.
 */
package com.tellaza.defa.adapter;

import android.widget.TextView;

public final class RecipientsListAdapter$ViewHolder {
    public TextView recipientName;
}
