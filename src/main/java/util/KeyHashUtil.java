package util;

import android.content.Context;
import android.util.Base64;

/** The app's key hash: Base64 of the SHA-1 of its signing certificate. */
public class KeyHashUtil {
    public static String getKeyHash(Context context) {
        try {
            return Base64.encodeToString(SignUtil.digest(context, context.getPackageName(), "SHA-1"), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
