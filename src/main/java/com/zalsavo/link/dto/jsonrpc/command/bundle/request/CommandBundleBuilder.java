/*
 * Collects cluster-specific, read-attribute and write-attribute commands into one
 * CommandBundleDto, giving each the current value of a shared counter. One counter serves all
 * three kinds, so the values record the order of the add calls across the separate lists. getDto
 * returns the live bundle, so any adds made afterwards still change it.
 */
package com.zalsavo.link.dto.jsonrpc.command.bundle.request;

import java.util.List;

public class CommandBundleBuilder {

    private CommandBundleDto commandBundleDto;

    /**
     * Next order value to hand out. It starts at 0 and rises by one per added command: a read,
     * then a write, then a cluster command get 0, 1 and 2.
     */
    private int orderAt = 0;

    public CommandBundleBuilder() {
        commandBundleDto = new CommandBundleDto();
    }

    public void addClusterSpecificCommand(int nodeId,
                                          int endpointId,
                                          int clusterId,
                                          int command,
                                          byte[] payload,
                                          boolean waitForResponse) {
        commandBundleDto.clusterSpecificCmds.add(new ClusterSpecificCmdDto(nodeId,
                endpointId,
                clusterId,
                orderAt,
                command,
                payload,
                waitForResponse));
        // Advanced only after the add, so this command keeps the current value and the next
        // command of any kind gets the next one.
        orderAt++;
    }

    public void addReadAttributesCommand(int nodeId, int endpointId, int clusterId, List<Integer> attributeIds) {
        commandBundleDto.readAttributesCmds.add(new ReadAttributesCmdDto(nodeId, endpointId, clusterId, orderAt, attributeIds));

        orderAt++;
    }

    public void addWriteAttributesCommand(int nodeId, int endpointId, int clusterId, List<WriteAttributeRecordDto> records) {
        commandBundleDto.writeAttributesCmds.add(new WriteAttributesCmdDto(nodeId, endpointId, clusterId, orderAt, records));

        orderAt++;
    }

    public CommandBundleDto getDto() {
        return commandBundleDto;
    }
}
