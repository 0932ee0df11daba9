/*
 * Reads app and device facts as plain values. Package lookups go through info, which returns an
 * empty PackageInfo for an unknown package, so the version and SDK getters give null or 0 instead
 * of throwing. Manifest meta-data, services and permissions come back as text, with an empty
 * string when there are none. The device id is a random UUID kept in shared preferences, so it
 * stays the same across calls until the app's data is cleared.
 */
package com.zaldenia.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

/** Facts about the app and the device. */
public class SystemUtil {

    /** The country (ISO code, upper case) of the SIM, else of the locale. */
    public static String getCountryZipCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager is treated like a device without a SIM.
        String iso = tm == null ? null : tm.getSimCountryIso();
        // A SIM country of "gb" gives "GB". With no SIM country the default locale's country is
        // used, and that can itself be empty.
        return (TextUtils.isEmpty(iso) ? Locale.getDefault().getCountry() : iso).toUpperCase(Locale.ROOT);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo info(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            // The empty PackageInfo has a null versionName, a versionCode of 0 and a null
            // applicationInfo. The two SDK getters below check for that null.
            return new PackageInfo();
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        return info(context, packageName, 0).versionName;
    }

    public static int getAppVersionCode(Context context, String packageName) {
        return info(context, packageName, 0).versionCode;
    }

    public static int getAppTargetSdkVersion(Context context, String packageName) {
        ApplicationInfo app = info(context, packageName, 0).applicationInfo;
        return app == null ? 0 : app.targetSdkVersion;
    }

    public static int getAppMinSdkVersion(Context context, String packageName) {
        ApplicationInfo app = info(context, packageName, 0).applicationInfo;
        return app == null ? 0 : app.minSdkVersion;
    }

    /** The services the app declares. */
    public static String getServiceAction(Context context) {
        ServiceInfo[] services = info(context, context.getPackageName(), PackageManager.GET_SERVICES).services;
        StringBuilder sb = new StringBuilder();
        // Each service's class name goes on its own line; trim drops the trailing newline.
        if (services != null) for (ServiceInfo s : services) sb.append(s.name).append('\n');
        return sb.toString().trim();
    }

    public static String getMetaData(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle or key gives "". Other values become text, so an integer
            // 123 gives "123".
            return meta == null || meta.get(key) == null ? "" : String.valueOf(meta.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The permissions the app asks for. */
    public static String getPermissions(Context context) {
        String[] permissions = info(context, context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // The requested permissions are joined one per line, or "" when the app requests none.
        return permissions == null ? "" : TextUtils.join("\n", Arrays.asList(permissions));
    }

    public static String getSystemVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getLocaleLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** This install's device id, made once; the guest account belongs to it. */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sp_device", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        // The id is made only on the first call. Later calls read it back from "sp_device".
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
