/*
 * Holds one JSON-RPC 2.0 reply: a typed result or an error, plus the id of the request it answers.
 * The constructors that take a JsonRpcDto copy that request's id, so the reply carries the same id
 * the request was sent with.
 */
package com.zalsavo.link.dto;

public class JsonRpcResponseDto<T> {
    public final String jsonrpc;
    private final T result;
    private final JsonRpcErrorDto error;
    private final Object id;

    public JsonRpcResponseDto(T result, JsonRpcErrorDto error, Object id) {
        this.jsonrpc = "2.0";
        this.result = result;
        this.error = error;
        this.id = id;
    }

    public JsonRpcErrorDto getError() {
        return error;
    }

    public Object getId() {
        return id;
    }

    public String getJsonrpc() {
        return "2.0";
    }

    public T getResult() {
        return result;
    }

    /**
     * Error-only reply: result is fixed to null.
     */
    public JsonRpcResponseDto(JsonRpcErrorDto error, Object id) {
        this.jsonrpc = "2.0";
        this.result = null;
        this.error = error;
        this.id = id;
    }

    /**
     * Success-only reply: error is fixed to null.
     */
    public JsonRpcResponseDto(T result, Object id) {
        this.jsonrpc = "2.0";
        this.result = result;
        this.error = null;
        this.id = id;
    }

    /**
     * Delegates to the error-and-id constructor; request must be non-null because its getId is
     * called before delegation.
     */
    public JsonRpcResponseDto(JsonRpcErrorDto error, JsonRpcDto request) {
        this(error, request.getId());
    }

    public JsonRpcResponseDto(T result, JsonRpcDto request) {
        this(result, request.getId());
    }
}
