/*
 * One private preferences file holds every plain value of the init and login answers as strings,
 * keyed by the server's names. save copies the values in, and the getters read them back with an
 * empty string for anything missing. The int getters turn a missing or non-numeric value into 0.
 * clearToken removes only the login keys, so other stored values survive a logout.
 */
package com.zaldenia.sdk.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The token store: what the server answered at login (and init), kept in shared preferences. */
public class TokenLogic {
    /**
     * clearToken removes only these keys; anything else that save stored, such as an fcm_token or
     * init_switch, stays if present.
     */
    private static final String[] LOGIN_KEYS = {"uuid", "login_token", "access_token", "account", "login_type",
            "bind_email", "services_account", "login_code", "account_type", "web_url"};

    /**
     * Carries only services_account, which is read fresh from preferences on each getUserInfo
     * call.
     */
    public static class UserInfo {
        public String services_account;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences("sp_token", Context.MODE_PRIVATE);
    }

    private String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    /** Stores every plain value of the server's data object. */
    public void save(Context context, JsonObject data) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Objects, arrays and JSON null are skipped, and numbers and booleans are kept in string
        // form; for example, {"uuid":123,"user":{}} stores uuid as 123 and leaves user out. Keys
        // missing from the answer keep their old values.
        for (Map.Entry<String, JsonElement> e : data.entrySet())
            if (e.getValue().isJsonPrimitive()) editor.putString(e.getKey(), e.getValue().getAsString());
        // apply writes to disk in the background, but the in-memory values change at once.
        editor.apply();
    }

    public void clearToken(Context context) {
        SharedPreferences.Editor editor = sp(context).edit();
        for (String key : LOGIN_KEYS) editor.remove(key);
        editor.apply();
    }

    public String getAccount(Context context) { return get(context, "account"); }

    /**
     * A missing value reads as an empty string, which toInt turns into 0.
     */
    public int getLoginType(Context context) { return toInt(get(context, "login_type")); }

    public String getBindEmail(Context context) { return get(context, "bind_email"); }

    public void setBindEmail(Context context, String email) {
        sp(context).edit().putString("bind_email", email).apply();
    }

    public UserInfo getUserInfo(Context context) {
        UserInfo info = new UserInfo();
        info.services_account = get(context, "services_account");
        return info;
    }

    public String getFcmToken(Context context) { return get(context, "fcm_token"); }

    public int getInitSwitch(Context context) { return toInt(get(context, "init_switch")); }

    public String getUuid(Context context) { return get(context, "uuid"); }

    public String getUuidString(Context context) { return get(context, "uuid"); }

    public String getWebUrl(Context context) { return get(context, "web_url"); }

    public String getLoginToken(Context context) { return get(context, "login_token"); }

    public String getAccessToken(Context context) { return get(context, "access_token"); }

    public String getLoginCode(Context context) { return get(context, "login_code"); }

    public String getAccountType(Context context) { return get(context, "account_type"); }

    /**
     * Integer.parseInt throws NumberFormatException for an empty or non-numeric string, so those
     * cases map to 0, while 12 parses to 12.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
