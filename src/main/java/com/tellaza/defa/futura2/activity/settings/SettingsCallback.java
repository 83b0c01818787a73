/*
 * Works as both a Function and a Consumer, with the branch picked by the kind given at
 * construction. As a Function, it decides whether the alias text can be saved. As a Consumer,
 * kinds 1 and 4 handle adapter and connection states by toggling the error overlay and the alias
 * field. Kind 7 sets the store button from a Boolean, and every other kind shows a Throwable
 * through the activity's showError.
 */
package com.tellaza.defa.futura2.activity.settings;

import android.view.View;

import com.lexus.comfortplus.R;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class SettingsCallback implements Consumer, Function {
    public final Futura2SettingsPresenter presenter;
    /**
     * Only kinds 1, 4 and 7 have their own branches in accept; apply ignores kind.
     */
    public final int kind;

    public SettingsCallback(Futura2SettingsPresenter presenter, int i) {
        this.kind = i;
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object obj) {
        CharSequence charSequence = (CharSequence) obj;
        Futura2SettingsPresenter futura2SettingsPresenter = this.presenter;
        // True only when the text differs from the stored alias and is 1 to 19 ASCII characters
        // long. For example, "Garage" against stored "Car" gives true; an empty text, 20
        // characters, or "Car" itself gives false.
        return !charSequence.toString().equals(futura2SettingsPresenter.device.getAlias()) && charSequence.toString().matches("\\A\\p{ASCII}{1,19}\\z");
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 1: {
                // Bluetooth adapter state; 12 means the adapter is on
                Futura2SettingsActivity view = this.presenter.view;
                // Only the off case is handled here; the field and overlay come back through kind
                // 4.
                if (((Integer) obj).intValue() != 12) {
                    View overlay = view.findViewById(R.id.error_overlay);
                    View alias = view.findViewById(R.id.unitAlias);
                    // The alias field is disabled only when the overlay exists.
                    if (overlay != null) {
                        alias.setEnabled(false);
                        overlay.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            case 4: {
                // Device connection state; 2 means connected
                Futura2SettingsActivity view = this.presenter.view;
                // For example, state 2 hides the overlay and enables the field, while any other
                // value shows it and disables the field.
                boolean connected = ((Integer) obj).intValue() == 2;
                View overlay = view.findViewById(R.id.error_overlay);
                View alias = view.findViewById(R.id.unitAlias);
                if (connected && overlay != null) {
                    overlay.setVisibility(View.GONE);
                    alias.setEnabled(true);
                } else if (!connected && overlay != null) {
                    alias.setEnabled(false);
                    overlay.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 7:
                // The Boolean comes from apply, through the map in attachView.
                this.presenter.view.binding.storeUnitAlias.setEnabled(((Boolean) obj).booleanValue());
                return;
            // Handles kinds 0, 2, 3, 5 and 8, all of which pass a Throwable.
            default:
                this.presenter.view.showError((Throwable) obj);
                return;
        }
    }
}
