/*
 * The status tells the outcome of the command; the inherited order matches this response to the
 * ClusterSpecificCmdDto that was sent, and compareTo sorts responses by it.
 */
package com.zalsavo.link.dto.jsonrpc.command.bundle.response;

import com.zalsavo.link.dto.jsonrpc.command.bundle.OrderedCmdDto;
import com.zalsavo.link.enums.ZbStatus;

/**
 * The unit's answer to a cluster-specific command.
 */
public class DefaultCmdResponseDto extends OrderedCmdDto {
    public final ZbStatus status;

    public DefaultCmdResponseDto(int profile, int endpoint, int cluster, int order, ZbStatus status) {
        super(profile, endpoint, cluster, order);
        this.status = status;
    }
}
