/*
 * Exercises SPGameSdk directly against the local ChannelServer, covering init, the login variants,
 * logout, purchasing, role reports, the FB activity calls, the message database and web signing.
 * Listener interfaces are faked with dynamic proxies that record each call's name and arguments
 * into calls and args. await polls calls for a prefix while draining the main looper and removes
 * the match, so a later await for the same prefix needs a new call. setUp creates the SDK
 * application state first, then resets the server and builds an activity.
 */
package com.zaldenia.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import channel.server.ChannelServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldenia.sdk.SPGameEvent;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.bean.PurchasingParam;
import com.zaldenia.sdk.bean.RoleInfo;
import com.zaldenia.sdk.common.app.SGApp;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.model.dialog.ForbidDialog;
import com.zaldenia.sdk.model.fb.FBTools;
import com.zaldenia.sdk.model.fb.FBToolsBean;
import com.zaldenia.sdk.model.fb.IFBReslut;
import com.zaldenia.sdk.model.listener.ILoginListener;
import com.zaldenia.sdk.model.listener.IPurchasingListener;
import com.zaldenia.sdk.model.listener.IRoleInfo;
import com.zaldenia.sdk.model.listener.ISPGameListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import entity.MessageItem;
import sign.SignUtil;
import util.Md5Util;

@RunWith(RobolectricTestRunner.class)
public class SPGameSdkTest {
    /**
     * Entries are removed as they are awaited, so the list holds only calls not yet consumed.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keeps the latest arguments for each method name; a later call with the same name overwrites
     * the earlier one.
     */
    private final Map<String, Object[]> args = Collections.synchronizedMap(new HashMap<>());
    private final SPGameSdk sdk = SPGameSdk.GAME_SDK;
    private ChannelServer server;
    private Activity activity;

    @Before
    public void setUp() {
        // Runs the SDK application's onCreate on the Robolectric application before anything else
        // uses the SDK.
        SGApp.SG_APPLICATION.onCreate(RuntimeEnvironment.getApplication());
        server = ChannelServer.start();
        server.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A listener of that type recording each call as "name[args]". */
    @SuppressWarnings("unchecked")
    private <T> T rec(Class<T> type) {
        // Records the method name, with its arguments in brackets when there are any, for example
        // loginSuccess[uuid, token]; every method returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            args.put(m.getName(), a);
            calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
            return null;
        });
    }

    private String await(String prefix) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds; the looper is drained before each scan so
        // that posted callbacks reach calls, and the removal inside the loop is followed at once
        // by return, so iteration never continues after the change.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            synchronized (calls) {
                for (String c : calls) if (c.startsWith(prefix)) { calls.remove(c); return c; }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + prefix + " in " + calls);
    }

    private String guestLogin() throws InterruptedException {
        sdk.login(activity, rec(ILoginListener.class));
        return await("loginSuccess");
    }

    @Test
    public void initFollowsServerAndTransport() throws Exception {
        // With the server's log flag at 0, init must copy it into the init bean and turn SDK event
        // logging off.
        server.logOn = "0";
        sdk.init(activity, 0, rec(ISPGameListener.class));
        await("successInit");
        assertEquals("0", sdk.getInitBean().getLog_on());
        assertEquals(false, SPGameEvent.SPEVENT.isLog());
        // With the server stopped, a reload must report failInit; finally restarts the server so
        // later tests have it.
        ChannelServer.stop();
        try {
            sdk.loadData();
            await("failInit");
        } finally {
            ChannelServer.start();
        }
    }

    @Test
    public void loginGuestSavedAccountRefusedAndForbidden() throws Exception {
        // A first login with nothing stored creates a guest account; the call carries its uuid and
        // the token the SDK stored, the server maps that token to the uuid, and login type 2 is
        // saved.
        String ok = guestLogin();
        ChannelServer.Account guest = server.accounts.values().iterator().next();
        String token = sdk.getTokenLogic().getLoginToken(activity);
        assertEquals("loginSuccess[" + guest.uuid + ", " + token + "]", ok);
        assertEquals(guest.uuid, server.tokens.get(token));
        assertEquals(2, sdk.getTokenLogic().getLoginType(activity));
        assertTrue(sdk.isLogin());

        // Storing an account name and an MD5 password makes the next login use them and return the
        // mail account's uuid, while a wrong stored password gives loginFail.
        ChannelServer.Account mail = server.addAccount("a@b.c", Md5Util.getMD5Str("secret1"));
        sdk.getTokenLogic().save(activity, JsonParser.parseString("{\"account\":\"a@b.c\"}").getAsJsonObject());
        sdk.getAutoLoginLogic().saveAutoLoginPassword(Md5Util.getMD5Str("secret1"));
        sdk.login(activity, rec(ILoginListener.class));
        assertTrue(await("loginSuccess").startsWith("loginSuccess[" + mail.uuid + ","));

        sdk.getAutoLoginLogic().saveAutoLoginPassword(Md5Util.getMD5Str("wrong1"));
        sdk.login(activity, rec(ILoginListener.class));
        await("loginFail");

        // A forbidden account fails login even with the right password and starts ForbidDialog
        // from the application context.
        mail.forbidden = true;
        sdk.getAutoLoginLogic().saveAutoLoginPassword(mail.password);
        sdk.login(activity, rec(ILoginListener.class));
        await("loginFail");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForbidDialog.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutClearsStoresAndTellsListener() throws Exception {
        guestLogin();
        // A saved password is set here so that logout can be seen clearing it as well as the uuid.
        sdk.getAutoLoginLogic().saveAutoLoginPassword("x");
        sdk.logOut(activity);
        await("logOut");
        assertEquals("", sdk.getTokenLogic().getUuid(activity));
        assertEquals("", sdk.getAutoLoginLogic().getPassword(activity));
        assertEquals(false, sdk.isLogin());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void payRoleAndFacebookCallsFollowServer() throws Exception {
        // A role report with an empty RoleInfo before login fails; after guest login, a report
        // with role r9 succeeds and reaches the server.
        sdk.setRoleInfo(new RoleInfo());
        sdk.reportRoleData(rec(IRoleInfo.class));
        await("roleinfoFailResult");
        guestLogin();

        PurchasingParam param = new PurchasingParam();
        param.setGoods_id("g1");
        // The order carries goods id g1, yet the listener receives fail on this server.
        sdk.purchasing(activity, param, rec(IPurchasingListener.class));
        await("fail");
        assertEquals("g1", server.orders.get(0).get("goods_id").getAsString());

        RoleInfo role = new RoleInfo();
        role.setRole_id("r9");
        sdk.setRoleInfo(role);
        sdk.reportRoleData(rec(IRoleInfo.class));
        await("roleInfoSuccessResult");
        assertEquals("r9", server.roles.get(0).get("role_id").getAsString());

        // Adds activities with ids 1 to 3 and types like, share, like; asking for like must return
        // only ids 1 and 3, in that order.
        for (String t : new String[]{"like", "share", "like"}) {
            JsonObject a = new JsonObject();
            a.addProperty("id", server.fbActivities.size() + 1);
            a.addProperty("type", t);
            server.fbActivities.add(a);
        }
        FBTools.FB_TOOLS.setIfbReslut(rec(IFBReslut.class));
        FBTools.FB_TOOLS.getActivityList("like", activity);
        await("reslutFBData");
        List<FBToolsBean> list = (List<FBToolsBean>) args.get("reslutFBData")[0];
        assertEquals(Arrays.asList(1, 3), Arrays.asList(list.get(0).getId(), list.get(1).getId()));
        // After two claims for id 1, server.claims holds the single entry uuid:1, and at least one
        // attempt reports reslutAwardFail.
        FBTools.FB_TOOLS.getAward(1, activity);
        FBTools.FB_TOOLS.getAward(1, activity);
        await("reslutAwardFail");
        assertEquals(Collections.singleton(server.tokens.get(sdk.getTokenLogic().getLoginToken(activity)) + ":1"), server.claims);
    }

    @Test
    public void messagesOfOneAppAndWebSign() {
        // Messages are inserted for apps 1001, 9 and 1001; querying 1001 returns only its two
        // entries.
        for (String app : new String[]{"1001", "9", "1001"}) {
            MessageItem item = new MessageItem();
            item.setAppId(app);
            item.setTitle("t" + app);
            sdk.getDb().getMessageDao().insert(item);
        }
        List<MessageItem> mine = sdk.getDb().getMessageDao().queryByAppId("1001");
        assertEquals(2, mine.size());
        assertEquals("1001", mine.get(1).getAppId());

        // getSignWebData keeps the page field and adds sign, the MD5 of the parameters written as
        // key=value and joined by &, here login_token=tk&page=p, followed by the app key.
        JsonObject signed = JsonParser.parseString(SignUtil.getSignWebData("{\"page\":\"p\"}",
                Collections.singletonMap("login_token", "tk"))).getAsJsonObject();
        assertEquals("p", signed.get("page").getAsString());
        assertEquals(Md5Util.getMD5Str("login_token=tk&page=p" + ConfigManager.CONFIG_MANAGER.getSdkParam().getAppKey()),
                signed.get("sign").getAsString());
    }
}
