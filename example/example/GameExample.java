/*
 * Plays a game's use of the SDK under Robolectric. ChannelServer is started, then GameActivity is
 * built so its onCreate sets itself as the listener and calls init. The test then logs in, pays,
 * sends one roleCreate event and asks for code 1016. After each step settle() pumps the main
 * looper, so callbacks queued by that step reach the listener before the next print. The steps
 * share the TaldaLiaSDK singleton and the server's orders and roles collections.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import channel.server.ChannelServer;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.TaldaLiaSDKListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game's part under Robolectric: init, login, pay, one event and the account centre, printing
 * each result the SDK hands back. Run: mvn -q test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /** The game's activity: sets the SDK's listener, starts it and forwards its lifecycle. */
    public static class GameActivity extends Activity implements TaldaLiaSDKListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The listener goes in before init because TaldaLiaSDK.onResult drops any result while
            // no listener is set.
            TaldaLiaSDK.getInstance().setListener(this);
            // init creates the user and pay plug-ins; getUser() and getPay() return null until it
            // has run.
            TaldaLiaSDK.getInstance().init(this);
            TaldaLiaSDK.getInstance().onCreate(savedInstanceState);
        }

        @Override
        protected void onResume() {
            super.onResume();
            TaldaLiaSDK.getInstance().onResume();
        }

        @Override
        protected void onPause() {
            TaldaLiaSDK.getInstance().onPause();
            super.onPause();
        }

        public void onResult(int code, String msg) { System.out.println("onResult: " + code + " " + msg); }
        public void onLoginResult(String result) { System.out.println("onLoginResult: " + result); }
        public void onSwitchAccount() { System.out.println("onSwitchAccount"); }
        public void onExtendedFunctionInterfaceResult(int code, boolean success, String data) {
            System.out.println("onExtendedFunctionInterfaceResult: " + code + " " + success + " " + data);
        }
    }

    /**
     * Waits about half a second in all (25 rounds of 20 ms), running whatever is queued on the
     * main looper after each sleep, so work posted in that time gets delivered.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void play() throws Exception {
        ChannelServer server = ChannelServer.start();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        settle();
        TaldaLiaSDK sdk = TaldaLiaSDK.getInstance();
        sdk.getUser().login();
        settle();
        // uToken is the login_token parsed in onLoginResult; it is still null if no login result
        // arrived during the settle.
        System.out.println("uToken: " + sdk.getUToken());

        PayParams pay = new PayParams();
        // In cents, so 1999 is 19.99.
        pay.setPrice(1999);
        pay.setProductId("gem_100");
        pay.setProductName("100 gems");
        pay.setOrderID("game-order-1");
        pay.setRoleId("r1");
        pay.setRoleName("Hero");
        pay.setRoleLevel(12);
        pay.setServerId("s1");
        pay.setServerName("Server 1");
        sdk.getPay().pay(pay);
        settle();
        // Printed after settle so the pay step has had time to reach the server.
        System.out.println("orders at the server: " + server.orders);

        sdk.getUser().extEventFunc("{\"eventType\":\"roleCreate\",\"roleID\":\"r1\",\"roleName\":\"Hero\","
                + "\"serverID\":\"s1\",\"serverName\":\"Server 1\",\"roleLevel\":\"1\"}");
        settle();
        System.out.println("roles at the server: " + server.roles);

        // Code 1016 with an empty msg; getNextStartedActivity then returns the intent of the
        // activity this call started, or null if none was.
        sdk.getUser().extendedFunctionInterface(game, 1016, "");
        Intent next = shadowOf(game).getNextStartedActivity();
        System.out.println("opened: " + next.getComponent().getClassName());
    }
}
