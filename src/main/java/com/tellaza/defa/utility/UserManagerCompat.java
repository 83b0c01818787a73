package com.tellaza.defa.utility;

import android.view.animation.TranslateAnimation;

/**
 * The vertical slide of the dashboard panels.
 */
public final class UserManagerCompat {

    private static final long SLIDE_DURATION_MS = 300;

    private UserManagerCompat() {
    }

    /**
     * Slides a view from fromY to toY pixels off its place, and leaves it where it stops.
     */
    public static TranslateAnimation getTranslateUpDownAnimation(int fromY, int toY) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(SLIDE_DURATION_MS);
        animation.setFillAfter(true);
        return animation;
    }
}
