/*
 * A single enum constant holds the SDK's session state: the listeners, the init data, the current
 * role, the login flag and the email-bind handler. Server calls go through HttpConfig.post, which
 * adds the app, game, uuid and login token keys to each request before the caller's own
 * parameters. The callbacks parse the answer, compare its code with CodeType.SUCCESS and call the
 * matching listener method. Init and login answers are written into TokenLogic's preferences, so
 * later requests carry the saved uuid and login token. Screens are opened through IntentTool.
 */
package com.zaldenia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.taldalia.game.view.floatview.FloatingMagnetManager;
import com.zaldenia.sdk.bean.InitBean;
import com.zaldenia.sdk.bean.PurchasingParam;
import com.zaldenia.sdk.bean.RoleInfo;
import com.zaldenia.sdk.common.app.SGApp;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.manager.AutoLoginLogic;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.common.manager.MessageDb;
import com.zaldenia.sdk.common.manager.TokenLogic;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.common.util.SystemUtil;
import com.zaldenia.sdk.model.bind.UserbindEmailActivity;
import com.zaldenia.sdk.model.dialog.ForbidDialog;
import com.zaldenia.sdk.model.fb.FBTools;
import com.zaldenia.sdk.model.fb.RoleBean;
import com.zaldenia.sdk.model.listener.ILoginListener;
import com.zaldenia.sdk.model.listener.IPlayReviews;
import com.zaldenia.sdk.model.listener.IPurchasingListener;
import com.zaldenia.sdk.model.listener.IReslutReward;
import com.zaldenia.sdk.model.listener.IRoleInfo;
import com.zaldenia.sdk.model.listener.ISPGameListener;
import com.zaldenia.sdk.model.user.UserActivity;
import com.zaldenia.sdk.model.user.WebActivity;
import com.zaldenia.sdk.model.web.VIPWebActivity;

import java.util.HashMap;
import java.util.Map;

import web.bridge.EmailBindHandler;

/**
 * The channel SDK: init, login, logout, pay and role reports against the channel server, and the
 * SDK's screens. Every result follows the server's answer.
 */
public enum SPGameSdk {
    GAME_SDK;

    /**
     * Shared store of the server's init and login values; HttpConfig.post reads uuid and
     * login_token from it for every request.
     */
    private final TokenLogic tokenLogic = new TokenLogic();
    /**
     * Holds the saved account and password; login signs in with them only when both are non-empty.
     */
    private final AutoLoginLogic autoLoginLogic = new AutoLoginLogic();
    /**
     * Cached helper together with the application it was opened for; getDb replaces it when the
     * application object changes.
     */
    private MessageDb db;
    private Application dbApplication;
    /**
     * Set by init; loadData reports to it and skips the report while it is null.
     */
    private ISPGameListener gameListener;
    /**
     * Set by login, so that logOut can notify the same listener later.
     */
    private ILoginListener iLoginListener;
    /**
     * Null until loadData gets a successful answer; openFacebookActivity and SPGameEvent.isLog
     * both check for that.
     */
    private InitBean initBean;
    /**
     * Set by setRoleInfo and posted by reportRoleData and loginHistroy; while it is null those
     * requests carry only the common keys.
     */
    private RoleInfo roleInfo;
    private EmailBindHandler emailBindHandler;
    /**
     * Set true by a successful login answer and false by logOut.
     */
    private boolean login;
    private boolean openRegistered;

    public void onRestart(Activity activity) {
    }

    public void onStart() {
    }

    public void onResume(Activity activity) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void init(Activity activity, int iconId, ISPGameListener listener) {
        // Stored before the request so that the answer can reach it.
        gameListener = listener;
        loadData();
    }

    /** Asks the server's init data; successInit or failInit on the init listener. */
    public void loadData() {
        // Any code other than 200 goes to failInit, including -1 when the body is not a JSON
        // object.
        HttpConfig.HttpConfig.post("init", null, body -> {
            JsonObject answer = HttpConfig.parse(body);
            if (HttpConfig.code(answer) != CodeType.SUCCESS) {
                if (gameListener != null) gameListener.failInit();
                return;
            }
            JsonObject data = answer.getAsJsonObject("data");
            // Gson maps the data fields onto InitBean by name, such as log_on and fb_url.
            initBean = HttpConfig.HttpConfig.getGson().fromJson(data, InitBean.class);
            // The same data object is also stored in the token preferences, so any plain value in
            // it, such as an init_switch read by TokenLogic.getInitSwitch, can be read from there
            // later.
            tokenLogic.save(getApplication(), data);
            if (gameListener != null) gameListener.successInit();
        });
    }

    /** Signs in with the saved account and password, else as the guest of this device. */
    public void login(final Activity activity, final ILoginListener listener) {
        iLoginListener = listener;
        Map<String, Object> params = new HashMap<>();
        String account = autoLoginLogic.getAccount(activity);
        String password = autoLoginLogic.getPassword(activity);
        // Both must be non-empty; if either is missing the request carries only the device id, so
        // a saved account with an empty password signs in as the device's guest.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            params.put("account", account);
            params.put("password", password);
        } else {
            params.put("device_id", SystemUtil.getDeviceId(activity));
        }
        // HttpConfig.post also adds the stored uuid and login_token, which are empty strings
        // before the first login.
        HttpConfig.HttpConfig.post("login", params, body -> {
            JsonObject answer = HttpConfig.parse(body);
            int code = HttpConfig.code(answer);
            if (code != CodeType.SUCCESS) {
                // Code 70004 also opens ForbidDialog before loginFail is reported.
                if (code == CodeType.FORBIDDEN) IntentTool.setIntent(activity, ForbidDialog.class);
                listener.loginFail();
                return;
            }
            // apply updates the in-memory preferences at once, so the uuid and token read back
            // just below are the new ones.
            tokenLogic.save(activity, answer.getAsJsonObject("data"));
            setLogin(true);
            listener.loginSuccess(tokenLogic.getUuid(activity), tokenLogic.getLoginToken(activity));
        });
    }

    public void logOut(Activity activity) {
        // Removes only the keys in TokenLogic's login list; other stored values, such as init
        // data, stay.
        tokenLogic.clearToken(activity);
        // With the credentials cleared, the next login falls back to the device id.
        autoLoginLogic.clearAutoLogin(activity);
        setLogin(false);
        if (iLoginListener != null) iLoginListener.logOut();
    }

    /** Creates the order at the server; success only when the server reports it paid. */
    public void purchasing(Activity activity, PurchasingParam param, final IPurchasingListener listener) {
        // The PurchasingParam fields become string parameters through toParams; Gson leaves out
        // fields that are null.
        HttpConfig.HttpConfig.post("pay/order", HttpConfig.HttpConfig.toParams(param), body -> {
            JsonObject answer = HttpConfig.parse(body);
            // A 200 code alone is not enough: data.status must be exactly paid, otherwise fail is
            // called.
            if (HttpConfig.code(answer) == CodeType.SUCCESS
                    && "paid".equals(answer.getAsJsonObject("data").get("status").getAsString())) {
                listener.success();
            } else {
                listener.fail();
            }
        });
    }

    public void openUser(Activity activity) {
        IntentTool.setIntent(activity, UserActivity.class);
    }

    public void openMemberCenter(Activity activity) {
        IntentTool.setIntent(activity, VIPWebActivity.class);
    }

    /** Opens the app's store page; a success when some app takes it. */
    public void playReviews(Activity activity, IPlayReviews listener) {
        try {
            // The market scheme is opened by whichever installed app handles it; reviewSuccess
            // only means that an activity started, not that a review was left.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            listener.reviewSuccess();
        } catch (ActivityNotFoundException e) {
            listener.reviewFail();
        }
    }

    /** Asks the signed-in account's registration reward; reslutSuccess when granted. */
    public void registeredReward(final IReslutReward listener) {
        HttpConfig.HttpConfig.post("reward/register", null, body -> {
            // Only success is reported; any other code, or a body that cannot be parsed, calls
            // nothing on the listener.
            if (HttpConfig.code(HttpConfig.parse(body)) == CodeType.SUCCESS) listener.reslutSuccess();
        });
    }

    /** Opens the Facebook activity page that the init data names. */
    public void openFacebookActivity(Context context) {
        Bundle bundle = new Bundle();
        // Before init data arrives the url is an empty string.
        bundle.putString("url", initBean == null ? "" : initBean.getFb_url());
        bundle.putString("title", "Facebook");
        IntentTool.setBundleIntent(context, WebActivity.class, bundle);
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleBean(RoleBean roleBean) {
        // Forwarded unchanged to FBTools; nothing is kept here.
        FBTools.FB_TOOLS.setRoleBean(roleBean);
    }

    /** Posts the stored role. */
    public void reportRoleData(final IRoleInfo listener) {
        // The stored role's fields are sent as parameters, and the server's code alone picks
        // between the success and fail callbacks.
        HttpConfig.HttpConfig.post("role/report", HttpConfig.HttpConfig.toParams(roleInfo), body -> {
            if (HttpConfig.code(HttpConfig.parse(body)) == CodeType.SUCCESS) listener.roleInfoSuccessResult();
            else listener.roleinfoFailResult();
        });
    }

    /** Posts a login record of the signed-in account and the stored role. */
    public void loginHistroy() {
        // Sends the same role parameters as reportRoleData, and the answer is ignored.
        HttpConfig.HttpConfig.post("login/history", HttpConfig.HttpConfig.toParams(roleInfo), body -> {
        });
    }

    public void openEmailBind(Activity activity, EmailBindHandler handler) {
        // Stored before the screen opens, so it can be fetched through getEmailBindHandler while
        // that screen is in use.
        emailBindHandler = handler;
        IntentTool.setIntent(activity, UserbindEmailActivity.class);
    }

    public EmailBindHandler getEmailBindHandler() {
        return emailBindHandler;
    }

    public void setEmailBindHandler(EmailBindHandler handler) {
        emailBindHandler = handler;
    }

    public void closeFloatView() {
        FloatingMagnetManager.getInstance().hide();
    }

    public AutoLoginLogic getAutoLoginLogic() {
        return autoLoginLogic;
    }

    public TokenLogic getTokenLogic() {
        return tokenLogic;
    }

    /** The message database of the current application. */
    public synchronized MessageDb getDb() {
        // Makes a new helper when none exists yet or when getApplication now returns a different
        // object, for example after SGApp.onCreate has received another application.
        if (db == null || dbApplication != getApplication()) {
            dbApplication = getApplication();
            db = new MessageDb(dbApplication);
        }
        return db;
    }

    public boolean isOpenRegistered() {
        return openRegistered;
    }

    public void setOpenRegistered(boolean openRegistered) {
        this.openRegistered = openRegistered;
    }

    public String getAppsFlyerKey() {
        // Reads appsflyer_key from sp_config.json through ConfigManager, which loads the file on
        // first use.
        return ConfigManager.CONFIG_MANAGER.getSdkParam().getAppsFlyerKey();
    }

    public InitBean getInitBean() {
        return initBean;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }

    public ILoginListener getiLoginListener() {
        return iLoginListener;
    }

    public Application getApplication() {
        // Null until SGApp.onCreate has stored the host application; requests, the event fallback
        // and getDb all rely on it.
        return SGApp.SG_APPLICATION.getApplication();
    }
}
