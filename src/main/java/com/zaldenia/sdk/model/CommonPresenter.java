/*
 * Sends the account actions of the SDK's screens as POSTs through HttpConfig. Each call is tagged
 * with a typeData string, and the view uses that tag to tell the answers apart, since every action
 * reports through the same IView methods.
 */
package com.zaldenia.sdk.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.zaldenia.sdk.CodeType;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.mvp.view.IView;

import java.util.Map;

/**
 * Account calls of the SDK's screens. Each answer reaches the view on the main thread as
 * onSuccueesData(code, msg, data, typeData) then onCompleted(typeData); no answer gives failData(-1, ...).
 */
public class CommonPresenter {
    private final IView view;

    /**
     * The context is not kept; only the view receives answers.
     */
    public CommonPresenter(IView view, Context context) {
        this.view = view;
    }

    public void userPolicy() {
        request("user/policy", null, "userPolicy");
    }

    public void chagePassword(Map<String, Object> params) {
        request("user/password", params, "chagePassword");
    }

    public void logOut() {
        request("user/logout", null, "logOut");
    }

    public void deleteAccount(Map<String, Object> params) {
        request("user/delete", params, "deleteAccount");
    }

    /** params: "email", "password" (MD5). */
    public void bindEmail(Map<String, Object> params) {
        request("user/bindEmail", params, "bindEmail");
    }

    private void request(String path, Map<String, Object> params, final String typeData) {
        HttpConfig.HttpConfig.post(path, params, body -> {
            JsonObject answer = HttpConfig.parse(body);
            // A body that does not parse gives failData with code -1. No onCompleted call follows
            // in that case.
            if (answer == null) {
                view.failData(-1, CodeType.COMMON_TYPE.getCodeType(-1), typeData);
                return;
            }
            // The answer is expected to carry a "msg" field. data is passed on as the raw JSON
            // element, so the view must convert it itself.
            view.onSuccueesData(HttpConfig.code(answer), answer.get("msg").getAsString(), answer.get("data"), typeData);
            view.onCompleted(typeData);
        });
    }
}
