/*
 * Asks for the listed attribute ids of one cluster; its inherited order pairs it with the
 * ReadAttributesCmdResponseDto that answers it and sorts it within the bundle.
 */
package com.zalsavo.link.dto.jsonrpc.command.bundle.request;

import com.zalsavo.link.dto.jsonrpc.command.bundle.OrderedCmdDto;

import java.util.List;

public class ReadAttributesCmdDto extends OrderedCmdDto {
    public final List<Integer> attributeIds;

    public ReadAttributesCmdDto(int nodeId, int endpointId, int clusterId, int orderAt, List<Integer> attributeIds) {
        super(nodeId, endpointId, clusterId, orderAt);
        this.attributeIds = attributeIds;
    }
}
