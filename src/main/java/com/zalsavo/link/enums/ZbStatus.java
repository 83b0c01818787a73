/*
 * Gives named constants to the Zigbee Cluster Library status codes listed in the trailing
 * comments, each constant holding its numeric code. A static table built at class load gives
 * reverse lookup from code to constant. Only the listed codes have constants, so gaps such as 0x02
 * or 0xC3 map to nothing.
 */
package com.zalsavo.link.enums;

import java.util.HashMap;

public enum ZbStatus {
    SUCCESS(0x00),                              // ZCL_STATUS_SUCCESS,
    FAILURE(0x01),                              // ZCL_STATUS_FAILURE,
    /**
     * The reserved codes have constants too, so a reply carrying 0x10 or 0x20 resolves to a value
     * instead of null.
     */
    RESERVED10(0x10),                           // ZCL_STATUS_RESERVED10,              // 0x10
    RESERVED20(0x20),                           // ZCL_STATUS_RESERVED20,              // 0x20
    NOT_AUTHORIZED(0x7E),                       // ZCL_STATUS_NOT_AUTHORIZED,          // 0x7E
    RESERVED_FIELD_NOT_ZERO(0x7F),              // ZCL_STATUS_RESERVED_FIELD_NOT_ZERO, // 0x7F
    MALFORMED_COMMAND(0x80),                    // ZCL_STATUS_MALFORMED_COMMAND,       // 0x80
    UNSUP_CLUSTER_COMMAND(0x81),                // ZCL_STATUS_UNSUP_CLUSTER_COMMAND,   // 0x81
    UNSUP_GENERAL_COMMAND(0x82),                // ZCL_STATUS_UNSUP_GENERAL_COMMAND,   // 0x82
    UNSUP_MANUF_CLUSTER_COMMAND(0x83),          // ZCL_STATUS_UNSUP_MANUF_CLUSTER_COMMAND, // 0x83
    UNSUP_MANUF_GENERAL_COMMAND(0x84),          // ZCL_STATUS_UNSUP_MANUF_GENERAL_COMMAND, // 0x84
    INVALID_FIELD(0x85),                        // ZCL_STATUS_INVALID_FIELD,           // 0x85
    UNSUPPORTED_ATTRIBUTE(0x86),                // ZCL_STATUS_UNSUPPORTED_ATTRIBUTE,   // 0x86
    INVALID_VALUE(0x87),                        // ZCL_STATUS_INVALID_VALUE,           // 0x87
    READ_ONLY(0x88),                            // ZCL_STATUS_READ_ONLY,               // 0x88
    INSUFFICIENT_SPACE(0x89),                   // ZCL_STATUS_INSUFFICIENT_SPACE,      // 0x89
    DUPLICATE_EXISTS(0x8A),                     // ZCL_STATUS_DUPLICATE_EXISTS,        // 0x8A
    NOT_FOUND(0x8B),                            // ZCL_STATUS_NOT_FOUND,               // 0x8B
    UNREPORTABLE_ATTRIBUTE(0x8C),               // ZCL_STATUS_UNREPORTABLE_ATTRIBUTE,  // 0x8C
    INVALID_DATA_TYPE(0x8D),                    // ZCL_STATUS_INVALID_DATA_TYPE,       // 0x8D
    INVALID_SELECTOR(0x8E),                     // ZCL_STATUS_INVALID_SELECTOR,        // 0x8E
    WRITE_ONLY(0x8F),                           // ZCL_STATUS_WRITE_ONLY,              // 0x8F
    INCONSISTENT_STARTUP_STATE(0x90),           // ZCL_STATUS_INCONSISTENT_STARTUP_STATE, // 0x90
    DEFINED_OUT_OF_BAND(0x91),                  // ZCL_STATUS_DEFINED_OUT_OF_BAND,     // 0x91
    INCONSISTENT(0x92),                         // ZCL_STATUS_INCONSISTENT,            // 0x92
    ACTION_DENIED(0x93),                        // ZCL_STATUS_ACTION_DENIED,           // 0x93
    TIMEOUT(0x94),                              // ZCL_STATUS_TIMEOUT,                 // 0x94
    ABORT(0x95),                                // ZCL_STATUS_ABORT,                   // 0x95
    INVALID_IMAGE(0x96),                        // ZCL_STATUS_INVALID_IMAGE,           // 0x96
    WAIT_FOR_DATA(0x97),                        // ZCL_STATUS_WAIT_FOR_DATA,           // 0x97
    NO_IMAGE_AVAILABLE(0x98),                   // ZCL_STATUS_NO_IMAGE_AVAILABLE,      // 0x98
    REQUIRE_MORE_IMAGE(0x99),                   // ZCL_STATUS_REQUIRE_MORE_IMAGE,      // 0x99
    HARDWARE_FAILURE(0xC0),                     // ZCL_STATUS_HARDWARE_FAILURE,        // 0xC0
    SOFTWARE_FAILURE(0xC1),                     // ZCL_STATUS_SOFTWARE_FAILURE,        // 0xC1
    CALIBRATION_ERROR(0xC2);                    // ZCL_STATUS_CALIBRATION_ERROR,       // 0xC2

    /**
     * Numeric status value, from 0x00 to 0xC2 across the declared constants.
     */
    private final int code;

    /**
     * Filled once in the static block below, after all constants exist, and only read afterwards.
     */
    private static final HashMap<Integer, ZbStatus> lookup = new HashMap<>();

    static {
        // All declared codes differ, so no entry overwrites another; a new constant that repeats a
        // code would replace the earlier one in the table.
        for (ZbStatus s : ZbStatus.values()) {
            lookup.put(s.getCode(), s);
        }
    }

    ZbStatus(int code) {
        this.code = code;
    }

    /**
     * Returns null for any code with no constant, e.g. 0x02 or 0xFF, rather than falling back to
     * FAILURE, so callers must check for null.
     */
    public static ZbStatus getByCode(int code) {
        return lookup.get(code);
    }

    public int getCode() {
        return code;
    }
}
