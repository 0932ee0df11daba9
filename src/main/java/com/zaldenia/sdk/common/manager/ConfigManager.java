/*
 * Both getters call load, which parses the sp_config.json asset once under a lock and maps the
 * same JSON onto two objects, SdkParam and ApkInfo, by field name. The file is opened through
 * SPGameSdk's application, so that application must be set before the first getter call.
 * isNetWorkDialog is separate from the config: it asks ConnectivityManager whether the active
 * network is connected.
 */
package com.zaldenia.sdk.common.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zaldenia.sdk.SPGameSdk;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/** The SDK settings of assets/sp_config.json, read once. */
public enum ConfigManager {
    CONFIG_MANAGER;

    private SdkParam sdkParam;
    private ApkInfo apkInfo;

    /** True when a network connection is up. */
    public boolean isNetWorkDialog(Context context) {
        // A missing service and the absence of an active network both give false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public SdkParam getSdkParam() {
        load();
        return sdkParam;
    }

    public ApkInfo getApkInfo() {
        load();
        return apkInfo;
    }

    private synchronized void load() {
        // sdkParam doubles as the loaded flag; apkInfo is assigned just before it, so both are
        // present once it is non-null.
        if (sdkParam != null) return;
        try (Reader in = new InputStreamReader(SPGameSdk.GAME_SDK.getApplication().getAssets().open("sp_config.json"), StandardCharsets.UTF_8)) {
            JsonElement json = JsonParser.parseReader(in);
            // Each class takes only the keys it declares from the one parsed tree, so a single
            // file serves both.
            apkInfo = new Gson().fromJson(json, ApkInfo.class);
            sdkParam = new Gson().fromJson(json, SdkParam.class);
        } catch (Exception e) {
            // Any failure, including a null application, becomes an IllegalStateException and
            // leaves sdkParam null, so the next getter call tries again.
            throw new IllegalStateException("sp_config.json unreadable", e);
        }
    }

    public static class SdkParam {
        /**
         * The fields match the JSON keys; api_server, for example, supplies the base URL to which
         * HttpConfig appends request paths.
         */
        private String app_id, game_id, app_key, api_server, version_name, appsflyer_key;

        public String getmAppID() { return app_id; }
        public String getGameId() { return game_id; }
        public String getAppKey() { return app_key; }
        public String getApiServer() { return api_server; }
        public String getVersionName() { return version_name; }
        public String getAppsFlyerKey() { return appsflyer_key; }
    }

    public static class ApkInfo {
        private String package_version, package_code;

        public String getPackageVersion() { return package_version; }
        public String getPackageCode() { return package_code; }
    }
}
