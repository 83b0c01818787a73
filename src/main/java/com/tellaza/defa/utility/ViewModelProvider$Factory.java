package com.tellaza.defa.utility;

/**
 * Message building, the legacy DFU opcodes of the int-coded DfuResponseConsumer states and the
 * names of the int-coded Bluetooth connection states.
 */
public final class ViewModelProvider$Factory {

    private static final String[] CONNECTION_STATES = {"UNKNOWN", "IDLE", "BLUETOOTH_OFF",
            "FIRMWARE_UPGRADE_PENDING", "FIRMWARE_UPGRADING", "CONNECTING", "CONNECTED"};

    private ViewModelProvider$Factory() {
    }

    /**
     * The message followed by the value, e.g. a rejected tag.
     */
    public static String m(Object value, String message) {
        return message + value;
    }

    /**
     * The byte of a DFU control point state: 1 to 8 are the request opcodes (start, initialize,
     * receive image, validate, activate and reset, reset, report size, receipt request), 9 the
     * packet receipt notification and 10 the response code.
     */
    public static int getValue(int state) {
        switch (state) {
            case 9:
                return 0x11;
            case 10:
                return 0x10;
            default:
                if (state < 1 || state > 10) {
                    throw new NullPointerException();
                }
                return state;
        }
    }

    /**
     * The connection state of a name that BleData wrote: 1 for UNKNOWN to 7 for CONNECTED.
     */
    public static int valueOf(String name) {
        for (int i = 0; i < CONNECTION_STATES.length; i++) {
            if (CONNECTION_STATES[i].equals(name)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No connection state " + name);
    }
}
