package com.tellaza.defa.utility;

import com.tellaza.defa.DEFALinkApplication;

/**
 * The application as the app component hands it to presenters and controllers; its lambdas do the
 * work that needs it (login, the journal dump).
 */
public final class SystemUtils {
    public DEFALinkApplication application;
}
