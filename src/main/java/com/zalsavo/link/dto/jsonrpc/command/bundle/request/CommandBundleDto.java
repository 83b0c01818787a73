/*
 * Holds the commands of one bundle in three per-kind lists. It can count them or merge them into a
 * single list sorted by OrderedCmdDto's natural ordering.
 */
package com.zalsavo.link.dto.jsonrpc.command.bundle.request;

import com.zalsavo.link.dto.jsonrpc.command.bundle.OrderedCmdDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommandBundleDto {
    public final List<WriteAttributesCmdDto> writeAttributesCmds;
    public final List<ReadAttributesCmdDto> readAttributesCmds;
    public final List<ClusterSpecificCmdDto> clusterSpecificCmds;

    public CommandBundleDto() {
        writeAttributesCmds = new ArrayList<>();
        readAttributesCmds = new ArrayList<>();
        clusterSpecificCmds = new ArrayList<>();
    }

    /**
     * Total across the three lists; 0 for a newly built, empty bundle.
     */
    public int getCmdCount() {
        return writeAttributesCmds.size() + readAttributesCmds.size() + clusterSpecificCmds.size();
    }

    public List<OrderedCmdDto> getOrderedRequests() {
        List<OrderedCmdDto> orderedCmds = new ArrayList<>();
        // Concatenation groups by kind (reads, then writes, then cluster-specific), so only the
        // sort below restores a cross-kind order; without it every read would precede every write.
        orderedCmds.addAll(readAttributesCmds);
        orderedCmds.addAll(writeAttributesCmds);
        orderedCmds.addAll(clusterSpecificCmds);

        Collections.sort(orderedCmds);

        return orderedCmds;
    }
}
