/*
 * Holds the status records of one read, one per attribute the unit answered; a record whose status
 * is not SUCCESS has no type or value, so check status first.
 */
package com.zalsavo.link.dto.jsonrpc.command.bundle.response;

import com.zalsavo.link.dto.jsonrpc.command.bundle.OrderedCmdDto;

import java.util.List;

public class ReadAttributesCmdResponseDto extends OrderedCmdDto {
    public final List<ReadAttributesResponseStatusRecordDto> attributes;

    public ReadAttributesCmdResponseDto(int profile, int endpoint, int cluster, int order,
                                        List<ReadAttributesResponseStatusRecordDto> attributes) {
        super(profile, endpoint, cluster, order);
        this.attributes = attributes;
    }
}
