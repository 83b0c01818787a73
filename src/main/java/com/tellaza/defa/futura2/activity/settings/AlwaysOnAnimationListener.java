/*
 * Changes the always-on label to the enabled or disabled description once the out-to-right
 * animation started by alwaysOnCheckedChanged ends, so the new text appears after the label has
 * moved away.
 */
package com.tellaza.defa.futura2.activity.settings;

import android.view.animation.Animation;

import com.lexus.comfortplus.R;

public final class AlwaysOnAnimationListener implements Animation.AnimationListener {

    /**
     * The toggle state captured when the switch changed; it is not read from the view again.
     */
    public final boolean checked;
    public final Futura2SettingsActivity activity;

    public AlwaysOnAnimationListener(Futura2SettingsActivity activity, boolean checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // no-op
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (checked)
            activity.binding.alwaysOnLabel.setText(R.string.always_on_description_enabled);
        else
            activity.binding.alwaysOnLabel.setText(R.string.always_on_description_disabled);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // no-op
    }

}
