/*
 * Three alarm handling states, declared without explicit codes.
 */
package com.zalsavo.link.enums.acp;

public enum AcpAlarmState {
    New,
    Unattended,
    Attended
}
