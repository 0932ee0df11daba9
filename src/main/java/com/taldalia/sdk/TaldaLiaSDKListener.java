package com.taldalia.sdk;

/**
 * The game's one listener for what the channel plug-in reports through TaldaLiaSDK.
 */
public interface TaldaLiaSDKListener {
    /** Init and other plain results, e.g. (1, "init success"). */
    void onResult(int code, String msg);

    /** A login: {"uuid":"...","login_token":"..."}. */
    void onLoginResult(String result);

    /** The account was logged out or switched; the game returns to its login. */
    void onSwitchAccount();

    /** The answer to IUser.extendedFunctionInterface under the code that asked for it. */
    void onExtendedFunctionInterfaceResult(int code, boolean success, String data);
}
