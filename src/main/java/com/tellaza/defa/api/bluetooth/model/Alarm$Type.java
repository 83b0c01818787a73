package com.tellaza.defa.api.bluetooth.model;

public enum Alarm$Type {

    // Warmup (base class reports when WarmUp mode value written via Bluetooth)
    POWER_ALARM_TRIGGERED_BY_WRITE(0, false),

    // WarmUp/Link (report when warmup pickup alarm triggered)
    POWER_ALARM_TRIGGERED_BY_PICKUP_TIME(1, false),

    // Link (report when alarm triggered because ignition off & cable connected)
    CABLE_CONNECTED_AND_IGNITION_ALARM(2, true);

    /**
     * Numeric code that the matching predicate compares against.
     */
    public final int value;
    /**
     * Only the cable-and-ignition alarm is flagged as an emergency.
     */
    public final boolean emergency;

    Alarm$Type(int value, boolean emergency) {
        this.value = value;
        this.emergency = emergency;
    }
}
