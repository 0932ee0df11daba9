/*
 * Shows a diagnostic screen of the host app and SDK setup. baseInit wires the back view to onClick
 * and fills a RecyclerView through InfoAdapter with the strings from buildInfoList. Only when
 * SPGameEvent.SPEVENT.isLog() is true does it reveal the registration rows. Those rows hold a
 * switch bound to the SDK singleton's open-registered flag and buttons that copy the app's signing
 * digests and key hash to the clipboard. The list is built once per baseInit call, so its values
 * do not refresh while the screen stays open.
 */
package com.zaldenia.sdk.model.user;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameEvent;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.common.util.SystemUtil;
import com.zaldenia.sdk.model.CommonPresenter;

import adapter.InfoAdapter;

import java.util.ArrayList;
import java.util.List;

import util.ClipboardUtil;
import util.KeyHashUtil;
import util.SignUtil;

/**
 * 设置界面
 */
public class SettingDataAct extends CommonActivity<CommonPresenter> {
    public TelephonyManager telephonyManager;
    @Override
    public void baseInit() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        View back = findViewById(R.id.fl_back);
        // Registers the back view so its click reaches this class's onClick, which closes the
        // screen.
        setListener(back);
        RecyclerView recyclerView = findViewById(R.id.settinglist_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the complete list up front; each string becomes one row, in the
        // order buildInfoList adds them.
        InfoAdapter adapter = new InfoAdapter(this, buildInfoList());
        recyclerView.setAdapter(adapter);

        // The two registration rows are made visible only here, when SDK logging is on; the switch
        // and copy buttons below are wired either way.
        if (SPGameEvent.SPEVENT.isLog()){
            findViewById(R.id.register_rw_l).setVisibility(View.VISIBLE);
            findViewById(R.id.register_copy).setVisibility(View.VISIBLE);
        }

        Switch aSwitch =   findViewById(R.id.open_off_register);
        // The switch is set to the current flag before the listener is attached, so this initial
        // state does not trigger a write; after that every toggle writes the new state straight
        // back to the SDK singleton.
        aSwitch.setChecked(SPGameSdk.GAME_SDK.isOpenRegistered());
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPGameSdk.GAME_SDK.setOpenRegistered(isChecked);
            }
        });

        findViewById(R.id.key_shaone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the SHA-1 digest of this package's signature as returned by SignUtil; the
                // next two buttons do the same for SHA-256 and for the key hash.
                ClipboardUtil.copyText(SignUtil.getSha1(getApplicationContext(),getPackageName()),getApplicationContext());
            }
        });

        findViewById(R.id.key_shatwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardUtil.copyText(SignUtil.getSha256(getApplicationContext(),getPackageName()),getApplicationContext());
            }
        });

        findViewById(R.id.key_hashkey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardUtil.copyText(KeyHashUtil.getKeyHash(getApplicationContext()),getApplicationContext());
            }
        });

    }

    /**
     * Each entry is a label, a newline, then the value, so the label and value show on separate
     * lines. Empty config values are replaced by a placeholder text instead of an empty line: with
     * no game id set, the row reads "GameId：\n未配置".
     */
    public List<String> buildInfoList(){
        List<String> list = new ArrayList<>();
        list.add("App名称：\n"+SystemUtil.getAppName(this));
        list.add("APP包名：\n"+SystemUtil.getPackageName(this));
        list.add("APP版本：\nversionName:"+SystemUtil.getAppVersionName(this,SystemUtil.getPackageName(this))+"   versionCode:"+SystemUtil.getAppVersionCode(this,SystemUtil.getPackageName(this)));
        ConfigManager configManager = ConfigManager.CONFIG_MANAGER;
        list.add("package_version：\n"+configManager.getApkInfo().getPackageVersion()+"_"+configManager.getApkInfo().getPackageCode());
        list.add("GameId："+(TextUtils.isEmpty(configManager.getSdkParam().getGameId())?"\n未配置":"\n"+configManager.getSdkParam().getGameId()));
        list.add("AppId:"+(TextUtils.isEmpty(configManager.getSdkParam().getmAppID())?"\n未配置":"\n"+configManager.getSdkParam().getmAppID()));
        list.add("AppKey:"+(TextUtils.isEmpty(configManager.getSdkParam().getAppKey())?"\n未配置":"\n"+configManager.getSdkParam().getAppKey()));

        list.add("apiServer:"+(TextUtils.isEmpty(configManager.getSdkParam().getApiServer())?"\n未配置":"\n" + configManager.getSdkParam().getApiServer()));
        // Unlike apiServer above, the resolved URL from HttpConfig is printed as is, with no empty
        // check.
        list.add("apiHttp:"+"\n" + HttpConfig.HttpConfig.getApiServerUrl());

        list.add("facebookId:" + (TextUtils.isEmpty(FacebookSdk.getApplicationId()) ? "\n未配置" : "\n" + FacebookSdk.getApplicationId()));
        SPGameSdk sdk = SPGameSdk.GAME_SDK;
        list.add("AppsFlyerKey:" + (TextUtils.isEmpty(sdk.getAppsFlyerKey()) ? "\nAFkey 配置失败" : "\n" +sdk.getAppsFlyerKey()));
        // An empty FCM token is reported as a failure of the uninstall-tracking setup, and a
        // non-empty one as success followed by the token.
        list.add("fcmtoken:" + (TextUtils.isEmpty(sdk.getTokenLogic().getFcmToken(this)) ? "\n卸载接入失败" : "\n卸载接入成功：\n"+sdk.getTokenLogic().getFcmToken(this)));
        list.add("卸载相关服务：\n"+SystemUtil.getServiceAction(this));

        // Only a value of exactly 1 counts as on; any other number, including 0, shows as off.
        list.add("初始化开关配置："+"\n"+(sdk.getTokenLogic().getInitSwitch(this) == 1 ? "开启" : "关闭"));
        // These two rows exist only once the init bean is set, so before that the list is two
        // entries shorter. event_status is compared as a number, while log_on is compared as the
        // string "1".
        if (sdk.getInitBean() != null) {
            list.add("AF上报日志："+ "\n" + (sdk.getInitBean().getEvent_status() == 1 ? "开启" : "关闭"));
            list.add("日志打印："+ "\n" + (TextUtils.equals(sdk.getInitBean().getLog_on(), "1") ? "开启" : "关闭"));
        }
        list.add("AF CHANNEL : "+"\n"+SystemUtil.getMetaData(this, "CHANNEL"));

        list.add("facebookVersion:"+"\n"+FacebookSdk.getSdkVersion());
        list.add("appsflyerVersion:"+"\n"+AppsFlyerLib.getInstance().getSdkVersion());
        list.add("sdkVersion:"+"\n"+ configManager.getSdkParam().getVersionName());

        // These library versions are fixed text and are not read from the libraries at runtime.
        list.add("gp支付库版本billingclient:"+"\n5.1.0");
        list.add("firebase "+"\n20.3.1");
        list.add("firebase-messaging:"+"\n23.1.2");
        list.add("firebase-iid"+"\n21.1.0");

        list.add("APP内相关权限："+"\n"+SystemUtil.getPermissions(this));

        // Device and compatibility lines come last; the package name is looked up again for each
        // SystemUtil call.
        list.add("系统："+"\n"+"system："+SystemUtil.getSystemVersion()+"   安卓(" + SystemUtil.getSystemVersionName() + ")    |   model：" + Build.MODEL);
        list.add("兼容性："+"\n"+"targetSdkVersion："+SystemUtil.getAppTargetSdkVersion(this,SystemUtil.getPackageName(this)) +"    |   minSdkVersion："+ SystemUtil.getAppMinSdkVersion(this,SystemUtil.getPackageName(this)));
        return list;
    }

    @Override
    public void subscribeEvent(Object message) {

    }

    @Override
    public Object getLayoutViewId() {
        return R.layout.layout_settingdata;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click routed here closes the screen after the base handling; in this class that is
        // only the back view.
        finish();
    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this,this);
    }

}
