/*
 * Alarm kinds, each paired with a fixed integer code that here equals the constant's declaration
 * position.
 */
package com.zalsavo.link.enums.acp;

public enum AcpAlarmType {
    FenceAlarm(0),
    GPSDisconnected(1),
    LowMainBatteryAlert(2),
    SystemTestAlert(3),
    SpeedAlarm(4),
    ExternalInputAlarm(5),
    MotionAlarm(6),
    LowBackupBatteryAlert(7);

    private final int value;
    AcpAlarmType(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
