package com.zalsavo.link.dto.jsonrpc.command.bundle.request;

import com.zalsavo.link.enums.ZclAttributeType;

/**
 * One attribute to write; the value goes on the wire in the JSON form of its type.
 */
public class WriteAttributeRecordDto {
    public final int id;
    public final ZclAttributeType type;
    public final Object value;

    public WriteAttributeRecordDto(int id, ZclAttributeType type, Object value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }
}
