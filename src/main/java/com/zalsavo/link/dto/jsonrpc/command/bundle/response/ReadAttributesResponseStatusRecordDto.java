package com.zalsavo.link.dto.jsonrpc.command.bundle.response;

import com.zalsavo.link.enums.ZbStatus;
import com.zalsavo.link.enums.ZclAttributeType;

/**
 * One attribute of a read response; type and value are null when the status is not SUCCESS.
 */
public class ReadAttributesResponseStatusRecordDto {
    public final int id;
    public final ZbStatus status;
    public final ZclAttributeType type;
    public final Object value;

    public ReadAttributesResponseStatusRecordDto(int id, ZbStatus status, ZclAttributeType type, Object value) {
        this.id = id;
        this.status = status;
        this.type = type;
        this.value = value;
    }
}
