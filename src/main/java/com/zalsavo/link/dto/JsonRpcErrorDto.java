/*
 * Keeps one decoded error of a response in final fields set once by the constructor; callers read
 * the code and message through the two getters.
 */
package com.zalsavo.link.dto;

/**
 * The error member of a JSON-RPC response: {"code":int,"message":text,"data":any}.
 */
public class JsonRpcErrorDto {
    private final int code;
    private final String message;
    private final Object data;

    public JsonRpcErrorDto(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
