/*
 * Drives the SDK's web account page from the Java side under Robolectric. JSON action strings go
 * through JsBridge.getParamsFromInterface and the main looper is drained, after which the test
 * checks the shared LeLanSDK login data, the stored password, whether the page finished and
 * whether FloatingMagnetManager still holds its button. It also checks which URLs the bridge's
 * WebView clients take over. Finally it drags and taps the floating button, opens each of its four
 * menu items, and follows the last one into AccountCenter's WebView. LeLanSDK and
 * FloatingMagnetManager are singletons shared by every test, so each test first sets the context
 * and container it relies on.
 */
package com.taldalia.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.taldalia.game.bean.LoginData;
import com.taldalia.game.net.ApiUrls;
import com.taldalia.game.net.JsBridge;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.utils.Util;
import com.taldalia.game.view.floatview.EnFloatingView;
import com.taldalia.game.view.floatview.FloatingMagnetManager;
import com.zaldenia.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The floating button and its menu; the page's calls into JsBridge and its clients. */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {

    /**
     * Builds a fully set-up bare Activity and registers it as the LeLanSDK context, so the
     * singleton and the page under test stay in step.
     */
    private static Activity newPage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LeLanSDK.getInstance().setContext(page);
        return page;
    }

    /**
     * A fresh bridge receives the raw string, then every task queued on the main looper runs, so
     * effects the bridge posts (finishing the page, replacing login data) are visible to the next
     * assertion.
     */
    private static void send(Activity page, String json) {
        new JsBridge(page).getParamsFromInterface(json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageActions() {
        LeLanSDK sdk = LeLanSDK.getInstance();
        FloatingMagnetManager manager = FloatingMagnetManager.getInstance();
        Activity page = newPage();
        // The SDK is switched onto this page first; the three messages below then change login
        // data in place without finishing the page.
        sdk.onSwitch(page);
        send(page, "{\"action\":\"BindPhoneBack\",\"message\":\"555\"}");
        send(page, "{\"action\":\"RealNameBack\"}");
        // A string that is not JSON must leave the page open and be logged under LeLanSDK with
        // JSONException in the message.
        send(page, "not json");
        assertEquals("555", sdk.getLoginData().getData().getBind_phone());
        assertTrue(sdk.getLoginData().getData().isIs_real());
        assertFalse(page.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("LeLanSDK").stream().anyMatch(l -> l.msg.contains("JSONException")));

        // with a bound phone BindPhoneBack switches the account too
        for (String action : new String[]{"GoBack", "BindPhoneBack", "ChangePasswordBack", "SwitchAccount", "tokenIllegal"}) {
            // Each action gets a fresh page, a stored password of "old", a shown floating button
            // and a bound phone of 555, so every case starts from the same state.
            page = newPage();
            Util.changeSharePreferencesPassword(page, "old");
            manager.show(page);
            LoginData before = sdk.getLoginData();
            before.getData().setBind_phone("555");
            // Clearing the log here means the password check below sees only lines produced by
            // this one message.
            ShadowLog.clear();
            send(page, "{\"action\":\"" + action + "\",\"message\":\"new\"}");
            // All five actions finish the page, but only those other than GoBack replace the
            // LoginData object and drop the floating view.
            boolean switched = !action.equals("GoBack");
            assertTrue(action, page.isFinishing());
            assertEquals(action, switched, sdk.getLoginData() != before);
            assertEquals(action, switched, manager.floatingView == null);
            // Only ChangePasswordBack writes its message into the stored password; for example
            // SwitchAccount leaves it at "old".
            assertEquals(action, action.equals("ChangePasswordBack") ? "new" : "old",
                    page.getSharedPreferences(Util.SP_NAME, 0).getString(Util.KEY_PASSWORD, null));
            if (action.equals("ChangePasswordBack")) // the new password stays out of the log
                assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("new")));
            // The button is hidden so that the next iteration's show starts from an empty manager.
            manager.hide();
        }
    }

    @Test
    public void clientsStopJsToJavaCalls() {
        JsBridge bridge = new JsBridge(newPage());
        var client = bridge.createWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(null, "js://jstojava?arg1=a&arg2=b"));
        assertFalse(client.shouldOverrideUrlLoading(null, "https://pay.sdk-platform.example/my"));
        var chrome = bridge.createWebChromeClient();
        String[] answer = new String[1];
        // The callback stores the string the prompt is confirmed with, so the answer can be read
        // once the looper has run.
        JsPromptResult result = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        assertTrue(chrome.onJsPrompt(null, "", "js://jstojava?arg3=a&arg4=b", "", result));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我来自onJsPrompt", answer[0]);
        assertFalse(chrome.onJsPrompt(null, "", "hello", "", result));
    }

    /**
     * Sends one synthetic touch at view-local x and y, with zero down and event times and no meta
     * state.
     */
    private static void touch(EnFloatingView view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void buttonDragsOpensMenuAndShowsAgainAfterHide() {
        Activity game = newPage();
        FloatingMagnetManager manager = FloatingMagnetManager.getInstance();
        // Hiding first removes any button left by an earlier test; the container is then pointed
        // at the game's content view so show attaches the button there.
        manager.hide();
        manager.container = FloatingMagnetManager.getContentView(game);
        manager.show(game);
        EnFloatingView button = manager.floatingView;
        shadowOf(Looper.getMainLooper()).idle();

        // A drag from x=10 to x=250 and release must snap the button to the right edge, so its x
        // equals container width minus button width.
        touch(button, MotionEvent.ACTION_DOWN, 10, 100);
        touch(button, MotionEvent.ACTION_MOVE, 250, 130);
        touch(button, MotionEvent.ACTION_UP, 250, 130);
        assertEquals(manager.container.getWidth() - button.getWidth(), button.getX(), 0.5f);

        // A down and up at the same point counts as a tap and opens the popup menu.
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, MotionEvent.ACTION_UP, 5, 5);
        var menu = shadowOf(game.getApplication()).getLatestPopupWindow();
        int[] items = {R.id.lelan_menu_server, R.id.lelan_menu_news, R.id.lelan_menu_gifts, R.id.lelan_menu_my};
        String[] keys = {"server", "news", "gifts", "my"};
        Intent intent = null;
        // Each item starts AccountCenter with its key extra, in the order server, news, gifts, my;
        // the last intent is kept to launch the page below.
        for (int i = 0; i < items.length; i++) {
            menu.getContentView().findViewById(items[i]).performClick();
            intent = shadowOf(game).getNextStartedActivity();
            assertEquals(AccountCenter.class.getName(), intent.getComponent().getClassName());
            assertEquals(keys[i], intent.getStringExtra(AccountCenter.KEY));
        }
        // Launching AccountCenter with the "my" intent must load baseUrl followed by that key and
        // register a JsBridge under the JavaScript name JsBridge.
        Activity page = Robolectric.buildActivity(AccountCenter.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(ApiUrls.baseUrl + "my", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("JsBridge") instanceof JsBridge);

        // After hide and show, the old button is detached and a new floating view sits in the
        // container, while the old one keeps the float button drawable as its background.
        manager.hide();
        manager.show(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.lelan_float_button, shadowOf(button.getBackground()).getCreatedFromResId());
        assertNull(button.getParent());
        assertSame(manager.container, manager.floatingView.getParent());
    }
}
