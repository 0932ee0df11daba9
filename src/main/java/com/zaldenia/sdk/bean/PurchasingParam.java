/*
 * A write-only order holder: the game sets its string fields, and HttpConfig.toParams turns them
 * into parameters named after the fields for the pay/order request.
 */
package com.zaldenia.sdk.bean;

/** The order a game asks to pay; sent to the server as it is. */
public class PurchasingParam {
    /**
     * Amount and level are strings as well, so they are sent exactly as the game formats them; for
     * example, 0.99 stays 0.99.
     */
    private String amount, game_order_id, game_role_id, game_role_name, game_role_level;
    private String goods_id, goods_name, server_id, server_name, extension;

    public void setAmount(String amount) { this.amount = amount; }
    public void setGame_order_id(String game_order_id) { this.game_order_id = game_order_id; }
    public void setGame_role_id(String game_role_id) { this.game_role_id = game_role_id; }
    public void setGame_role_name(String game_role_name) { this.game_role_name = game_role_name; }
    public void setGame_role_level(String game_role_level) { this.game_role_level = game_role_level; }
    public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
    public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
    public void setServer_id(String server_id) { this.server_id = server_id; }
    public void setServer_name(String server_name) { this.server_name = server_name; }
    /**
     * extension is passed through without being read here; fields left unset are omitted from the
     * request.
     */
    public void setExtension(String extension) { this.extension = extension; }
}
