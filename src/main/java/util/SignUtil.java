/*
 * Hashes the first signing certificate of a package. digest returns the raw bytes, which
 * KeyHashUtil also uses. fingerprint formats them as upper-case hex pairs and returns null on any
 * failure, such as an unknown package name.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/** Fingerprints of a package's signing certificate, as upper-case hex pairs joined by ':'. */
public class SignUtil {
    public static String getSha1(Context context, String packageName) {
        return fingerprint(context, packageName, "SHA-1");
    }

    public static String getSha256(Context context, String packageName) {
        return fingerprint(context, packageName, "SHA-256");
    }

    static byte[] digest(Context context, String packageName, String algorithm) throws Exception {
        byte[] cert = context.getPackageManager()
                .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        return MessageDigest.getInstance(algorithm).digest(cert);
    }

    private static String fingerprint(Context context, String packageName, String algorithm) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : digest(context, packageName, algorithm)) {
                // A colon goes before every pair except the first, so the bytes 0A and FF give
                // "0A:FF".
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
