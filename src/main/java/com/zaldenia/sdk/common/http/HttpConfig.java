package com.zaldenia.sdk.common.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.common.manager.TokenLogic;

import java.util.HashMap;
import java.util.Map;

import net.HttpRequest;
import net.ResponseCallback;

/** The channel server's address and the requests made to it. */
public enum HttpConfig {
    HttpConfig;

    private final Gson gson = new Gson();

    public Gson getGson() {
        return gson;
    }

    public String getApiServerUrl() {
        return ConfigManager.CONFIG_MANAGER.getSdkParam().getApiServer();
    }

    /** POSTs params plus the app's and the signed-in account's keys to path under the API server. */
    public void post(String path, Map<String, Object> params, ResponseCallback callback) {
        Context context = SPGameSdk.GAME_SDK.getApplication();
        TokenLogic token = SPGameSdk.GAME_SDK.getTokenLogic();
        Map<String, Object> all = new HashMap<>();
        all.put("app_id", ConfigManager.CONFIG_MANAGER.getSdkParam().getmAppID());
        all.put("game_id", ConfigManager.CONFIG_MANAGER.getSdkParam().getGameId());
        all.put("uuid", token.getUuid(context));
        all.put("login_token", token.getLoginToken(context));
        if (params != null) all.putAll(params);
        new HttpRequest(getApiServerUrl() + path, all, callback).execute();
    }

    /** A bean's fields as request parameters. */
    public Map<String, Object> toParams(Object bean) {
        Map<String, Object> map = new HashMap<>();
        if (bean != null)
            for (Map.Entry<String, JsonElement> e : gson.toJsonTree(bean).getAsJsonObject().entrySet())
                map.put(e.getKey(), e.getValue().getAsString());
        return map;
    }

    /** The server's answer as an object, or null when there is none. */
    public static JsonObject parse(String body) {
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** The answer's code; -1 when there is no answer. */
    public static int code(JsonObject answer) {
        return answer == null ? -1 : answer.get("code").getAsInt();
    }
}
