/*
 * Runs the SDK's account screens under Robolectric with helpers from ScreensBase. Each test sets
 * stored token fields, opens a screen and clicks its views, then reads the shown text, toasts,
 * started activities and the channel server's records. It covers how the account centre labels
 * each login type, the logout tips for an unbound guest, the gate on a recent deletion time,
 * password change and three deletion outcomes. openTips, submit, confirmDeletion and closeTips
 * wrap the click sequences that several tests repeat.
 */
package com.zaldenia.sdk.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zaldenia.sdk.CodeType;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.model.bind.UserbindEmailActivity;
import com.zaldenia.sdk.model.user.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ui.dialog.DeleteUserDialogFragment;
import ui.dialog.LogoutDialogFragment;
import util.Md5Util;
import util.PreferenceStore;

/** The account centre, password change and account deletion. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ScreensBase {

    @Test
    public void accountCentreShowsEachLoginType() {
        // Login type 1 shows the account itself and counts as email bound, so the bind row opens
        // the password change screen.
        token("login_type", "1", "account", "a@mail.test");
        UserActivity u = open(UserActivity.class);
        assertEquals("a@mail.test", shown(u));
        assertTrue(u.isEmailBound());
        u.tvEmailBind.performClick();
        assertOpened(u, ChagePasswordActivity.class);

        // A guest with no bound email shows the guest label, and the bind row starts a screen with
        // data Y; once bind_email is set, that address is shown instead.
        token("login_type", "2", "account", "guest1", "bind_email", "");
        u = open(UserActivity.class);
        assertEquals(u.getString(R.string.sp_guest), shown(u));
        u.tvEmailBind.performClick();
        assertEquals("Y", next(u).getStringExtra("data"));

        token("bind_email", "g@mail.test");
        assertEquals("g@mail.test", shown(open(UserActivity.class)));

        // Login type 3 with no bound email shows a fixed prefix before the account string and is
        // not email bound.
        token("login_type", "3", "bind_email", "");
        u = open(UserActivity.class);
        assertEquals("Facebook " + u.getString(R.string.sp_account), shown(u));
        assertFalse(u.isEmailBound());
    }

    static String shown(UserActivity u) {
        return u.tvAmountCenter.getText().toString();
    }

    @Test
    public void unboundGuestLogoutTips() throws Exception {
        login(null, null);
        UserActivity u = open(UserActivity.class);
        LogoutDialogFragment tips = openTips(u);
        // A volume key sent to the dialog leaves it open and the content hidden; the exit view
        // closes the tips, shows the content again and re-enables the logout row.
        tips.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(View.GONE, u.userContent.getVisibility());
        assertTrue(tips.getDialog().isShowing());
        tips.rootView.findViewById(R.id.fl_exit).performClick();
        assertEquals(View.VISIBLE, u.userContent.getVisibility());
        assertTrue(u.tvLogoutAccount.isEnabled());

        // Update-now leads to email binding, while later logs out: the screen finishes, logOut
        // fires, and the token is cleared both locally and on the server.
        openTips(u).rootView.findViewById(R.id.sp_btn_update_now).performClick();
        assertOpened(u, UserbindEmailActivity.class);

        openTips(u).rootView.findViewById(R.id.sp_btn_network_later).performClick();
        waitFor(u::isFinishing);
        assertTrue(u.isFinishing());
        assertTrue(events.contains("logOut"));
        assertEquals("", SPGameSdk.GAME_SDK.getTokenLogic().getLoginToken(app));
        assertTrue(server.tokens.isEmpty());
    }

    LogoutDialogFragment openTips(UserActivity u) {
        // Clicking logout hides the account content and, once the looper runs, shows the fragment
        // tagged logoutTips.
        u.tvLogoutAccount.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, u.userContent.getVisibility());
        return (LogoutDialogFragment) u.getSupportFragmentManager().findFragmentByTag("logoutTips");
    }

    @Test
    public void deleteGateWaitsADay() {
        token("login_type", "1");
        UserActivity u = open(UserActivity.class);
        // A deletion time of now blocks the delete row with an alert toast and starts nothing; a
        // time of 0 starts an activity for result with request code 30008.
        PreferenceStore.getInstance().putLong("delete_user", "delete_time", System.currentTimeMillis(), u);
        u.tvDeleteUser.performClick();
        assertEquals(u.getString(R.string.sp_cancleAccount_Alert), ShadowToast.getTextOfLatestToast());
        assertNull(next(u));
        PreferenceStore.getInstance().putLong("delete_user", "delete_time", 0L, u);
        u.tvDeleteUser.performClick();
        assertEquals(30008, shadowOf(u).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void passwordChange() throws Exception {
        login("p@mail.test", "secret1");
        var c = open(ChagePasswordActivity.class);
        // The pair 123 and abcdef is rejected with the error_password_l toast.
        submit(c, "123", "abcdef");
        assertEquals(c.getString(R.string.error_password_l), ShadowToast.getTextOfLatestToast());

        // A wrong old password shows the 70003 message as a toast and keeps the screen open; the
        // right one finishes it and stores the MD5 of the new password on the server and as the
        // auto-login password.
        submit(c, "wrong12", "newpass1");
        String refused = c.getString(CodeType.COMMON_TYPE.getStringId(70003));
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());

        submit(c, "secret1", "newpass1");
        waitFor(c::isFinishing);
        assertTrue(c.isFinishing());
        assertEquals(Md5Util.getMD5Str("newpass1"), server.find("p@mail.test").password);
        assertEquals(Md5Util.getMD5Str("newpass1"), SPGameSdk.GAME_SDK.getAutoLoginLogic().getPassword(app));
    }

    /**
     * Fills both password fields and presses submit; the outcome shows up as a toast or as the
     * screen finishing.
     */
    void submit(ChagePasswordActivity c, String oldPw, String newPw) {
        ((EditText) c.findViewById(R.id.et_old_pw)).setText(oldPw);
        ((EditText) c.findViewById(R.id.et_new_pw)).setText(newPw);
        c.findViewById(R.id.bt_submit).performClick();
    }

    @Test
    public void deletionRecordedOrAccountRemoved() throws Exception {
        // Deleting a normal account shows the success text with S plus the uuid, records the uuid
        // in the server's deletions and does not set result code 30006.
        String uuid = login("d@mail.test", "secret1").uuid;
        UserDeleteActivity d = confirmDeletion();
        assertEquals(String.format(d.getString(R.string.sp_cancleSuccess_Alert), "S" + uuid), d.deleteTips);
        closeTips(d);
        assertNotEquals(30006, shadowOf(d).getResultCode());
        assertTrue(server.deletions.contains(uuid));

        // The stored deletion time is reset before the next attempt.
        PreferenceStore.getInstance().putLong("delete_user", "delete_time", 0L, app);
        // An account marked deleteAtOnce is removed from the server and gets the
        // immediate-deletion text, result code 30006 and a logOut event.
        server.addAccount("x@mail.test", Md5Util.getMD5Str("secret1")).deleteAtOnce = true;
        login("x@mail.test", "secret1");
        d = confirmDeletion();
        assertEquals(d.getString(R.string.sp_user_delete_success_tips), d.deleteTips);
        closeTips(d);
        assertEquals(30006, shadowOf(d).getResultCode());
        assertTrue(events.contains("logOut"));
        assertNull(server.find("x@mail.test"));

        PreferenceStore.getInstance().putLong("delete_user", "delete_time", 0L, app);
        login("d@mail.test", "secret1");
        // With the server's tokens cleared, the request is refused: the tips show the 70005
        // message, and neither 30006 nor logOut follows.
        server.tokens.clear();
        d = confirmDeletion();
        assertEquals(d.getString(CodeType.COMMON_TYPE.getStringId(70005)), d.deleteTips);
        closeTips(d);
        assertNotEquals(30006, shadowOf(d).getResultCode());
        assertFalse(events.contains("logOut"));
    }

    UserDeleteActivity confirmDeletion() throws Exception {
        var d = open(UserDeleteActivity.class);
        d.findViewById(R.id.tv_confirm).performClick();
        // Waits until the tips dialog exists and is visible, since it appears asynchronously after
        // the confirm click.
        waitFor(() -> d.getTipsDialog() != null && d.getTipsDialog().isVisible());
        return d;
    }

    void closeTips(UserDeleteActivity d) {
        DeleteUserDialogFragment tips = d.getTipsDialog();
        // Confirming the tips finishes the delete screen in each of the three outcomes above.
        tips.rootView.findViewById(R.id.tv_delete_confirm).performClick();
        assertTrue(d.isFinishing());
    }
}
