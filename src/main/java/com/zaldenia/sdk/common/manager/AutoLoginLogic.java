/*
 * Keeps the saved credentials in a private preferences file; SPGameSdk.login reads them to sign in
 * with account and password, and logOut clears them.
 */
package com.zaldenia.sdk.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldenia.sdk.SPGameSdk;

/** The account and password (MD5) the next login signs in with. */
public class AutoLoginLogic {

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences("sp_auto_login", Context.MODE_PRIVATE);
    }

    /** Saves the password for the signed-in account. */
    public void saveAutoLoginPassword(String md5) {
        // The account comes from the token store, so this must run after a login answer has saved
        // it; otherwise an empty account is stored next to the password.
        Context context = SPGameSdk.GAME_SDK.getApplication();
        sp(context).edit().putString("account", SPGameSdk.GAME_SDK.getTokenLogic().getAccount(context))
                .putString("password", md5).apply();
    }

    public void clearAutoLogin(Context context) {
        // Clears both keys, so getAccount and getPassword return empty strings afterwards.
        sp(context).edit().clear().apply();
    }

    public String getAccount(Context context) {
        return sp(context).getString("account", "");
    }

    public String getPassword(Context context) {
        return sp(context).getString("password", "");
    }
}
