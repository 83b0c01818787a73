/*
 * Holds one JSON-RPC 2.0 request, made of a method name, its params and an id. All of these are
 * fixed at construction, and jsonrpc is always "2.0".
 */
package com.zalsavo.link.dto;

import java.util.UUID;

public class JsonRpcDto<T> {
    public final String jsonrpc;
    private final String method;
    private final Object params;
    private final Object id;

    public JsonRpcDto(String method, Object params) {
        this.jsonrpc = "2.0";
        this.method = method;
        this.params = params;
        // With no id from the caller, a new random UUID string becomes the id, so replies can be
        // matched to this request.
        this.id = UUID.randomUUID().toString();
    }

    public JsonRpcDto(String method, Object params, Object id) {
        this.jsonrpc = "2.0";
        this.method = method;
        this.params = params;
        this.id = id;
    }

    public Object getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public Object getParams() {
        return params;
    }
}
