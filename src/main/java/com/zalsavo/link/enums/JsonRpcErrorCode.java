/*
 * Names the failure kinds a JSON-RPC exchange can report, ranging from an offline unit to a
 * required firmware upgrade.
 */
package com.zalsavo.link.enums;

public enum JsonRpcErrorCode {
    UNIT_OFFLINE,
    UNHANDLED_ERROR,
    RESPONSE_TIMEOUT,
    ALREADY_ONGOING_REQUEST,
    PREVIOUS_REQUEST_TIMED_OUT,
    NOT_READY_YET,
    UNIT_FIRMWARE_UPGRADE_REQUIRED
}
