/*
 * Sends an ordered bundle of ZigBee commands to one unit through a blocking JSON-RPC client and
 * writes the results back into a ZigBeeDataModel. sendCommandBundle rejects an empty bundle, hands
 * transport to sendCommandBundlePriv, turns a JSON-RPC error into an exception, then passes the
 * requests and responses to handleOrderedCmdResponses. Requests and responses are paired by their
 * shared order number, not by list position. Read and write results update the model record by
 * record, and cluster-specific statuses are asserted only afterwards. A client failure during
 * transport marks the model stale.
 */
package com.zalsavo.link.helpers;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.HttpStatusException;
import com.zalsavo.link.client.IBlockingClient;
import com.zalsavo.link.dto.JsonRpcDto;
import com.zalsavo.link.dto.JsonRpcResponseDto;
import com.zalsavo.link.dto.jsonrpc.command.bundle.OrderedCmdDto;
import com.zalsavo.link.dto.jsonrpc.command.bundle.request.ClusterSpecificCmdDto;
import com.zalsavo.link.dto.jsonrpc.command.bundle.request.CommandBundleBuilder;
import com.zalsavo.link.dto.jsonrpc.command.bundle.request.CommandBundleDto;
import com.zalsavo.link.dto.jsonrpc.command.bundle.request.WriteAttributeRecordDto;
import com.zalsavo.link.dto.jsonrpc.command.bundle.request.WriteAttributesCmdDto;
import com.zalsavo.link.dto.jsonrpc.command.bundle.response.CommandBundleResponseDto;
import com.zalsavo.link.dto.jsonrpc.command.bundle.response.DefaultCmdResponseDto;
import com.zalsavo.link.dto.jsonrpc.command.bundle.response.ReadAttributesCmdResponseDto;
import com.zalsavo.link.dto.jsonrpc.command.bundle.response.ReadAttributesResponseStatusRecordDto;
import com.zalsavo.link.dto.jsonrpc.command.bundle.response.WriteAttributesCmdResponseDto;
import com.zalsavo.link.dto.jsonrpc.command.bundle.response.WriteAttributesResponseStatusRecordDto;
import com.zalsavo.link.enums.JsonRpcErrorCode;
import com.zalsavo.link.enums.ZbStatus;
import com.zalsavo.link.model.ZigBeeDataModel;
import com.zalsavo.link.model.zigbee.DEFAAttribute;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ZigBeeBundleHelper {

    /**
     * Throws exception if responses contains one or more status that is not SUCCESS.
     *
     * @param requests the requests belonging to the responses
     * @param responses the responses received
     */
    public static void assertClusterSpecificCmdResponses(List<OrderedCmdDto> requests, List<OrderedCmdDto> responses) {
        // Only cluster-specific requests are checked here; read and write statuses are returned to
        // the caller instead of being thrown.
        List<ClusterSpecificCmdDto> clusterCmds = filterClusterSpecificCmds(requests);
        // A cluster-specific request with no response of the same order is left out and therefore
        // never asserted.
        List<OrderedCmdDto> correlated = correlateResponses(clusterCmds, responses);
        for (OrderedCmdDto cmd : correlated) {
            // The first non-SUCCESS status throws through assertZbStatus, so later responses go
            // unchecked; any correlated response that is not a DefaultCmdResponseDto aborts with a
            // RuntimeException.
            if (cmd instanceof DefaultCmdResponseDto)
                ZigBeeHelper.assertZbStatus(((DefaultCmdResponseDto) cmd).status);
            else
                throw new RuntimeException("Unexpected type of correlated command");
        }
    }

    /**
     * For each request, in request order, takes the first response with the same order; the result
     * follows request order, not response order.
     */
    private static List<OrderedCmdDto> correlateResponses(List<? extends OrderedCmdDto> requests, List<? extends OrderedCmdDto> responses) {
        ArrayList<OrderedCmdDto> correlated = new ArrayList<OrderedCmdDto>();

        for (OrderedCmdDto request : requests) {
            OrderedCmdDto found = null;
            for (OrderedCmdDto response : responses) {
                if (request.order == response.order) {
                    found = response;
                    break;
                }
            }
            if (found != null)
                correlated.add(found);
        }

        return correlated;
    }

    private static List<ClusterSpecificCmdDto> filterClusterSpecificCmds(List<OrderedCmdDto> cmds) {
        ArrayList<ClusterSpecificCmdDto> filtered = new ArrayList<ClusterSpecificCmdDto>();
        for (OrderedCmdDto cmd : cmds) {
            if (cmd instanceof ClusterSpecificCmdDto)
                filtered.add((ClusterSpecificCmdDto) cmd);
        }
        return filtered;
    }

    /**
     * Returns the first request whose order equals that of cmd, or null when none matches.
     */
    private static OrderedCmdDto getMatchingRequest(List<? extends OrderedCmdDto> requests, OrderedCmdDto cmd) {
        for (OrderedCmdDto request : requests) {
            if (request.order == cmd.order)
                return request;
        }
        return null;
    }

    /**
     * Walks the responses in received order and appends one status per attribute record. For
     * example, a read response with three records, the second not SUCCESS, adds three statuses but
     * stores only two attributes in the model.
     */
    private static List<ZbStatus> handleOrderedCmdResponses(ZigBeeDataModel dataModel, List<OrderedCmdDto> requests, List<OrderedCmdDto> responses) {
        List<ZbStatus> statuses = new ArrayList<ZbStatus>();
        for (OrderedCmdDto cmd : responses) {
            if (cmd instanceof ReadAttributesCmdResponseDto) {
                List<ReadAttributesResponseStatusRecordDto> records = ((ReadAttributesCmdResponseDto) cmd).attributes;
                for (ReadAttributesResponseStatusRecordDto record : records) {
                    statuses.add(record.status);
                    if (record.status == ZbStatus.SUCCESS) {
                        // A read response carries the value itself, so the stored attribute is
                        // built from the response record.
                        DEFAAttribute fresh = new DEFAAttribute(cmd.profile, cmd.endpoint, cmd.cluster, record.id, record.type, record.value);
                        dataModel.addOrUpdateAttribute(fresh);
                    }
                }
            } else if (cmd instanceof WriteAttributesCmdResponseDto) {
                WriteAttributesCmdResponseDto resp = (WriteAttributesCmdResponseDto) cmd;
                // A write response carries no values, so the written type and value must come from
                // the matching request record.
                OrderedCmdDto request = getMatchingRequest(requests, resp);
                WriteAttributesCmdDto req;

                if (request != null && request instanceof WriteAttributesCmdDto)
                    req = (WriteAttributesCmdDto) request;
                else
                    throw new RuntimeException("Could not correlate write attributes response to request");

                // Response and request records are paired by index, so the i-th response record
                // must name the same attribute id as the i-th request record or a RuntimeException
                // is thrown. A response with more records than its request fails at the get call
                // with an IndexOutOfBoundsException.
                for (int i = 0; i < resp.attributes.size(); i++) {
                    WriteAttributesResponseStatusRecordDto record = resp.attributes.get(i);
                    WriteAttributeRecordDto reqRecord = req.attributes.get(i);
                    if (reqRecord.id != record.getId())
                        throw new RuntimeException("Write attribute response records did not match request");
                    statuses.add(record.getStatus());
                    if (record.getStatus() == ZbStatus.SUCCESS) {
                        DEFAAttribute fresh = new DEFAAttribute(cmd.profile, cmd.endpoint, cmd.cluster, reqRecord.id, reqRecord.type, reqRecord.value);
                        dataModel.addOrUpdateAttribute(fresh, true);
                    }
                }
            }
        }
        //THIS *must* stay at the end of the response handling, as it may toss an exception and thereby skip
        //attribute handling if not.
        assertClusterSpecificCmdResponses(requests, responses);
        return statuses;
    }

    /**
     * Gives the caller flexible control over what commands to send at once
     *
     * @param client
     * @param dataModel
     * @param unitId
     * @param builder
     * @return a list of all zbstatuses in all read and write attribute responses
     * @throws ClientException
     */
    public static List<ZbStatus> sendCommandBundle(IBlockingClient client, ZigBeeDataModel dataModel, int unitId,
                                                   CommandBundleBuilder builder) throws ClientException {
        CommandBundleDto dto = builder.getDto();
        // An empty bundle is rejected before any network call is made.
        if (dto.getCmdCount() == 0)
            throw new IllegalArgumentException("Must send at least one command!");

        JsonRpcResponseDto<CommandBundleResponseDto> auxResponse = sendCommandBundlePriv(client, dataModel, unitId, dto);

        if (auxResponse.getError() != null) {
            // The error code is compared with the enum's ordinal: UNIT_OFFLINE becomes an HTTP 408
            // status exception and any other code a RuntimeException. When an error is present,
            // the result is never read.
            if (auxResponse.getError().getCode() == JsonRpcErrorCode.UNIT_OFFLINE.ordinal())
                throw new HttpStatusException(408);
            else
                throw new RuntimeException("Got an unexpected JSON RPC error in response: " + auxResponse.getError().getCode());
        }

        CommandBundleDto bundle = dto;
        CommandBundleResponseDto resultBundle = auxResponse.getResult();

        // The requests come from the DTO that was sent, so their order numbers match those echoed
        // in the responses.
        return handleOrderedCmdResponses(dataModel, bundle.getOrderedRequests(), resultBundle.getOrderedResponses());
    }

    public static JsonRpcResponseDto<CommandBundleResponseDto> sendCommandBundlePriv(IBlockingClient client, ZigBeeDataModel dataModel,
                                                                                     int unitId, CommandBundleDto bundle) throws ClientException {
        // The string names the remote method. The two anonymous TypeToken subclasses keep the full
        // generic envelope and result types, which erasure would otherwise drop before
        // deserialisation.
        JsonRpcDto<CommandBundleDto> dto = new JsonRpcDto<CommandBundleDto>("ZigBee.sendCommandBundle", bundle);
        TypeToken<JsonRpcResponseDto<CommandBundleResponseDto>> t1 = new TypeToken<JsonRpcResponseDto<CommandBundleResponseDto>>() {
        };
        TypeToken<CommandBundleResponseDto> t2 = new TypeToken<CommandBundleResponseDto>() {
        };

        try {
            return client.sendJsonRpcCommand(unitId, dto, t1, t2);
        } catch (ClientException ex) {
            // The model is marked stale before the exception is rethrown, so callers can tell it
            // may no longer reflect the unit; the original exception still propagates unchanged.
            dataModel.setStale(true);
            throw ex;
        }
    }

}
