package com.tellaza.defa.model;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

@Keep public class DEFAUser {

    /* The user's id, not serialized */
    private int id;

    /* The user's provided email */
    @Expose private String email;

    /* The user's provided password */
    @Expose private String password;

    /* Whether the user is a remembered user */
    @Expose private boolean remember;

    /* The user's username */
    @Expose private String username;

    /* Default constructor */
    public DEFAUser() { }

    /* Gson to JSON String, exposed fields only. */
    @Override
    public String toString() {
        GsonBuilder builder = new GsonBuilder();
        // Only @Expose fields are written, so id never appears in this output.
        builder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = builder.create();
        return gson.toJson(this);
    }

    /* Gson to JSON String with nulls. */
    public String serializeNulls() {
        GsonBuilder builder = new GsonBuilder();
        // Unlike toString, this builder does not filter by @Expose, so id is included and null
        // fields are written as JSON null.
        builder.serializeNulls();
        Gson gson = builder.create();
        return gson.toJson(this);
    }

    /* Gson to POJO. */
    public static DEFAUser fromJson(String json) {
        // A plain Gson fills every field found in the JSON, including id; a null input returns
        // null.
        Gson gson = new Gson();
        return gson.fromJson(json, DEFAUser.class);
    }

    /* Whether the user has a non-empty email and password set. */
    public boolean hasEmailAndPassword() {
        // A whitespace-only email or password still counts as set.
        return !(this.email == null || this.email.isEmpty() || this.password == null || this.password.isEmpty());
    }

    /* Property getters/setters */
    public String getEmail() { return email; }
    public String getPassword() { return password; }
    public String getUsername() { return username; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public void setUsername(String username) { this.username = username; }
    public void setPassword(String password) { this.password = password; }
    public void setEmail(String email) { this.email = email; }
    public void setRemember(boolean remember) { this.remember = remember; }
}
