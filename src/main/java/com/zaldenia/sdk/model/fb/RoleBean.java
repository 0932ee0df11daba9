package com.zaldenia.sdk.model.fb;

/** The role whose Facebook activities are asked for. */
public class RoleBean {
    private String role_id, role_name, server_id;

    public void setRole_id(String role_id) { this.role_id = role_id; }
    public void setRole_name(String role_name) { this.role_name = role_name; }
    public void setServer_id(String server_id) { this.server_id = server_id; }
}
