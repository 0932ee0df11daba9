/*
 * Drives several SDK screens under Robolectric against the shared channel server from ScreensBase.
 * The screens are message history, the settings info list, the forbid screen, the update dialog's
 * two routes and email binding started from a page. Each test opens a screen and acts through its
 * views or callbacks. It then checks the views, the clipboard, the SDK singleton, the next started
 * intent or the server's state. The update and bind tests use waitFor for background work, so
 * their checks run only after that bounded wait.
 */
package com.zaldenia.sdk.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.model.bind.UserbindEmailActivity;
import com.zaldenia.sdk.model.dialog.ForbidDialog;
import com.zaldenia.sdk.model.update.UpdateDownloadActivity;
import com.zaldenia.sdk.model.user.MessageHistory;
import com.zaldenia.sdk.model.user.SettingDataAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.*;

import entity.MessageItem;
import ui.update.UpdateDialogFragment;
import util.Md5Util;
import web.bridge.EmailBindHandler;

/** Message history, settings data, forbid screen, update and email binding. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest extends ScreensBase {

    @Test
    public void messageHistoryListsThisAppsMessages() {
        // One message is inserted for each of two app ids, and the adapter count of 1 means only
        // the 1001 message is listed.
        for (String appId : new String[]{"1001", "9999"}) {
            MessageItem m = new MessageItem();
            m.setAppId(appId);
            m.setTitle("Hello " + appId);
            SPGameSdk.GAME_SDK.getDb().getMessageDao().insert(m);
        }
        var h = open(MessageHistory.class);
        RecyclerView list = h.findViewById(R.id.message_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // RecyclerView creates no child views until it is laid out, so getChildAt(0) would be null
        // without this call.
        list.layout(0, 0, 800, 800);
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("Hello 1001"));
    }

    @Test
    public void settingsListInfoAndCopySha1() {
        // The signature must be on the package info before the screen opens, because the copied
        // text checked below is fixed for these three bytes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        var s = open(SettingDataAct.class);
        RecyclerView list = s.findViewById(R.id.settinglist_data);
        assertEquals(s.buildInfoList().size(), list.getAdapter().getItemCount());
        assertTrue(s.buildInfoList().contains("APP版本：\nversionName:1.0.0   versionCode:1"));
        s.findViewById(R.id.key_shaone).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("70:37:80:71:98:C2:2A:7D:2B:08:07:37:1D:76:37:79:A8:4F:DF:CF",
                cm.getPrimaryClip().getItemAt(0).getText().toString());
        Switch register = s.findViewById(R.id.open_off_register);
        // Flipping the switch in either direction must carry its new state into the SDK singleton.
        register.setChecked(!register.isChecked());
        assertEquals(register.isChecked(), SPGameSdk.GAME_SDK.isOpenRegistered());
    }

    @Test
    public void forbidScreenIgnoresKeys() {
        var f = open(ForbidDialog.class);
        // Both halves of a back press are sent, and the screen ignores them only if it is not
        // finishing afterwards.
        f.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        f.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(f.isFinishing());
    }

    @Test
    public void updateRoutesApkToDownloadElseStore() throws Exception {
        // An .apk link must go to the downloader and close the host. The server's page/ route
        // answers with an HTML page that names game.apk.
        FragmentActivity h = update(server.baseUrl + "page/game.apk");
        Intent download = next(h);
        assertEquals(UpdateDownloadActivity.class.getName(), download.getComponent().getClassName());
        assertTrue(h.isFinishing());
        var d = Robolectric.buildActivity(UpdateDownloadActivity.class, download).setup().get();
        // The download is finished once the status text equals the saved file's path, and the
        // file's text then contains the requested name.
        waitFor(() -> d.file.getAbsolutePath().contentEquals(d.status.getText()));
        assertTrue(new String(Files.readAllBytes(d.file.toPath())).contains("game.apk"));

        // Any other link is handed out as an intent whose data is the link, and the host stays
        // open.
        h = update("https://store.example/app?id=1");
        assertEquals("https://store.example/app?id=1", next(h).getDataString());
        assertFalse(h.isFinishing());
    }

    FragmentActivity update(String link) {
        var h = open(FragmentActivity.class);
        UpdateDialogFragment f = new UpdateDialogFragment();
        Bundle b = new Bundle();
        b.putString("download_link", link);
        f.setArguments(b);
        // commitNow creates the fragment's views at once, so rootView exists when the update
        // button is clicked.
        h.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.rootView.findViewById(R.id.sp_btn_update_now).performClick();
        return h;
    }

    @Test
    public void emailBindingFromThePage() throws Exception {
        // The test signs in as the device's guest so the bind attaches to that guest. The taken
        // address belongs to another account, which the server answers with 70006.
        String guest = login(null, null).uuid;
        server.addAccount("taken@mail.test", Md5Util.getMD5Str("secret1"));
        List<String> page = new ArrayList<>();
        SPGameSdk.GAME_SDK.openEmailBind(host, new EmailBindHandler(page::add));
        var b = Robolectric.buildActivity(UserbindEmailActivity.class, next(host)).setup().get();
        bind(b, "taken@mail.test");
        waitFor(() -> page.size() == 1);
        assertTrue(page.get(0).contains("70006"));
        assertTrue(events.contains("bindFail") && !b.isFinishing());

        // With a free address the page gets a 200 reply and the screen closes. The email then maps
        // to the guest's uuid on the server and in the token store, and the SDK drops its handler.
        bind(b, "g@mail.test");
        waitFor(b::isFinishing);
        assertTrue(page.get(1).contains("200"));
        assertTrue(events.contains("bindOk") && b.isFinishing());
        assertEquals(guest, server.find("g@mail.test").uuid);
        assertEquals("g@mail.test", SPGameSdk.GAME_SDK.getTokenLogic().getBindEmail(app));
        assertNull(SPGameSdk.GAME_SDK.getEmailBindHandler());
    }

    void bind(UserbindEmailActivity b, String email) {
        ((EditText) b.findViewById(R.id.et_email)).setText(email);
        ((EditText) b.findViewById(R.id.et_password)).setText("secret9");
        b.findViewById(R.id.bt_bind).performClick();
    }
}
