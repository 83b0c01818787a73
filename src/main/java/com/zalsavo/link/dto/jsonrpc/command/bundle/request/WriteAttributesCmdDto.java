/*
 * Asks a unit to write the given attribute records to one cluster; the inherited order pairs it
 * with its WriteAttributesCmdResponseDto and sorts it among the bundle's commands.
 */
package com.zalsavo.link.dto.jsonrpc.command.bundle.request;

import com.zalsavo.link.dto.jsonrpc.command.bundle.OrderedCmdDto;

import java.util.List;

public class WriteAttributesCmdDto extends OrderedCmdDto {
    public final List<WriteAttributeRecordDto> attributes;

    public WriteAttributesCmdDto(int nodeId, int endpointId, int clusterId, int orderAt,
                                 List<WriteAttributeRecordDto> attributes) {
        super(nodeId, endpointId, clusterId, orderAt);
        this.attributes = attributes;
    }
}
