package com.tellaza.defa.utility;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.snackbar.Snackbar;
import com.lexus.comfortplus.R;

/**
 * Small helpers shared by the screens and the component wiring.
 */
public final class Util {

    private Util() {
    }

    /**
     * Returns the value, or throws with the message when a provider handed back null.
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * A snackbar on the view that tells the error; duration is one of Snackbar's LENGTH_ values.
     */
    public static Snackbar make(Context context, View view, Throwable error, int duration) {
        String message = error.getMessage() != null ? error.getMessage() : context.getString(R.string.unknown_error);
        return Snackbar.make(view, message, duration);
    }
}
