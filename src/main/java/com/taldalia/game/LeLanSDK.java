package com.taldalia.game;

import android.app.Activity;

import com.taldalia.game.bean.LoginData;

/**
 * Entry of the LeLan pieces: holds the game's activity and the signed-in account.
 */
public class LeLanSDK {

    private static LeLanSDK instance;

    private Activity context;
    private LoginData loginData = new LoginData();

    private LeLanSDK() {
    }

    public static synchronized LeLanSDK getInstance() {
        if (instance == null) {
            instance = new LeLanSDK();
        }
        return instance;
    }

    /**
     * The game hands over its activity; the floating button and its menu work in it.
     */
    public void setContext(Activity activity) {
        this.context = activity;
    }

    public Activity getContext() {
        return context;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    /**
     * Forgets the signed-in account's login data. The saved password stays for the next sign-in
     * (after ChangePasswordBack it holds the new one).
     */
    public void onSwitch(Activity activity) {
        loginData = new LoginData();
    }
}
