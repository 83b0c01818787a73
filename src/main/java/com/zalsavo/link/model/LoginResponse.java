/*
 * Holds the outcome of a login: a response code with its message, a timestamp, the granted roles
 * and a result string, all set by the constructor and only read through getters.
 */
package com.zalsavo.link.model;

import androidx.annotation.NonNull;

import com.zalsavo.link.enums.RoleAuthority;

import java.util.Date;
import java.util.List;

public class LoginResponse
{
    protected ResponseCode code;
    protected String message;
    protected Date timestamp;
    protected List<RoleAuthority> roles;
    protected String result;

    public LoginResponse (ResponseCode Code, String Message, Date Timestamp, List<RoleAuthority> Roles, String Result)
    {
        this.code = Code;
        this.message = Message;
        this.timestamp = Timestamp;
        this.roles = Roles;
        this.result = Result;
    }

    public @NonNull ResponseCode getCode ()
    {
        return this.code;
    }

    public @NonNull String getMessage ()
    {
        return this.message;
    }

    public String getResult ()
    {
        return this.result;
    }

    public @NonNull List<RoleAuthority> getRoles ()
    {
        // Returns the stored list itself rather than a copy, so changes made by the caller show up
        // in this response.
        return this.roles;
    }

    public @NonNull Date getTimestamp ()
    {
        return this.timestamp;
    }

    public enum ResponseCode {
        None,
        Info,
        Warn,
        MustUpgrade
    }
}
