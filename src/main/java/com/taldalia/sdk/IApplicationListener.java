package com.taldalia.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * A channel plug-in's application hooks, driven by TaldaLiaSDK's onApp* methods.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context context);
    Resources onProxyGetResource();
    Object onProxyGetSystemService(String name);
    void onProxyConfigurationChanged(Configuration newConfig);
    void onProxyCreate();
    void onProxyTerminate();
}
