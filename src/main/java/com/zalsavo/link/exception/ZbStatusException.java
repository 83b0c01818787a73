/*
 * Unchecked exception carrying one or more non-successful ZbStatus values, with a toString that
 * lists each status by name and hex code.
 */
package com.zalsavo.link.exception;

import com.zalsavo.link.enums.ZbStatus;

import java.util.ArrayList;
import java.util.List;

public class ZbStatusException extends RuntimeException {

    private final List<ZbStatus> statuses;

    public ZbStatusException(ZbStatus status) {
        this.statuses = new ArrayList<>();
        this.statuses.add(status);
    }

    public ZbStatusException(List<ZbStatus> statuses) {
        // The single-status constructor wraps its argument in a new list, but this one stores the
        // caller's list itself, so later changes to that list show through getStatuses.
        this.statuses = statuses;
    }

    public List<ZbStatus> getStatuses() {
        return statuses;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append(ZbStatusException.class.toString()).append(" Got non-successful ZigBee status(es): ");
        for (ZbStatus status : statuses) {
            // %02x pads to at least two hex digits, so a code of 5 prints as (0x05).
            str.append(String.format("%s (0x%02x) ", status.toString(), status.getCode()));
        }
        return str.toString();
    }
}
