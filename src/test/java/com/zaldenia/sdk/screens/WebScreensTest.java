/*
 * Checks the SDK's web screens under Robolectric: the agreement page, WebActivity's URL routing
 * and page calls, the file choosers, the VIP page's upload limit and the JsBridge calls a page
 * makes. Loaded URLs and evaluated scripts are read from the WebView shadows, and launched screens
 * from the next started intent. Page replies are gathered in lists that collect callback values.
 * Values seeded with token come back out through getInfo, getUserToken and getUserInfo.
 */
package com.zaldenia.sdk.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.*;
import android.provider.*;
import android.view.View;
import android.webkit.*;

import com.google.gson.*;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.model.bind.UserbindEmailActivity;
import com.zaldenia.sdk.model.login.AgreementActivity;
import com.zaldenia.sdk.model.user.*;
import com.zaldenia.sdk.model.web.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import web.bridge.JsBridge;

/** Agreement, WebActivity, file choosers, VIP page and web.bridge.JsBridge. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends ScreensBase {

    @Test
    public void agreementLoadsPolicyAndTripleTapOpensSettings() throws Exception {
        var a = open(AgreementActivity.class);
        // The policy URL comes from the server's user/policy reply, so the load happens only after
        // that request returns.
        waitFor(() -> shadowOf(a.contentView).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl + "page/policy", shadowOf(a.contentView).getLastLoadedUrl());
        View title = a.findViewById(R.id.tv_title);
        title.performClick();
        title.performClick();
        // Two taps open nothing, and the third opens the settings screen. next consumes the intent
        // queue, so the third tap's intent is the next one read.
        assertNull(next(a));
        title.performClick();
        assertOpened(a, SettingDataAct.class);
    }

    @Test
    public void webActivityGivesInfoAndChecksNet() throws Exception {
        token("uuid", "u77");
        Bundle b = new Bundle();
        b.putString("url", server.baseUrl + "page/help");
        // WebActivity reads its URL from a Bundle passed under the extra "bundle".
        var w = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("bundle", b)).setup().get();
        assertEquals(server.baseUrl + "page/help", shadowOf(w.webView).getLastLoadedUrl());
        // Links on the same server stay in the WebView (false). Other hosts are handed out as an
        // intent whose data is the URL.
        assertFalse(w.webViewClient.shouldOverrideUrlLoading(w.webView, server.baseUrl + "page/faq"));
        assertTrue(w.webViewClient.shouldOverrideUrlLoading(w.webView, "https://elsewhere.test/a"));
        assertEquals(Uri.parse("https://elsewhere.test/a"), next(w).getData());
        JsonObject info = json(w.getInfo());
        assertEquals("1001", info.get("appId").getAsString());
        assertEquals("u77", info.get("uuid").getAsString());

        // checkNet requests the URL and answers the page by evaluating netback(...) with the
        // server's JSON, here the init reply with code 200.
        w.checkNet(server.baseUrl + "init");
        waitFor(() -> shadowOf(w.webView).getLastEvaluatedJavascript() != null);
        String js = shadowOf(w.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("netback({") && js.contains("\"code\":200"));
        w.onSuccess("{}");
        assertTrue(w.isFinishing());
    }

    @Test
    public void fileChoosersAnswerThePage() {
        var s = open(SWebActivity.class);
        chooseAndCancel(s, s.getChromeClient());
        var sv = open(ServiceWebActivity.class);
        chooseAndCancel(sv, sv.getChromeClient());
    }

    /**
     * The first chooser is answered with a picked Uri and the second is cancelled. Each callback
     * must get an array: the picked Uri alone, or an empty array rather than null.
     */
    void chooseAndCancel(Activity a, WebChromeClient client) {
        List<Uri[]> got = new ArrayList<>();
        Uri picked = Uri.parse("content://media/7");
        client.onShowFileChooser(null, got::add, null);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        client.onShowFileChooser(null, got::add, null);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[]{picked}, got.get(0));
        assertEquals(0, got.get(1).length);
    }

    @Test
    public void vipPageLimitsUploadsAndRoutesUrls() {
        token("web_url", server.baseUrl + "page/vip");
        Robolectric.setupContentProvider(SizeProvider.class, "sizes");
        var v = open(VIPWebActivity.class);
        assertEquals(server.baseUrl + "page/vip", shadowOf(v.getWebView()).getLastLoadedUrl());
        List<Uri[]> got = new ArrayList<>();
        // 1000 bytes is accepted. 200 * 1024 * 1024 = 209,715,200 bytes is refused with an empty
        // array and the oversize toast, so the limit lies between the two.
        for (long size : new long[]{1000, 200L * 1024 * 1024}) {
            v.getChromeClient().onShowFileChooser(null, got::add, new Params());
            shadowOf(v).receiveResult(shadowOf(v).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://sizes/" + size)));
        }
        assertEquals(1, got.get(0).length);
        assertEquals(0, got.get(1).length);
        assertEquals(v.getString(R.string.sp_video_oversize), ShadowToast.getTextOfLatestToast());

        WebViewClient client = shadowOf(v.getWebView()).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(v.getWebView(), "https://example.org/a"));
        // A mailto link leaves the WebView as an intent carrying the address as its data, while
        // https links stay in the page.
        assertTrue(client.shouldOverrideUrlLoading(v.getWebView(), "mailto:help@example.org"));
        assertEquals("mailto:help@example.org", next(v).getDataString());
    }

    @Test
    public void jsBridgeCalls() throws Exception {
        token("login_token", "lt1", "access_token", "at1", "uuid", "u5", "login_type", "2");
        JsBridge js = new JsBridge(host, host, new Handler(Looper.getMainLooper()));
        // The page's argument fields come back in the reply next to the token and a sign field.
        JsonObject t = json(js.getUserToken("{\"page\":\"1\"}"));
        assertEquals("lt1", t.get("login_token").getAsString());
        assertTrue(t.has("sign") && t.has("page"));
        JsonObject u = json(js.getUserInfo(""));
        assertEquals("1001", u.get("app_id").getAsString());
        assertEquals("u5", u.get("uuid").getAsString());
        assertEquals(app.getString(R.string.sp_guest), u.get("username").getAsString());

        js.openService();
        assertOpened(host, ServiceWebActivity.class);
        List<String> page = new ArrayList<>();
        // bindEmail opens the bind screen and installs a handler, and completing that handler
        // passes its text to the page's callback.
        js.bindEmail("", page::add);
        assertOpened(host, UserbindEmailActivity.class);
        SPGameSdk.GAME_SDK.getEmailBindHandler().complete("done");
        assertEquals("done", page.get(0));
        // closeWindow finishes the activity the bridge was built with.
        js.closeWindow("");
        assertTrue(host.isFinishing());
    }

    static JsonObject json(String text) {
        // Throws if the text is not a JSON object.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * Fixed chooser params asking for video in open mode, so the VIP size check applies.
     */
    static class Params extends WebChromeClient.FileChooserParams {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[]{"video/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return null; }
    }

    /** Answers OpenableColumns.SIZE with the number in the Uri's last segment. */
    public static class SizeProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.SIZE});
            // A last segment that is not a number throws NumberFormatException. Projection,
            // selection and sort order are ignored.
            c.addRow(new Object[]{Long.parseLong(uri.getLastPathSegment())});
            return c;
        }
        /**
         * The other operations answer with null or 0 and change nothing.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
