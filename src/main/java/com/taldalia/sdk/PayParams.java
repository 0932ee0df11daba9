/*
 * Plain holder the game fills with setters and hands to IPay.pay. Nothing is checked here, so
 * unset strings stay null and unset ints 0.
 */
package com.taldalia.sdk;

/**
 * One purchase as the game describes it. The price is in cents.
 */
public class PayParams {
    private String productId;
    private String channelProductId;
    private String productName;
    /**
     * As an int in cents, the largest price is 2,147,483,647, about 21.47 million whole units.
     */
    private int price;
    private String orderID;
    private String roleId;
    private String roleName;
    /**
     * An int here, while the roleCreate event sent through extEventFunc carries roleLevel as a
     * string.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String extension;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getChannelProductId() { return channelProductId; }
    public void setChannelProductId(String channelProductId) { this.channelProductId = channelProductId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
}
