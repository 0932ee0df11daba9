/*
 * Bridges Unity game code to the SYMonitorCrash reporter through static methods, each working on
 * SYMonitorCrash.getInstance(). init hands the reporter the application of
 * UnityPlayer.currentActivity and registers a callback that sends "1" or "0" to the Unity object
 * "HitBug", method "OnMsg", depending on the callback's boolean. The other methods log through
 * Utils and then forward a custom JSON payload, error reports or an account id to the same
 * reporter.
 */
package com.taldalia.hitbug;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import xcrash.SYMonitorCrash;
import xcrash.SYMonitorCrashCallBack;

public class HitBug {
    public static void init() {
        Utils.log("init");
        SYMonitorCrash.getInstance().init(UnityPlayer.currentActivity.getApplication(), new SYMonitorCrashCallBack() {
            @Override
            public void crashCallBack(String s, String s1, boolean b) {
                UnityPlayer.UnitySendMessage("HitBug", "OnMsg", b ? "1" : "0");
            }
        });
    }

    public static void sendCustomMsg(String key, String value, String name) {
        Utils.log("sendCustomMsg");
        try {
            // The payload is one JSON object with key, value and name fields, sent as a string; a
            // JSONException skips the send silently.
            JSONObject expandJson = new JSONObject();
            expandJson.put("key", key);
            expandJson.put("value", value);
            expandJson.put("name", name);
            SYMonitorCrash.getInstance().setExpandJson(expandJson.toString(), 2);
        } catch (JSONException ignore) {
        }
    }

    public static void sendErrorMsg(String e, String stack, String logs) {
        Utils.log("sendErrorMsg");
        SYMonitorCrash.getInstance().sendErrorMessage(UnityPlayer.currentActivity, e, stack, logs);
    }

    /**
     * Same path as the three-argument overload, with an error type passed ahead of the message.
     */
    public static void sendErrorMsg(String errorType, String e, String stack, String logs) {
        Utils.log("sendErrorMsg with type");
        SYMonitorCrash.getInstance().sendErrorMessage(UnityPlayer.currentActivity, errorType, e, stack, logs);
    }

    public static void setAccount(String accountId) {
        Utils.log("setAccount : " + accountId);
        SYMonitorCrash.getInstance().setAccountId(accountId);
    }

    public static void showLog() {
        Utils.showLog();
    }
}
