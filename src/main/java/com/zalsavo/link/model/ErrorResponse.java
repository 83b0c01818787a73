/*
 * Carries a server error as an error code, a default message and a payload of any type, all fixed
 * at construction and only read afterwards.
 */
package com.zalsavo.link.model;

@Deprecated public class ErrorResponse
{
    protected ErrorCode errorCode;
    protected String defaultMessage;
    /**
     * Typed as Object, so a caller must check and cast the payload to whatever type goes with the
     * error code.
     */
    protected Object errorData;

    public ErrorResponse (ErrorCode ErrorCode, String DefaultMessage, Object ErrorData)
    {
        this.errorCode = ErrorCode;
        this.defaultMessage = DefaultMessage;
        this.errorData = ErrorData;
    }

    public String getDefaultMessage ()
    {
        return this.defaultMessage;
    }

    public ErrorCode getErrorCode ()
    {
        return this.errorCode;
    }

    public Object getErrorData ()
    {
        return this.errorData;
    }

    public enum ErrorCode {
        Unspecified,
        DuplicateRecipients,
        OldPasswordIncorrect,
        NewPasswordInvalid,
        TooManyLoginAttempts,
    }
}
