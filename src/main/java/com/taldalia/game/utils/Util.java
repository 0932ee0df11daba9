/*
 * Writes the password under the key password in the private lelan_sdk preferences; apply() saves
 * in the background, so the call returns before the write is on disk.
 */
package com.taldalia.game.utils;

import android.content.Context;

public class Util {

    public static final String SP_NAME = "lelan_sdk";
    public static final String KEY_PASSWORD = "password";

    /**
     * Saves the account's new password in shared preferences.
     */
    public static void changeSharePreferencesPassword(Context context, String password) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_PASSWORD, password).apply();
    }
}
