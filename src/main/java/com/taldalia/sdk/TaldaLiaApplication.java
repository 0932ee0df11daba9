/*
 * Application subclass that keeps itself as a static instance and forwards its lifecycle callbacks
 * to TaldaLiaSDK. Assets and plugins are set up in attachBaseContext. getResources and
 * getSystemService return what the SDK supplies and fall back to the framework's own value when
 * the SDK gives null.
 */
package com.taldalia.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.utils.AssetsUtils;

/**
 * 核心模块 - application 简易管理器
 */
public class TaldaLiaApplication extends Application {
    private static TaldaLiaApplication instance;

    /**
     * Throws until onCreate has run, so callers that reach it earlier, including during
     * attachBaseContext, get a NullPointerException.
     */
    public static TaldaLiaApplication getInstance(){
        if(instance == null) {
            throw new NullPointerException("TaldaLiaApplication 尚未初始化");
        }else{
            return instance;
        }

    }

    public TaldaLiaApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set before onAppCreate, so SDK code run from onAppCreate can call
        // getInstance.
        instance = this;
        Log.d("TaldaLiaSDK", "TaldaLiaApplication instance = " + instance);
        TaldaLiaSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so TaldaLiaSDK is reached here while instance is
        // still null. Plugins attach even if the SDK step threw.
        super.attachBaseContext(base);
        try {
            Log.d("TaldaLiaSDK", "base="+base+"------this="+this);
            // Assets are read from base before the SDK attach step.
            AssetsUtils.getInstance().getFromAssets(base);	//初始化AssetsUtils
            TaldaLiaSDK.getInstance().onAppAttachBaseContext(this, base);
        } catch (Exception e) {
            Log.d("TaldaLiaSDK", "exception="+e);
        }

        TaldaLiaPlugins.getInstance().onAppAttach(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            Log.d("TaldaLiaSDK", "newConfig="+newConfig);
            TaldaLiaSDK.getInstance().onAppConfigurationChanged(this, newConfig);
        } catch (Exception e) {
            Log.d("TaldaLiaSDK", "exception="+e);
        }
    }

    @Override
    public void onTerminate() {
        // The SDK is notified before the framework's own onTerminate runs.
        TaldaLiaSDK.getInstance().onTerminate();
        super.onTerminate();
    }

    @Override
    public Resources getResources() {
        // onAppgetResources may be called twice; any non-null value overrides
        // super.getResources().
        return null != TaldaLiaSDK.getInstance().onAppgetResources()
                ? TaldaLiaSDK.getInstance().onAppgetResources() : super.getResources();
    }

    @Override
    public Object getSystemService(String name) {
        // The same pattern applies per service name: a null from the SDK means the framework
        // supplies that service.
        return null != TaldaLiaSDK.getInstance().onAppgetSystemService(name)
                ? TaldaLiaSDK.getInstance().onAppgetSystemService(name) : super.getSystemService(name);
    }


}
