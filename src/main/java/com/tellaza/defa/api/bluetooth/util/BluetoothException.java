package com.tellaza.defa.api.bluetooth.util;

/**
 * Wrapper for Bluetooth exceptions of several different types
 */
public class BluetoothException extends Exception {
    /**
     * Carries only a numeric error code and no message or cause.
     */
    public BluetoothException(int errorCode) {
        error = errorCode;
    }
    public final int error;
}
