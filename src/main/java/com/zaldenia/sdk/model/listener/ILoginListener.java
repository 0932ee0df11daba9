package com.zaldenia.sdk.model.listener;

/** Results of SPGameSdk.login, and the logout of the signed-in account. */
public interface ILoginListener {
    void loginSuccess(String uuid, String token);

    void loginFail();

    void loginClose();

    void logOut();

    void resultBindEmailSuccess();

    void resultBindEmailFail();
}
