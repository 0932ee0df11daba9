/*
 * A lazily created singleton joins the game, the channel plug-ins and the application. init stores
 * the activity and creates LuZhuUser and LuZhuPay, which getUser and getPay return. Plug-in
 * results come back through the four callback methods, which pass them to the listener if one is
 * set; onLoginResult also keeps the login_token. Activity lifecycle calls go to the
 * ActivityCallbackAdapter last set, a no-op one by default. The onApp* hooks keep the Application
 * and pass on to LuZhuApplication, which exists only after onAppAttachBaseContext, so that call
 * must come first.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.AssetsUtils;

import org.json.JSONObject;

/**
 * The fusion SDK core. The game sets its listener, calls init(activity) and then reaches the channel
 * plug-in through getUser() and getPay(); it forwards its activity's lifecycle here. The
 * application hooks (onApp*) come from TaldaLiaApplication.
 */
public class TaldaLiaSDK {
    private static TaldaLiaSDK instance;

    private Application application;
    private Activity context;
    private IApplicationListener appListener;
    /**
     * A no-op adapter by default, so lifecycle forwarding has a target before a plug-in registers
     * its own.
     */
    private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();
    /**
     * Only one listener is held; setListener replaces any earlier one.
     */
    private TaldaLiaSDKListener listener;
    private IUser user;
    private IPay pay;
    private String uToken;

    public static TaldaLiaSDK getInstance() {
        // Created on first call; later calls return the same object.
        if (instance == null) {
            instance = new TaldaLiaSDK();
        }
        return instance;
    }

    public void setListener(TaldaLiaSDKListener listener) {
        this.listener = listener;
    }

    /** Keeps the game's activity and creates the channel plug-ins; init's result reaches onResult. */
    public void init(Activity activity) {
        context = activity;
        // A second init replaces both plug-ins and the stored activity.
        user = new LuZhuUser(activity);
        pay = new LuZhuPay();
    }

    public IUser getUser() {
        return user;
    }

    public IPay getPay() {
        return pay;
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getChannelInfo() {
        // Needs the Application stored by onAppAttachBaseContext or onAppCreate; getCurrChannelId
        // and getSubChannelId each call this again.
        return AssetsUtils.getInstance().getFromAssets(application);
    }

    public int getCurrChannelId() {
        return getChannelInfo().getChannelId();
    }

    public int getSubChannelId() {
        return getChannelInfo().getSubChannelId();
    }

    /** The login_token of the last login result. */
    public String getUToken() {
        // Null until a login result arrives, and empty if that result has no login_token, since
        // optString falls back to "".
        return uToken;
    }

    public void onResult(int code, String msg) {
        // Logged even when no listener is set; the result is then dropped.
        TaldaLiaLog.d("onResult code=" + code + " msg=" + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(String result) {
        try {
            // {"uuid":"u1","login_token":"t9"} sets uToken to t9; if parsing fails uToken keeps
            // its old value, and the listener gets the raw string either way.
            uToken = new JSONObject(result).optString("login_token");
        } catch (Exception e) {
            TaldaLiaLog.e("login result: " + e);
        }
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onSwitchAccount() {
        if (listener != null) {
            listener.onSwitchAccount();
        }
    }

    public void onExtendedFunctionInterfaceResult(int code, boolean success, String data) {
        if (listener != null) {
            listener.onExtendedFunctionInterfaceResult(code, success, data);
        }
    }

    // Activity lifecycle: the game forwards each event to the callback the plug-in registered.
    public void setActivityCallback(ActivityCallbackAdapter callback) {
        // Must not be null: each forward below calls it without a check.
        activityCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) { activityCallback.onCreate(savedInstanceState); }
    public void onCreate() { activityCallback.onCreate(); }
    public void onRestart() { activityCallback.onRestart(); }
    public void onStart() { activityCallback.onStart(); }
    public void onResume() { activityCallback.onResume(); }
    public void onPause() { activityCallback.onPause(); }
    public void onStop() { activityCallback.onStop(); }
    public void onNewIntent(Intent intent) { activityCallback.onNewIntent(intent); }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    public void onBackPressed() { activityCallback.onBackPressed(); }
    public void onDestroy() { activityCallback.onDestroy(); }
    public void onConfigurationChanged(Configuration newConfig) { activityCallback.onConfigurationChanged(newConfig); }
    public void onWindowFocusChanged(boolean hasFocus) { activityCallback.onWindowFocusChanged(hasFocus); }
    public void onSaveInstanceState(Bundle outState) { activityCallback.onSaveInstanceState(outState); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    // Application hooks from TaldaLiaApplication, handed to the plug-in's LuZhuApplication.
    public void onAppAttachBaseContext(Application app, Context base) {
        application = app;
        // A new LuZhuApplication is made on each attach; the hooks below except the two getters
        // call appListener without a null check.
        appListener = new LuZhuApplication();
        appListener.onProxyAttachBaseContext(base);
    }

    public void onAppCreate(Application app) {
        // The Application is stored again here, overwriting the one from attach.
        application = app;
        appListener.onProxyCreate();
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        appListener.onProxyConfigurationChanged(newConfig);
    }

    public void onTerminate() {
        appListener.onProxyTerminate();
    }

    /** null until attach has created the plug-in. */
    public Resources onAppgetResources() {
        return appListener == null ? null : appListener.onProxyGetResource();
    }

    /**
     * Null before attach, otherwise whatever the plug-in returns for that service name.
     */
    public Object onAppgetSystemService(String name) {
        return appListener == null ? null : appListener.onProxyGetSystemService(name);
    }
}
