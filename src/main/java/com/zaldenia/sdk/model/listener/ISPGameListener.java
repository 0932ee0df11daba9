package com.zaldenia.sdk.model.listener;

/** Results of SPGameSdk.init (and of loadData). */
public interface ISPGameListener {
    void successInit();

    void failInit();

    void paySuccess();

    void payFail();
}
