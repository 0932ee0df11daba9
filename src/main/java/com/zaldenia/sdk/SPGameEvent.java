/*
 * Each event method builds a one-entry map and logs it as an AppsFlyer in-app event through the
 * private send helper; afPurchase instead builds its five-entry purchase map itself. The methods
 * that take no Context fall back to the application kept by SPGameSdk, so that application must be
 * set before they run. isLog reads the log switch from the init data that SPGameSdk.loadData
 * stores.
 */
package com.zaldenia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/** The game's attribution events, sent through AppsFlyer. */
public enum SPGameEvent {
    /**
     * The sole constant, so callers reach these methods as SPGameEvent.SPEVENT.
     */
    SPEVENT;

    public void afCreaterole(String value) {
        send(null, "af_create_role", "af_content", value);
    }

    public void afLevelAchieved(String level) {
        send(null, "af_level_achieved", "af_level", level);
    }

    public void afTurorialCompletion(String value) {
        send(null, "af_tutorial_completion", "af_content", value);
    }

    public void afAchievementUnlocked(String value) {
        send(null, "af_achievement_unlocked", "af_content", value);
    }

    public void afSubscribe(String level) {
        send(null, "af_subscribe", "af_level", level);
    }

    public void afFirstpay(String level) {
        send(null, "af_first_purchase", "af_level", level);
    }

    public void afDailycheck(String value) {
        send(null, "af_daily_check", "af_content", value);
    }

    /**
     * Passes context straight to logEvent without the application fallback in send; the amount
     * goes under af_revenue as the given string, unchanged.
     */
    public void afPurchase(Context context, String amount, String orderId, String productName, String productId, String currency) {
        Map<String, Object> values = new HashMap<>();
        values.put("af_revenue", amount);
        values.put("af_order_id", orderId);
        values.put("af_content_type", productName);
        values.put("af_content_id", productId);
        values.put("af_currency", currency);
        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", values);
    }

    /**
     * The event name also serves as the af_content value; for example, gameLoadingEvent(ctx,
     * "load_done") logs load_done with af_content=load_done.
     */
    public void gameLoadingEvent(Context context, String eventName) {
        send(context, eventName, "af_content", eventName);
    }

    public void startPlayGame(Context context) {
        send(context, "af_play_start_game", "af_content", "start");
    }

    public void gamePlayingEvent(Context context, String level, String eventName) {
        send(context, eventName, "af_level", level);
    }

    /** Whether the init data turned logging on. */
    public boolean isLog() {
        // Returns false before any init data has arrived and whenever log_on is anything other
        // than the string 1; TextUtils.equals treats a null log_on as unequal.
        return SPGameSdk.GAME_SDK.getInitBean() != null && TextUtils.equals(SPGameSdk.GAME_SDK.getInitBean().getLog_on(), "1");
    }

    /**
     * A null context selects the application from SPGameSdk, which stays null until SGApp.onCreate
     * has run.
     */
    private void send(Context context, String eventName, String key, String value) {
        Map<String, Object> values = new HashMap<>();
        values.put(key, value);
        AppsFlyerLib.getInstance().logEvent(context == null ? SPGameSdk.GAME_SDK.getApplication() : context, eventName, values);
    }
}
