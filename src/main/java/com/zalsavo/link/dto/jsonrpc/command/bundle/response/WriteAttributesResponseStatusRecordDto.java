/*
 * Immutable pair of an integer id and the ZbStatus reported with it in a write-attributes
 * response; both are set in the constructor and exposed only through getters.
 */
package com.zalsavo.link.dto.jsonrpc.command.bundle.response;

import com.zalsavo.link.enums.ZbStatus;

public class WriteAttributesResponseStatusRecordDto {
    private final int id;
    private final ZbStatus status;

    public WriteAttributesResponseStatusRecordDto(int id, ZbStatus status) {
        this.id = id;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public ZbStatus getStatus() {
        return status;
    }
}
