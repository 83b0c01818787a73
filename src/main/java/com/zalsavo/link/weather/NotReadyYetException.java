package com.zalsavo.link.weather;

import java.io.IOException;

/**
 * Thrown by CacheManager.get while the document is still being fetched; a later call gets it.
 */
public class NotReadyYetException extends IOException {

    public NotReadyYetException() {
        super("The document is not fetched yet");
    }
}
