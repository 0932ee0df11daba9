/*
 * Acts as the game against the fusion adapter, calling through the TaldaLiaSDK singleton and its
 * IUser and pay objects while a local ChannelServer answers the network calls. Assertions can
 * therefore check both the callbacks the game receives and what the server stored. The listener
 * turns every callback into one text line in results, and because answers arrive on other threads
 * and through the main looper, result and await poll that list while draining the looper. setUp
 * resets the server, initialises the SDK on a fresh activity and waits for the init callback, so
 * each test starts initialised.
 */
package com.taldalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import channel.server.ChannelServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.util.SystemUtil;
import com.zaldenia.sdk.model.user.UserActivity;
import com.zaldenia.sdk.model.user.WebActivity;
import com.zaldenia.sdk.model.web.VIPWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The fusion adapter's calls, driven as a game drives them: through TaldaLiaSDK, against the channel server. */
@RunWith(RobolectricTestRunner.class)
public class TaldaLiaSDKTest {
    /**
     * The list is synchronized because callbacks may be added off the test thread; first also
     * locks it explicitly while iterating.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());
    private final TaldaLiaSDK sdk = TaldaLiaSDK.getInstance();
    private ChannelServer server;
    private Activity game;
    private IUser user;

    @Before
    public void setUp() throws Exception {
        server = ChannelServer.start();
        server.reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback becomes one line: the code and message, "login " plus the JSON result,
        // "switch", or the extended code, flag and data.
        sdk.setListener(new TaldaLiaSDKListener() {
            public void onResult(int code, String msg) { results.add(code + " " + msg); }
            public void onLoginResult(String result) { results.add("login " + result); }
            public void onSwitchAccount() { results.add("switch"); }
            public void onExtendedFunctionInterfaceResult(int code, boolean ok, String data) { results.add(code + " " + ok + " " + data); }
        });
        sdk.init(game);
        user = sdk.getUser();
        // Waits until the init result, whose code is 1, has arrived.
        result("1 ");
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 20 ms, about four seconds, draining the main looper each round
        // so posted callbacks can run; the final assert fails the test on timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The first result starting with prefix, once it came. */
    private String result(String prefix) throws InterruptedException {
        await(() -> first(prefix) != null);
        return first(prefix);
    }

    /**
     * Returns the earliest matching line, so a later callback with the same prefix stays unseen.
     */
    private String first(String prefix) {
        synchronized (results) {
            for (String r : results) if (r.startsWith(prefix)) return r;
        }
        return null;
    }

    private List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    private JSONObject login() throws Exception {
        user.login();
        // Drops the six-character "login " prefix to parse the JSON login result.
        return new JSONObject(result("login ").substring(6));
    }

    private Intent next() {
        // Takes the next activity the game started, or null if none is left.
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void f1AppStartReachesChannelApplication() {
        // The Robolectric application must be the manifest's TaldaLiaApplication and the same
        // object SPGameSdk holds; its proxy attach step leaves the log line checked below.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TaldaLiaApplication);
        assertSame(app, SPGameSdk.GAME_SDK.getApplication());
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
        assertTrue(logs("TaldaLiaSDK").contains("LuZhuApplication onProxyAttachBaseContext..."));
    }

    @Test
    public void f2InitReportsSuccess() {
        // results starts with the init line because setUp waited for it before any test ran.
        assertEquals("1 init success", results.get(0));
    }

    @Test
    public void f3LifecycleReachesChannel() {
        // The adapter logs each lifecycle call; only onDestroy finishes the game activity.
        sdk.onRestart();
        sdk.onStart();
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        sdk.onActivityResult(7, 1, null);
        assertTrue(logs("TaldaLiaSDK").containsAll(Arrays.asList("onRestart...", "onStart...", "onResume...",
                "onPause...", "onStop...", "onActivityResult, requestCode=7, resultCode=1")));
        assertFalse(game.isFinishing());
        sdk.onDestroy();
        assertTrue(game.isFinishing());
    }

    @Test
    public void f4LoginReportsServerAnswer() throws Exception {
        JSONObject r = login();
        // The login JSON carries uuid and login_token; the server's token map must tie that token
        // to that uuid, and getUToken returns the same token.
        assertEquals(r.getString("uuid"), server.tokens.get(r.getString("login_token")));
        assertEquals(r.getString("login_token"), sdk.getUToken());
    }

    @Test
    public void f5SwitchLoginReportsSwitchAccount() throws Exception {
        login();
        // switchLogin ends with the switch callback and leaves the stored login token as an empty
        // string.
        user.switchLogin();
        assertEquals("switch", results.get(results.size() - 1));
        assertEquals("", SPGameSdk.GAME_SDK.getTokenLogic().getLoginToken(game));
    }

    @Test
    public void f6LogoutAndExitConfirmFinishes() {
        // Confirming logout closes the dialog but keeps the game running; on exit, the neutral
        // button is the one that finishes it.
        user.logout();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        user.exit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
    }

    @Test
    public void f7PayTurnsCentsIntoAmountAndEndsUnpaid() throws Exception {
        login();
        PayParams p = new PayParams();
        // Price is in cents: 1999 becomes the order amount 19.99, and role level 12 reaches the
        // server as the string 12.
        p.setPrice(1999);
        p.setProductId("gems_100");
        p.setOrderID("G-1");
        p.setRoleLevel(12);
        sdk.getPay().pay(p);
        // The order stays unpaid on the test server, so the pay flow ends on the adapter's failure
        // log line.
        await(() -> logs("TaldaLiaSDK").contains("支付失败....."));
        JsonObject order = server.orders.get(0);
        assertEquals("19.99", order.get("amount").getAsString());
        assertEquals("G-1", order.get("game_order_id").getAsString());
        assertEquals("12", order.get("game_role_level").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
    }

    @Test
    public void f8ExtEventFuncReports() throws Exception {
        login();
        // A roleCreate event reports the role to the server with type 2 and logs its event value
        // under a second tag. An unknown eventType, or unparsable JSON (logged with an empty
        // name), only logs Unsupported eventType and adds no role.
        user.extEventFunc("{\"eventType\":\"roleCreate\",\"roleID\":\"r9\",\"roleName\":\"Ann\",\"serverID\":\"s1\",\"eventValue\":\"v\"}");
        await(() -> logs("TaldaLiaSDK").contains("创角信息上报成功......"));
        assertEquals("r9", SPGameSdk.GAME_SDK.getRoleInfo().getRole_id());
        assertEquals("2", server.roles.get(0).get("type").getAsString());
        assertEquals("Ann", server.roles.get(0).get("role_name").getAsString());
        assertTrue(logs("AppsFlyer").contains("af_create_role {af_content=v}"));
        user.extEventFunc("{\"eventType\":\"nope\"}");
        user.extEventFunc("not json");
        assertTrue(logs("TaldaLiaSDK").contains("Unsupported eventType: nope"));
        assertTrue(logs("TaldaLiaSDK").contains("Unsupported eventType: "));
        assertEquals(1, server.roles.size());
    }

    @Test
    public void f9ExtendedCodesOpenScreensAndPages() throws Exception {
        // Code 1003 answers through the extended callback with true and the value of
        // SystemUtil.getCountryZipCode; the other codes start activities, which are checked one by
        // one through next.
        user.extendedFunctionInterface(game, 1003, "");
        assertEquals("1003 true " + SystemUtil.getCountryZipCode(game), result("1003 "));
        user.extendedFunctionInterface(game, 1016, "");
        assertEquals(UserActivity.class.getName(), next().getComponent().getClassName());
        user.extendedFunctionInterface(game, 1029, "");
        assertEquals(UserActivity.class.getName(), next().getComponent().getClassName());
        user.extendedFunctionInterface(game, 1028, "");
        assertEquals(VIPWebActivity.class.getName(), next().getComponent().getClassName());
        user.extendedFunctionInterface(game, 3001, "");
        // Code 3001 opens a market URI for the game's own package name.
        assertEquals("market://details?id=" + game.getPackageName(), next().getDataString());
        user.extendedFunctionInterface(game, 4001, "");
        Intent fb = next();
        assertEquals(WebActivity.class.getName(), fb.getComponent().getClassName());
        // Code 4001 opens WebActivity with the server's page/fb URL held in a bundle extra named
        // bundle.
        assertEquals(server.baseUrl + "page/fb", fb.getBundleExtra("bundle").getString("url"));
        // Each row holds code, JSON parameter and expected URI: 4002 and 4008 open share_url,
        // while 4007 and 4010 open page when it is given alongside share_url.
        String[][] urls = {{"4002", "{\"share_url\":\"https://x/s\"}", "https://x/s"},
                {"4007", "{\"share_url\":\"https://x/s\",\"page\":\"https://x/p\"}", "https://x/p"},
                {"4008", "{\"share_url\":\"https://x/i\"}", "https://x/i"},
                {"4010", "{\"share_url\":\"https://x/s\",\"page\":\"https://x/h\"}", "https://x/h"}};
        for (String[] u : urls) {
            user.extendedFunctionInterface(game, Integer.parseInt(u[0]), u[1]);
            assertEquals(u[0], u[2], next().getDataString());
        }
        // Unparsable JSON for a share code starts no activity at all.
        user.extendedFunctionInterface(game, 4002, "not json");
        assertNull(next());
    }

    @Test
    public void f9ExtendedCodesAtServer() throws Exception {
        String uuid = login().getString("uuid");
        // The server gets one share activity with id 5; code 4006 returns the list as a JSON array
        // after the ten-character prefix "4006 true ".
        server.fbActivities.add(JsonParser.parseString(
                "{\"id\":5,\"type\":\"share\",\"status\":0,\"pageId\":\"page-77\",\"url\":\"https://x/a\"}").getAsJsonObject());
        user.extendedFunctionInterface(game, 4006, "{\"roleID\":\"r1\",\"activityType\":\"share\"}");
        JSONObject a = new JSONArray(result("4006 true ").substring(10)).getJSONObject(0);
        assertEquals("page-77", a.getString("pageId"));
        assertEquals(5, a.getInt("id"));
        // 4009 claims activity 5 for this uuid and 3004 asks for a reward; both are confirmed on
        // the server after polling.
        user.extendedFunctionInterface(game, 4009, "{\"activityId\":5}");
        user.extendedFunctionInterface(game, 3004, "");
        await(() -> server.claims.contains(uuid + ":5") && logs("TaldaLiaSDK").contains("获取奖励成功"));
        assertTrue(server.rewarded.contains(uuid));
    }

    @Test
    public void f10ChannelInfo() {
        // The user object reports channel 101, sub-channel 1 and dealer ninefun; switchLogin is
        // supported, while both the user and pay objects report pay as unsupported.
        assertEquals("101", user.getCurrChannel(game));
        assertEquals("1", user.getSubChannel(game));
        assertEquals("ninefun", user.getChannelDealer(game));
        assertTrue(user.isSupportMethod("switchLogin"));
        assertFalse(user.isSupportMethod("pay"));
        assertFalse(sdk.getPay().isSupportMethod("pay"));
    }
}
