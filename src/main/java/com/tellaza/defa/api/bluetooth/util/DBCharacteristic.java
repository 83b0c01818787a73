/*
 * Names each GATT characteristic the app uses by its UUID, grouped by service, and gives each a
 * readable label. lookup finds a constant from a UUID. toString calls lookup on the constant's own
 * UUID and then switches on the ordinal of the match. That ties every label to the declaration
 * order.
 */
package com.tellaza.defa.api.bluetooth.util;

import java.util.UUID;

/**
 * Defines characteristics.
 */
public enum DBCharacteristic {

    /**
     * Each block of characteristics shares its last four UUID groups with its DBService entry and
     * differs only in the first group. WarmUp, for example, ends in FC00-10E0-8471-A42802089DC4.
     */
    WarmUpMode(UUID.fromString("CABB0002-FC00-10E0-8471-A42802089DC4")),
    WarmUpTemperature(UUID.fromString("CABB0005-FC00-10E0-8471-A42802089DC4")),
    WarmUpCable(UUID.fromString("CABB0006-FC00-10E0-8471-A42802089DC4")),
    WarmUpRelaysActive(UUID.fromString("CABB0007-FC00-10E0-8471-A42802089DC4")),
    WarmUpNextPickupStamp(UUID.fromString("CABB0020-FC00-10E0-8471-A42802089DC4")),
    WarmUpWeeklyProgram1(UUID.fromString("CABB0100-FC00-10E0-8471-A42802089DC4")),
    WarmUpWeeklyProgram2(UUID.fromString("CABB0101-FC00-10E0-8471-A42802089DC4")),
    WarmUpAlarms(UUID.fromString("CABB0200-FC00-10E0-8471-A42802089DC4")),

    GenericBatteryVoltage(UUID.fromString("CABB0008-FC02-12E0-8471-A42802089DC4")),
    GenericIgnition(UUID.fromString("CABB0100-FC02-12E0-8471-A42802089DC4")),

    TimesetUtcTime(UUID.fromString("CABB0001-FC13-01E0-8471-A42802089DC4")),
    TimesetZoneStdOffset(UUID.fromString("CABB0100-FC13-01E0-8471-A42802089DC4")),
    TimesetZoneDstOffset(UUID.fromString("CABB0101-FC13-01E0-8471-A42802089DC4")),
    TimesetDstStart(UUID.fromString("CABB0102-FC13-01E0-8471-A42802089DC4")),
    TimesetDstEnd(UUID.fromString("CABB0103-FC13-01E0-8471-A42802089DC4")),

    /**
     * The DFU characteristics follow the same pattern, with first groups 1531 to 1534 under the
     * DFU service's 1530.
     */
    DFUControlPoint(UUID.fromString("00001531-1212-EFDE-1523-785FEABCD123")),
    DFUPacket(UUID.fromString("00001532-1212-EFDE-1523-785FEABCD123")),
    DFUStatusReport(UUID.fromString("00001533-1212-EFDE-1523-785FEABCD123")),
    DFUVersion(UUID.fromString("00001534-1212-EFDE-1523-785FEABCD123")),

    FirmwareBuildNumber(UUID.fromString("CABB0003-FC11-01E0-8471-A42802089DC4")),
    FirmwareHwVersion(UUID.fromString("CABB0012-FC11-01E0-8471-A42802089DC4")),
    FirmwareApiVersion(UUID.fromString("CABB0043-FC11-01E0-8471-A42802089DC4")),
    FirmwareAlias(UUID.fromString("CABB0044-FC11-01E0-8471-A42802089DC4"));

    /**
     * Scans a fresh copy of values() on each call and returns the first match. A null or unknown
     * UUID returns null because equals never matches it. All constants hold different UUIDs, so at
     * most one can match.
     */
    public static DBCharacteristic lookup(UUID uuid) {
        for (DBCharacteristic characteristic : values()) {
            if (characteristic.uuid.equals(uuid)) return characteristic;
        }
        return null;
    }

    public final UUID uuid;

    DBCharacteristic(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public final String toString() {
        UUID uuid = this.uuid;
        DBCharacteristic characteristic = lookup(uuid);
        if (characteristic == null) return uuid.toString();
        // Example: GenericIgnition is the tenth constant, ordinal 9, so it prints "Generic
        // ignition". Inserting or reordering constants shifts every case after that point.
        switch (characteristic.ordinal()) {
            case 0:
                return "WarmUp mode";
            case 1:
                return "WarmUp temperature";
            case 2:
                return "WarmUp cable";
            case 3:
                return "WarmUp relays active";
            case 4:
                return "WarmUp next pick-up timestamp";
            case 5:
                return "WarmUp weekly program 1";
            case 6:
                return "WarmUp weekly program 2";
            case 7:
                return "WarmUp alarms";
            case 8:
                return "Generic battery voltage";
            case 9:
                return "Generic ignition";
            case 10:
                return "Timeset UTC time";
            case 11:
                return "Timeset zone std offset";
            case 12:
                return "Timeset zone DST offset";
            case 13:
                return "Timeset DST start";
            case 14:
                return "Timeset DST end";
            case 15:
                return "DFU control point";
            case 16:
                return "DFU packet";
            case 19:
                return "Firmware build number";
            case 20:
                return "Firmware hardware version";
            case 21:
                return "Firmware Api version";
            case 22:
                return "Firmware alias";
            // DFUStatusReport (ordinal 17) and DFUVersion (ordinal 18) have no case and land here,
            // so they print their raw UUID string.
            default:
                return uuid.toString();
        }
    }
}
