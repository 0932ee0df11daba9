/*
 * Parsing happens on the first getFromAssets call through the single shared instance; every later
 * call returns that same SDKParams, whatever Context it is given.
 */
package com.taldalia.sdk.utils;

import android.content.Context;

import com.taldalia.sdk.SDKParams;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Reads the SDK config (assets/taldalia_config.json) once and keeps it.
 */
public class AssetsUtils {
    private static final AssetsUtils instance = new AssetsUtils();
    private SDKParams params;

    public static AssetsUtils getInstance() {
        return instance;
    }

    /**
     * Synchronized, so first calls that race parse only once; a failure throws RuntimeException
     * and leaves params null, so the next call tries again.
     */
    public synchronized SDKParams getFromAssets(Context context) {
        if (params == null) {
            try (InputStream in = context.getAssets().open("taldalia_config.json")) {
                // The \\A delimiter makes Scanner return the whole stream as one token.
                params = new SDKParams(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
            } catch (Exception e) {
                throw new RuntimeException("taldalia_config.json: " + e, e);
            }
        }
        return params;
    }
}
