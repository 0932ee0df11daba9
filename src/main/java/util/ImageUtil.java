package util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
    /**
     * The bitmap as Base64 JPEG in a quoted JS string, since WebActivity puts it straight into
     * the page call image(...).
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return "'" + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP) + "'";
    }
}
