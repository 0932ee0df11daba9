package com.taldalia.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK config read from assets/taldalia_config.json.
 */
public class SDKParams {
    private final JSONObject json;

    public SDKParams(JSONObject json) {
        this.json = json;
    }

    public int getChannelId() {
        return json.optInt("channelId");
    }

    public int getSubChannelId() {
        return json.optInt("subChannelId");
    }

    /** Class names of the extension plug-ins. */
    public JSONArray getPlugins() {
        return json.optJSONArray("plugins");
    }
}
