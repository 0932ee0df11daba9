package com.zaldenia.sdk.model.listener;

/** Result of SPGameSdk.playReviews. */
public interface IPlayReviews {
    void reviewSuccess();

    void reviewFail();
}
