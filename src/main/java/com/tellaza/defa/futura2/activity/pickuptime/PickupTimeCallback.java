/*
 * A single Consumer whose behaviour is picked by the kind given at construction. Kinds 0 and 3
 * take Integer states from Bluetooth monitoring and update the presenter's activity: they set its
 * isConnected flag, show or hide the error overlay, and rebuild the options menu. Every other kind
 * takes a Throwable and passes it to Util.make with the content view, then shows the result. Kind
 * 2 also hides the progress dialog first.
 */
package com.tellaza.defa.futura2.activity.pickuptime;

import android.view.View;

import com.lexus.comfortplus.R;

import io.reactivex.functions.Consumer;

import com.tellaza.defa.utility.ExceptionsKt;

import com.tellaza.defa.utility.Util;

public final class PickupTimeCallback implements Consumer {
    /**
     * Picks the branch in accept. Kinds 0 and 3 expect an Integer and the rest a Throwable, so a
     * mismatched value throws ClassCastException.
     */
    public final int kind;
    public final Futura2PickupTimePresenter presenter;

    public PickupTimeCallback(Futura2PickupTimePresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                // Bluetooth adapter state; 12 means the adapter is on
                Futura2PickupTimeActivity view = presenter.view;
                // For example, a state of 10 gives false, and the overlay is shown.
                boolean enabled = ((Integer) o).intValue() == 12;
                // When the adapter is on, nothing changes here; only the kind 3 connection branch
                // hides the overlay again.
                if (!enabled) {
                    view.isConnected = enabled;
                    View overlay = view.findViewById(R.id.error_overlay);
                    if (overlay != null) {
                        overlay.setVisibility(View.VISIBLE);
                    }
                    // Makes the activity rebuild its options menu, so the menu can read the new
                    // isConnected value.
                    view.invalidateOptionsMenu();
                }
                return;
            }
            case 1: {
                Throwable e = (Throwable) o;
                Futura2PickupTimeActivity view = presenter.view;
                Util.make(view, view.findViewById(android.R.id.content), e, 0).show();
                return;
            }
            case 2: {
                Throwable e = (Throwable) o;
                // Hides the progress dialog before the error is shown, so the dialog does not stay
                // over the message.
                ExceptionsKt.hideProgressDialog();
                Futura2PickupTimeActivity view = presenter.view;
                Util.make(view, view.findViewById(android.R.id.content), e, 0).show();
                return;
            }
            case 3: {
                // Device connection state; 2 means connected
                Futura2PickupTimeActivity view = presenter.view;
                // For example, state 0 gives false: isConnected is cleared and the overlay is made
                // visible.
                boolean connected = ((Integer) o).intValue() == 2;
                view.isConnected = connected;
                View overlay = view.findViewById(R.id.error_overlay);
                if (connected && overlay != null) {
                    overlay.setVisibility(View.GONE);
                } else if (!connected && overlay != null) {
                    overlay.setVisibility(View.VISIBLE);
                }
                view.invalidateOptionsMenu();
                return;
            }
            // Covers every kind other than 0 to 3, handled the same way as kinds 1 and 2 minus the
            // dialog.
            default: {
                Throwable e = (Throwable) o;
                Futura2PickupTimeActivity view = presenter.view;
                Util.make(view, view.findViewById(android.R.id.content), e, 0).show();
                return;
            }
        }
    }

}
