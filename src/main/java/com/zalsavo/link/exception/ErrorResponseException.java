package com.zalsavo.link.exception;

import com.zalsavo.link.dto.JsonRpcErrorDto;
import com.zalsavo.link.model.ErrorResponse;

public class ErrorResponseException extends Exception {

    private final JsonRpcErrorDto error;

    public ErrorResponseException(JsonRpcErrorDto errorResponse) {
        this.error = errorResponse;
    }

    /**
     * Gets the error response which contains some details about the error.
     * @return error response
     */
    public JsonRpcErrorDto getErrorResponse() {
        return error;
    }

    @Deprecated
    public ErrorResponseException(ErrorResponse errorResponse) {
        // The error code becomes the enum's ordinal, so reordering that enum's constants changes
        // the code carried by this exception.
        this.error = new JsonRpcErrorDto(errorResponse.getErrorCode().ordinal(), errorResponse.getDefaultMessage(), errorResponse.getErrorData());
    }

}
