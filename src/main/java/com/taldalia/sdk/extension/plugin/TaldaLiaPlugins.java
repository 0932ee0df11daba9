/*
 * Loads the classes named in the config's plugins array by reflection when the app attaches,
 * keeping them in list order. On each extended call it asks them in that order until one returns
 * true, and returns false if none does.
 */
package com.taldalia.sdk.extension.plugin;

import android.content.Context;

import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.AssetsUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The extension plug-ins the SDK config names ("plugins": class names). They get the first chance
 * at each extended call.
 */
public class TaldaLiaPlugins {
    public interface Plugin {
        boolean handleExtendedFunction(Context context, int code, String msg);
    }

    private static final TaldaLiaPlugins instance = new TaldaLiaPlugins();
    private final List<Plugin> plugins = new ArrayList<>();

    public static TaldaLiaPlugins getInstance() {
        return instance;
    }

    public void onAppAttach(Context context) {
        // Cleared first, so a repeated attach does not hold each plug-in twice.
        plugins.clear();
        JSONArray names = AssetsUtils.getInstance().getFromAssets(context).getPlugins();
        for (int i = 0; i < names.length(); i++) {
            try {
                // Each class needs a no-arg constructor and must implement Plugin; a missing
                // class, a failing constructor or a failed cast is logged and skipped, and the
                // rest still load.
                plugins.add((Plugin) Class.forName(names.optString(i)).getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                TaldaLiaLog.e("plugin " + names.optString(i) + " not loaded: " + e);
            }
        }
    }

    public boolean handleExtendedFunction(Context context, int code, String msg) {
        for (Plugin plugin : plugins) {
            // The first true wins and later plug-ins are not asked; false from all of them makes
            // this method return false.
            if (plugin.handleExtendedFunction(context, code, msg)) {
                return true;
            }
        }
        return false;
    }
}
