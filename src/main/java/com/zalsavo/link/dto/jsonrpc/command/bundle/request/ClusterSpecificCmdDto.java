/*
 * Carries one cluster command inside a bundle; the inherited order sorts it among the bundle's
 * commands and pairs it with the DefaultCmdResponseDto that answers it.
 */
package com.zalsavo.link.dto.jsonrpc.command.bundle.request;

import com.zalsavo.link.dto.jsonrpc.command.bundle.OrderedCmdDto;

/**
 * A cluster command with its payload, sent as Base64.
 */
public class ClusterSpecificCmdDto extends OrderedCmdDto {
    public final int command;
    public final byte[] payload;
    public final boolean waitForResponse;

    public ClusterSpecificCmdDto(int nodeId, int endpointId, int clusterId, int orderAt, int command, byte[] payload,
                                 boolean waitForResponse) {
        super(nodeId, endpointId, clusterId, orderAt);
        this.command = command;
        // The array is stored by reference, so later changes to the caller's array show through
        // here.
        this.payload = payload;
        this.waitForResponse = waitForResponse;
    }
}
