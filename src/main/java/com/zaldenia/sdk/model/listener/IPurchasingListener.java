/*
 * Purchase outcomes: success and fail, plus makeUpsuccess and makeUpFail.
 */
package com.zaldenia.sdk.model.listener;

/** Results of SPGameSdk.purchasing. */
public interface IPurchasingListener {
    void success();

    void fail();

    void makeUpsuccess();

    void makeUpFail();
}
