/*
 * When the class loads, it builds a Paint with SRC_OVER transfer mode and keeps no reference to
 * it; it also exposes a zero constant.
 */
package com.tellaza.defa.bugshaker;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public abstract class ScreenshotProvider {
    public final static int initialized = 0;

    static {
        new Paint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }
}
