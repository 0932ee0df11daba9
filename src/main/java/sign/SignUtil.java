package sign;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.manager.ConfigManager;

import java.util.Map;
import java.util.TreeMap;

import util.Md5Util;

/** Signs data for the web pages: MD5 of the sorted key=value pairs joined by "&", then the app key. */
public class SignUtil {

    /** The page's JSON object (if json is one) with map's entries and "sign", as JSON. */
    public static String getSignWebData(Object json, Map<String, Object> map) {
        Map<String, Object> all = new TreeMap<>();
        try {
            JsonElement page = JsonParser.parseString(String.valueOf(json));
            if (page.isJsonObject())
                for (Map.Entry<String, JsonElement> e : page.getAsJsonObject().entrySet())
                    all.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } catch (Exception ignored) {
            // not JSON: nothing of the page's to sign
        }
        all.putAll(map);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : all.entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        text.setLength(Math.max(0, text.length() - 1));
        all.put("sign", Md5Util.getMD5Str(text + ConfigManager.CONFIG_MANAGER.getSdkParam().getAppKey()));
        return HttpConfig.HttpConfig.getGson().toJson(all);
    }
}
