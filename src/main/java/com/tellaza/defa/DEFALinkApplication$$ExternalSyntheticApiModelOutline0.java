package com.tellaza.defa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebSettings;

/**
 * Calls of newer platform APIs, kept apart so their callers load on older releases. Each caller
 * checks the SDK level first.
 */
public final class DEFALinkApplication$$ExternalSyntheticApiModelOutline0 {
    /**
     * API 33: a runtime receiver states whether other apps may reach it. The receivers registered
     * here listen to system broadcasts.
     */
    public static Intent m(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    /**
     * API 26: the portal is the app's own page, so it is not checked against Safe Browsing.
     */
    public static void m(WebSettings settings) {
        settings.setSafeBrowsingEnabled(false);
    }

    /**
     * API 26: a service started while the app may be in the background has to come up as a
     * foreground service.
     */
    public static void startAppForegroundService(DEFALinkApplication application, Intent intent) {
        application.startForegroundService(intent);
    }
}
