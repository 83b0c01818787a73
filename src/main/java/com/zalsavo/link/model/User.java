/*
 * Keeps the login details of one user (username, password, remember-me choice and role list) and
 * answers whether the user holds a given role.
 */
package com.zalsavo.link.model;

import androidx.annotation.NonNull;

import com.zalsavo.link.enums.RoleAuthority;

import java.util.List;

public class User
{
    protected String password;
    protected boolean rememberMe;
    protected String username;
    protected List<RoleAuthority> roles;

    public User (String Username, String Password, boolean RememberMe, @NonNull List<RoleAuthority> Roles)
    {
        // The three scalar values pass through their setters, while the role list is kept as given
        // without a copy, so later changes to that list change this user's roles.
        this.setPassword(Password);
        this.setRememberMe(RememberMe);
        this.setUsername(Username);
        this.roles = Roles;
    }

    public String getPassword ()
    {
        return this.password;
    }

    public boolean getRememberMe ()
    {
        return this.rememberMe;
    }

    public @NonNull List<RoleAuthority> getRoles ()
    {
        return this.roles;
    }

    public String getUsername ()
    {
        return this.username;
    }

    public boolean hasRole (RoleAuthority desiredRole)
    {
        // Uses List.contains, which compares by equals; an empty role list gives false for every
        // role.
        return this.roles.contains(desiredRole);
    }

    public void setPassword (String Password)
    {
        this.password = Password;
    }

    public void setRememberMe (boolean RememberMe)
    {
        this.rememberMe = RememberMe;
    }

    public void setUsername (String Username)
    {
        this.username = Username;
    }
}
