/*
 * Holds a bundle's replies split into write, read and default response lists. It merges them into
 * one list sorted by OrderedCmdDto's natural ordering, the same way CommandBundleDto merges its
 * requests.
 */
package com.zalsavo.link.dto.jsonrpc.command.bundle.response;

import com.zalsavo.link.dto.jsonrpc.command.bundle.OrderedCmdDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommandBundleResponseDto {

    public final List<WriteAttributesCmdResponseDto> writeAttributesCmdResponses;
    public final List<ReadAttributesCmdResponseDto> readAttributesCmdResponses;
    public final List<DefaultCmdResponseDto> defaultCmdResponses;

    /**
     * The lists are stored as passed. getOrderedResponses calls addAll on each, so none of them
     * may be null.
     */
    public CommandBundleResponseDto(List<WriteAttributesCmdResponseDto> writeAttributesCmdResponses,
                                    List<ReadAttributesCmdResponseDto> readAttributesCmdResponses,
                                    List<DefaultCmdResponseDto> defaultCmdResponses) {
        this.writeAttributesCmdResponses = writeAttributesCmdResponses;
        this.readAttributesCmdResponses = readAttributesCmdResponses;
        this.defaultCmdResponses = defaultCmdResponses;
    }

    public List<OrderedCmdDto> getOrderedResponses() {
        List<OrderedCmdDto> orderedResponses = new ArrayList<>();
        orderedResponses.addAll(readAttributesCmdResponses);
        orderedResponses.addAll(writeAttributesCmdResponses);
        orderedResponses.addAll(defaultCmdResponses);

        // Collections.sort is stable, so responses that compare equal keep the read, write,
        // default grouping in which they were added.
        Collections.sort(orderedResponses);

        return orderedResponses;
    }
}
