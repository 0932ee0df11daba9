/*
 * Shows short toasts from a message, a string resource, or a server answer code.
 */
package util;

import android.content.Context;
import android.widget.Toast;

import com.zaldenia.sdk.CodeType;

public class ToastUtil {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows the text of a server answer code. */
    public static void showToast(Context context, int code) {
        // CodeType.COMMON_TYPE maps the code to a string resource id, so every code shown this way
        // needs a resource.
        showToastRes(context, CodeType.COMMON_TYPE.getStringId(code));
    }

    public static void showToastRes(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
