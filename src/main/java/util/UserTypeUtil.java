/*
 * Chooses the account label from the token's login type and any bound email.
 */
package util;

import android.content.Context;
import android.text.TextUtils;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;

/** The name the account centre shows for the signed-in user, by login type. */
public class UserTypeUtil {
    public static String getUserType(Context context) {
        var token = SPGameSdk.GAME_SDK.getTokenLogic();
        int type = token.getLoginType(context);
        // For type 1 the account name is shown even when an email is bound.
        if (type == 1) {
            return token.getAccount(context);
        }
        String email = token.getBindEmail(context);
        // For every other type a bound email takes precedence over the generic label.
        if (!TextUtils.isEmpty(email)) {
            return email;
        }
        if (type == 2) {
            return context.getString(R.string.sp_guest);
        }
        // Type 3 gives "Facebook ". Any other type, not only Google's, gives "Google ".
        return (type == 3 ? "Facebook " : "Google ") + context.getString(R.string.sp_account);
    }
}
