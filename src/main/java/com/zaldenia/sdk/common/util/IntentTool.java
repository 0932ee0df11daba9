/*
 * Starts activities from any Context. Each public method builds an Intent: a screen class,
 * optionally with a "data" string or a "bundle" extra, or a VIEW intent for a parsed URL. It then
 * hands the Intent to start.
 */
package com.zaldenia.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Starts the SDK's screens. */
public class IntentTool {

    public static void setIntent(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    public static void setStringIntent(Context context, Class<?> cls, String data) {
        start(context, new Intent(context, cls).putExtra("data", data));
    }

    public static void setBundleIntent(Context context, Class<?> cls, Bundle bundle) {
        start(context, new Intent(context, cls).putExtra("bundle", bundle));
    }

    public static void doGooglePlayStoreUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application, needs a new
        // task. Without this flag Android refuses the start.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
