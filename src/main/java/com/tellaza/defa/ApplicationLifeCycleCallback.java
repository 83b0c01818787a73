package com.tellaza.defa;

/**
 * Told by DEFALinkApplication when the first activity starts, the last one stops, and the last one
 * is destroyed.
 */
public interface ApplicationLifeCycleCallback {
    void didEnterForeground();

    void didEnterBackground();

    void onDestroy();
}
