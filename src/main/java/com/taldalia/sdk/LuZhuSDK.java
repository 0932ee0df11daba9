/*
 * Adapts TaldaLiaSDK's calls to SPGameSdk through a lazily created singleton. initLuZhu installs
 * an activity-callback adapter on TaldaLiaSDK that forwards restart, start, resume, pause, stop,
 * destroy, configuration and activity-result events to SPGameSdk, and then starts SPGameSdk. Each
 * method reaches the current activity through TaldaLiaSDK.getInstance().getContext(), so that
 * activity is the state they all share. A login comes back as a JSON string through onLoginResult,
 * and an SDK logout comes back as onSwitchAccount. Payments go out with no result returned, and
 * logout and exit both show a quit dialog that finishes the activity on confirm.
 */
package com.taldalia.sdk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.taldalia.sdk.log.TaldaLiaLog;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.bean.PurchasingParam;
import com.zaldenia.sdk.model.fb.FBTools;
import com.zaldenia.sdk.model.listener.ILoginListener;
import com.zaldenia.sdk.model.listener.IPurchasingListener;
import com.zaldenia.sdk.model.listener.ISPGameListener;
import com.sywl.tools.utils.util.ResourceUtil;

import org.json.JSONObject;

/**
 * Links TaldaLiaSDK to SPGameSdk. It forwards activity lifecycle events, login, logout and payment,
 * and reports init and login results back to TaldaLiaSDK.
 */
public class LuZhuSDK {

    public static String                TAG              = "TaldaLia_NineFunSDK";
    private static  LuZhuSDK            instance = null;

    private boolean isSwitchAccount = false;

    private LuZhuSDK() {
    }

    public static LuZhuSDK getInstance(){
        if (instance == null ) {
            instance = new LuZhuSDK();
        }
        return instance;
    }


    public  void  initLuZhu(SDKParams params){

       // Each forwarding method wraps its SDK calls in try/catch, so an exception from SPGameSdk
       // or FBTools is printed rather than thrown back into the activity's lifecycle method.
       ActivityCallbackAdapter callback = new ActivityCallbackAdapter(){

            @Override
            public void onCreate(Bundle savedInstanceState) {
                TaldaLiaLog.d("onCreate...Bundle arg0");
            }

            @Override
            public void onCreate() {
                TaldaLiaLog.d("onCreate...");

            }

            @Override
            public void onRestart() {
                TaldaLiaLog.d("onRestart...");
                try {
                    // Restart goes to SPGameSdk with the activity and then to FBTools; an
                    // exception from the first skips the second.
                    SPGameSdk.GAME_SDK.onRestart(TaldaLiaSDK.getInstance().getContext());
                    FBTools.FB_TOOLS.onRestart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                TaldaLiaLog.d("onStart...");
                // Window focus is reported to the activity as gained before SPGameSdk hears of the
                // start; onResume does the same, while this adapter's own onWindowFocusChanged is
                // empty.
                TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(true);
                try {
                    SPGameSdk.GAME_SDK.onStart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResume() {
                TaldaLiaLog.d("onResume...");
                TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(true);
                try {
                    SPGameSdk.GAME_SDK.onResume(TaldaLiaSDK.getInstance().getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPause() {
                TaldaLiaLog.d("onPause...");
                try {
                    SPGameSdk.GAME_SDK.onPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStop() {
                TaldaLiaLog.d("onStop...");
                try {
                    SPGameSdk.GAME_SDK.onStop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                TaldaLiaLog.d("NineFun.onRequestPermissionsResult code="+requestCode);

            }

            @Override
            public void onBackPressed() {
            }

            @Override
            public void onDestroy() {
                TaldaLiaLog.d("onDestroy");
                try {
                    // SPGameSdk is torn down before the activity is finished; both share one try
                    // block, so if SPGameSdk throws, finish is skipped.
                    SPGameSdk.GAME_SDK.onDestroy();
                    TaldaLiaSDK.getInstance().getContext().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                TaldaLiaLog.d("onConfigurationChanged");
                try {
                    SPGameSdk.GAME_SDK.onConfigurationChanged(TaldaLiaSDK.getInstance().getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                TaldaLiaLog.d("onSaveInstanceState...");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                TaldaLiaLog.d("onActivityResult, requestCode=" + requestCode + ", resultCode="+resultCode);
                try {
                    // SPGameSdk sees the activity result first, then FBTools; an exception from
                    // SPGameSdk means FBTools never gets it.
                    SPGameSdk.GAME_SDK.onActivityResult(requestCode,resultCode,data);
                    FBTools.FB_TOOLS.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TaldaLiaSDK.getInstance().setActivityCallback(callback);

        initLuZhuSDK();
    }

    private void initLuZhuSDK() {
        TaldaLiaLog.d("initLuZhuSDK");
        // Stays 0 when the drawable named lu_zhu_sdk_logo can't be looked up, and init still goes
        // ahead with that value.
        int iconId = 0;
        try {
            iconId = ResourceUtil.getDrawableId(TaldaLiaSDK.getInstance().getContext(),"lu_zhu_sdk_logo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        TaldaLiaLog.d("iconId="+iconId);
        // The pay callbacks in this listener are empty; payment outcomes are handled only by the
        // listener passed to purchasing.
        SPGameSdk.GAME_SDK.init(TaldaLiaSDK.getInstance().getContext(), iconId, new ISPGameListener() {

            @Override
            public void successInit() {
                TaldaLiaLog.d("初始化成功");
                // Only success reaches TaldaLiaSDK, as code 1. failInit just logs, so callers get no
                // result on failure.
                TaldaLiaSDK.getInstance().onResult(1,"init success");
            }

            @Override
            public void failInit() {
                TaldaLiaLog.d("初始化失败");
            }

            @Override
            public void paySuccess() {
            }

            @Override
            public void payFail() {
            }
        });

    }

    public void login(){
        TaldaLiaLog.d("login...");
        // With no activity from TaldaLiaSDK the call only logs, and no login result is reported to
        // the caller.
        if (TaldaLiaSDK.getInstance().getContext() != null) {
            SPGameSdk.GAME_SDK.login(TaldaLiaSDK.getInstance().getContext(), new ILoginListener() {

                @Override
                public void loginSuccess(String uuid, String token) {
                    TaldaLiaLog.d("uuid="+uuid);
                    try {
                        // The uuid and token reach TaldaLiaSDK as a JSON string, for example uuid
                        // "u1" and token "t1" give {"uuid":"u1","login_token":"t1"}. Failure and
                        // close only log, so no result follows them.
                        JSONObject loginObj  = new JSONObject();
                        loginObj.put("uuid",uuid);
                        loginObj.put("login_token",token);
                        TaldaLiaSDK.getInstance().onLoginResult(loginObj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void loginFail() {
                    TaldaLiaLog.d("登录失败...");
                }

                @Override
                public void loginClose() {
                    TaldaLiaLog.d("关闭登录...");

                }

                @Override
                public void logOut() {
                    TaldaLiaLog.d("账号退出...");
                    // A logout raised by SPGameSdk is reported upward as an account switch rather
                    // than as a logout.
                    TaldaLiaSDK.getInstance().onSwitchAccount();
                }

                @Override
                public void resultBindEmailSuccess() {

                }

                @Override
                public void resultBindEmailFail() {

                }
            });
        }else{
            TaldaLiaLog.d("context is null");
        }
    }


    /**
     * Sets the switch flag and asks SPGameSdk to log out; the switch reaches TaldaLiaSDK only if
     * SPGameSdk then fires the logOut callback of the listener registered in login.
     */
    public void switchLgoin(){
        TaldaLiaLog.d("switchLgoin...");
        isSwitchAccount  = true;
        SPGameSdk.GAME_SDK.logOut(TaldaLiaSDK.getInstance().getContext());
    }



    /**
     * Shows the same quit dialog as exit instead of signing out of SPGameSdk.
     */
    public void logout() {
        TaldaLiaLog.d("logout");
       exit();
    }

    public void exit(){
        // Built on TaldaLiaSDK's activity. Back or an outside tap dismisses it, since it is
        // cancelable. The positive button only closes the dialog, and the neutral button finishes
        // the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(TaldaLiaSDK.getInstance().getContext());
        builder.setTitle("退出确认");
        builder.setMessage("确定要退出游戏吗？");
        builder.setCancelable(true);
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }
        );
        builder.setNeutralButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        TaldaLiaSDK.getInstance().getContext().finish();
                    }
                }
        );
        builder.show();

    }

    public void pay(PayParams data){
        String productId     =  data.getProductId();
        String channelProductId  =  !TextUtils.isEmpty(data.getChannelProductId())?data.getChannelProductId():"";
        // The price is divided by 100.0 and sent as a decimal string: 648 gives "6.48", while 600
        // gives "6.0" because the double keeps a trailing zero.
        TaldaLiaLog.d("price..."+String.valueOf(data.getPrice()/100.0));
        try{
        PurchasingParam payParam = new PurchasingParam();
        payParam.setAmount(String.valueOf(data.getPrice()/100.0));
        payParam.setGame_order_id(data.getOrderID());
        payParam.setGame_role_id(data.getRoleId());
        payParam.setGame_role_name(data.getRoleName());
        // The numeric role level is sent as a string, as the other purchase fields are.
        payParam.setGame_role_level(String.valueOf(data.getRoleLevel()));
        payParam.setGoods_id(data.getProductId());
        payParam.setGoods_name(data.getProductName());
        payParam.setServer_id(data.getServerId());
        payParam.setServer_name(data.getServerName());
        payParam.setExtension(data.getExtension());
        // Success and failure callbacks only log. No payment result is passed back to TaldaLiaSDK.
        SPGameSdk.GAME_SDK.purchasing(TaldaLiaSDK.getInstance().getContext(), payParam, new IPurchasingListener() {
            @Override
            public void success() {
                TaldaLiaLog.d("支付成功.....");
            }

            @Override
            public void fail() {
                TaldaLiaLog.d("支付失败.....");
            }

            @Override
            public void makeUpsuccess() {
                TaldaLiaLog.d("补单成功.....");
            }

            @Override
            public void makeUpFail() {

            }
        });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("LongLogTag")
    public void extEventFunc(String jsonString){
        ReportUtils.onReport(jsonString);
    }

}
