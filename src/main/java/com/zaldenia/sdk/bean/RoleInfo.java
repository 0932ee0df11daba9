/*
 * A role holder that SPGameSdk.setRoleInfo stores and that reportRoleData and loginHistroy turn
 * into request parameters named after its fields.
 */
package com.zaldenia.sdk.bean;

/** The game role reported to the server; type 1 = entered a server, 2 = created. */
public class RoleInfo {
    private String server_id, server_name, role_level, role_id, role_name;
    /**
     * type is an int, so toParams sends it as its decimal string, and a role whose type was never
     * set is sent with type 0.
     */
    private int type;

    public String getServer_id() { return server_id; }
    public void setServer_id(String server_id) { this.server_id = server_id; }
    public String getServer_name() { return server_name; }
    public void setServer_name(String server_name) { this.server_name = server_name; }
    public void setRole_level(String role_level) { this.role_level = role_level; }
    public String getRole_id() { return role_id; }
    public void setRole_id(String role_id) { this.role_id = role_id; }
    public String getRole_name() { return role_name; }
    public void setRole_name(String role_name) { this.role_name = role_name; }
    public void setType(int type) { this.type = type; }
}
