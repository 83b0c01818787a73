/*
 * Extends the link User with a mutable autologin flag and a setter that replaces the roles list.
 */
package com.tellaza.defa.model;

import java.util.List;

public final class User extends com.zalsavo.link.model.User {

    public User(String username, String password, boolean success, List roles, boolean autologin) {
        super(username, password, success, roles);
        this.autologin = autologin;
    }
    public boolean autologin;
    /**
     * True only when both credentials are non-null and non-empty; one blank field gives false.
     */
    public final boolean hasUsernameAndPassword() { return (username != null && !username.isEmpty() && password != null && !password.isEmpty()); }
    public final void setRoles(List roles) { this.roles = roles; }
}
