package com.zalsavo.link.dto.jsonrpc.command.bundle;

/**
 * One command of a bundle, or its response, addressed by profile, endpoint and cluster. The
 * order pairs a response with its request and sorts both.
 */
public abstract class OrderedCmdDto implements Comparable<OrderedCmdDto> {
    public final int profile;
    public final int endpoint;
    public final int cluster;
    public final int order;

    protected OrderedCmdDto(int profile, int endpoint, int cluster, int order) {
        this.profile = profile;
        this.endpoint = endpoint;
        this.cluster = cluster;
        this.order = order;
    }

    @Override
    public int compareTo(OrderedCmdDto other) {
        return Integer.compare(order, other.order);
    }
}
