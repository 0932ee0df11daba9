package com.zaldenia.sdk.common.mvp.view;

/**
 * What a presenter reports back to its screen.
 */
public interface IView {
    void onSuccueesData(int code, String msg, Object data, String typeData);

    void failData(int code, String msg, String typeData);

    void onCompleted(String typeData);

    void dismissDialog();

    void noNetwork(String type);
}
