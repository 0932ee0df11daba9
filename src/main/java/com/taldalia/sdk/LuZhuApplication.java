/*
 * Application proxy hooks that keep the base context in a static field and, on create, start SGApp
 * with the application held by TaldaLiaSDK. The resource and system-service hooks return null, and
 * the configuration-change and terminate hooks do nothing.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.taldalia.sdk.log.TaldaLiaLog;
import com.zaldenia.sdk.common.app.SGApp;

public class LuZhuApplication implements IApplicationListener {
    private static Context mContext;

    @Override
    public void onProxyAttachBaseContext(Context context) {
        TaldaLiaLog.d("LuZhuApplication onProxyAttachBaseContext...");
        mContext  = context;
    }

    @Override
    public Resources onProxyGetResource() {
        return null;
    }

    @Override
    public Object onProxyGetSystemService(String name) {
        return null;
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onProxyCreate() {
        TaldaLiaLog.d("LuZhuApplication onProxyCreate...");
        // An exception from SGApp start-up is printed and not rethrown, so application creation
        // carries on.
        try {
            SGApp.SG_APPLICATION.onCreate(TaldaLiaSDK.getInstance().getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProxyTerminate() {

    }

}
