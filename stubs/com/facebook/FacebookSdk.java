// Stand-in for Facebook's SDK core: the app id from the manifest meta-data and a version string.
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zaldenia.sdk.common.app.SGApp;

public class FacebookSdk {

    /** The "com.facebook.sdk.ApplicationId" meta-data of the application, or null. */
    public static String getApplicationId() {
        Context app = SGApp.SG_APPLICATION.getApplication();
        try {
            Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getSdkVersion() {
        return "stand-in 1.0";
    }
}
