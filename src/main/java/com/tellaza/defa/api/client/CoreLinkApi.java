package com.tellaza.defa.api.client;

import com.tellaza.defa.DEFALinkApplication;

/**
 * Entry to the backend for the screens: its lambdas run the app's tasks with the application's
 * client and unit, and hand the results to an Observable.
 */
public final class CoreLinkApi {
    public DEFALinkApplication application;
}
