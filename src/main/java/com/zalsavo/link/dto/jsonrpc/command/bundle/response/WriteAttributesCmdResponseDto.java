/*
 * Holds the records the unit returned for one attribute write; the inherited order pairs this
 * response with its WriteAttributesCmdDto and sorts it among the bundle's answers.
 */
package com.zalsavo.link.dto.jsonrpc.command.bundle.response;

import com.zalsavo.link.dto.jsonrpc.command.bundle.OrderedCmdDto;

import java.util.List;

public class WriteAttributesCmdResponseDto extends OrderedCmdDto {
    public final List<WriteAttributesResponseStatusRecordDto> attributes;

    public WriteAttributesCmdResponseDto(int profile, int endpoint, int cluster, int order,
                                         List<WriteAttributesResponseStatusRecordDto> attributes) {
        super(profile, endpoint, cluster, order);
        this.attributes = attributes;
    }
}
