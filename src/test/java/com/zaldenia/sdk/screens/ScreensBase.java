/*
 * Gives each screen test the channel server with its state cleared, the application and a fresh
 * host activity. login signs in through SPGameSdk and records listener callbacks in events. token
 * seeds the token store, and waitFor lets background requests and main-looper work finish.
 */
package com.zaldenia.sdk.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.model.listener.ILoginListener;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import channel.server.ChannelServer;
import util.Md5Util;

/** Channel server, a host activity, sign-in through SPGameSdk and a bounded wait. */
abstract class ScreensBase {
    ChannelServer server;
    Application app;
    Activity host;
    final List<String> events = new ArrayList<>();

    @Before
    public void startServer() {
        // start returns one shared server, so reset is what keeps an earlier test's accounts and
        // tokens out of this one.
        server = ChannelServer.start();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        host = open(Activity.class);
    }

    /** Signs in as account/password (null: this device's guest); returns the server's account. */
    ChannelServer.Account login(String account, String password) throws Exception {
        SPGameSdk sdk = SPGameSdk.GAME_SDK;
        events.clear();
        // A named account is created on the server if missing and saved with its MD5 password. A
        // null account leaves the SDK to sign in as this device's guest.
        if (account != null) {
            if (server.find(account) == null) server.addAccount(account, Md5Util.getMD5Str(password));
            token("account", account);
            sdk.getAutoLoginLogic().saveAutoLoginPassword(Md5Util.getMD5Str(password));
        }
        sdk.login(host, new ILoginListener() {
            public void loginSuccess(String uuid, String token) { events.add("login"); }
            public void loginFail() { }
            public void loginClose() { }
            public void logOut() { events.add("logOut"); }
            public void resultBindEmailSuccess() { events.add("bindOk"); }
            public void resultBindEmailFail() { events.add("bindFail"); }
        });
        waitFor(() -> events.contains("login"));
        // The account is looked up by the uuid the SDK saved, and the result is null if the wait
        // ran out.
        return server.accounts.get(sdk.getTokenLogic().getUuid(app));
    }

    /** Puts key/value pairs into the token store as a sign-in would. */
    void token(String... kv) {
        JsonObject o = new JsonObject();
        // Pairs are read two at a time, so token("uuid", "u77") saves {"uuid":"u77"}. An odd count
        // throws on the last key.
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        SPGameSdk.GAME_SDK.getTokenLogic().save(app, o);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop polls at most 250 times, sleeping 20 ms and advancing the main looper 20 ms
        // each time, about 5 s in all. On timeout it returns silently, and the caller's next
        // assert reports the failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    Intent next(Activity a) {
        // The intent is taken off the queue, so each started activity is returned only once.
        return shadowOf(a).getNextStartedActivity();
    }

    void assertOpened(Activity from, Class<?> screen) {
        org.junit.Assert.assertEquals(screen.getName(), next(from).getComponent().getClassName());
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }
}
