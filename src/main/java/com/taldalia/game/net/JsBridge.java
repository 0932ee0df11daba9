package com.taldalia.game.net;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.floatview.FloatingMagnetManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Function Js桥接类接收H5返回的数据
 */

public final class JsBridge {

    private Activity activity;
    /**
     * These are static, so the last parsed action and message are shared by all bridges and
     * overwritten on each call; a missing key leaves an empty string, because optString is used.
     */
    private static String lastAction = "";
    private static String lastMessage = "";
    private Handler handler;

    public JsBridge(Activity activity) {
        this.activity = activity;
        // Binding to the main looper makes posted work run on the UI thread whatever thread posts
        // it.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Uri uri = Uri.parse(url);
                // 如果url的协议 = 预先约定的 js 协议 ，就解析往下解析参数
                if ("js".equals(uri.getScheme())) {
                    // 如果 authority  = 预先约定协议里的 jstojava，即代表都符合约定的协议
                    if ("jstojava".equals(uri.getAuthority())) {
                        //预先定义的参数个数
                        String arg1 = uri.getQueryParameter("arg1");
                        String arg2 = uri.getQueryParameter("arg2");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                    // Any js-scheme URL returns true, whatever its authority, so the WebView never
                    // navigates to it; other schemes get the default handling.
                    return true;
                }
                return super .shouldOverrideUrlLoading(webView, url);
            }
        };
    }

    public final WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView webView, String url, String message,
                                      String defaultValue, final JsPromptResult result) {
                //判断协议
                Uri uri = Uri.parse(message);
                // The command travels in the prompt message, not in the url argument, and is
                // parsed as a URI.
                if ("js".equals(uri.getScheme())) {
                    // 如果 authority  = 预先约定协议里的 jstojava，即代表都符合约定的协议
                    if ("jstojava".equals(uri.getAuthority())) {
                        //预先定义的参数个数
                        String arg3 = uri.getQueryParameter("arg3");
                        String arg4 = uri.getQueryParameter("arg4");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                result.confirm("我来自onJsPrompt");
                            }
                        });
                    }
                    // Returning true for any js-scheme message suppresses the default prompt
                    // dialog; a matching authority confirms with a fixed string, which becomes the
                    // return value of the page's prompt() call.
                    return true;
                }
                return super.onJsPrompt(webView, url, message, defaultValue, result);
            }
        };
    }

    /**
     * Page script can call this method once the bridge is registered on a WebView with
     * addJavascriptInterface; the annotation is what exposes it.
     */
    @JavascriptInterface
    public final void getParamsFromInterface(final String param) {
        // JavaScript interface calls arrive on a WebView background thread, so the whole handler
        // is posted to the main thread, where finish and the SDK calls run.
        handler.post(new Runnable() {

            @Override
            public void run() {
                //param就是H5传过来的参数
                LeLanLog.e("param received");
                try {
                    // Expects JSON object text such as {"action":"GoBack","message":""}. Malformed
                    // text goes to the catch below and nothing else happens.
                    JSONObject jsonObject = new JSONObject(param);
                    lastAction = jsonObject.optString("action");
                    Log.e("JavaMethod", "run: >>>>>   " + lastAction );
                    lastMessage = jsonObject.optString("message");
                    // Action names are compared case-sensitively. An unknown action only updates
                    // the static fields and the log.
                    if ("GoBack".equals(lastAction)){
                        activity.finish();
                        LeLanLog.d("AccountCenter JavaMethod GoBack message="+lastMessage);
                    }else if ("BindPhoneBack".equals(lastAction)){
                        // Requires logged-in data to be present: a null from getLoginData or
                        // getData throws NullPointerException, which the JSONException catch does
                        // not cover.
                        LoginData.DataBean dataBean = LeLanSDK.getInstance().getLoginData().getData();
                        // If a phone is already bound, the result leads to a full account switch.
                        // Otherwise the message is taken as the new number and stored in both
                        // phone fields, and the session is kept.
                        if (!TextUtils.isEmpty(dataBean.getBind_phone())){
                            FloatingMagnetManager.getInstance().hide();
                            activity.finish();
                            LeLanSDK.getInstance().onSwitch(activity);
                        }else{
                            //回调绑定了手机号
                            dataBean.setBind_phone(lastMessage);
                            dataBean.setPhone_number(lastMessage);
                            LeLanSDK.getInstance().getLoginData().setData(dataBean);
                        }
                        LeLanLog.d("AccountCenter JavaMethod BindPhoneBack message="+lastMessage);

                    }else if ("RealNameBack".equals(lastAction)){
                        LoginData.DataBean dataBean = LeLanSDK.getInstance().getLoginData().getData();
                        // The message is ignored here; only the real-name flag on the cached bean
                        // is set.
                        dataBean.setIs_real(true);
                        LeLanSDK.getInstance().getLoginData().setData(dataBean);
                        LeLanLog.d("AccountCenter JavaMethod RealNameBack message="+lastMessage);
                    }else if ("ChangePasswordBack".equals(lastAction)){
                        FloatingMagnetManager.getInstance().hide();
                        // The message carries the new password, and it is saved to shared
                        // preferences before the activity closes and the switch starts.
                        Util.changeSharePreferencesPassword(activity,lastMessage);
                        activity.finish();
                        LeLanSDK.getInstance().onSwitch(activity);
                        LeLanLog.d("AccountCenter JavaMethod ChangePasswordBack");
                    }else if ("SwitchAccount".equals(lastAction)){
                        FloatingMagnetManager.getInstance().hide();
                        activity.finish();
                        LeLanSDK.getInstance().onSwitch(activity);
                        Log.e("JavaMethod", "run: 切换账号" );
                    }else if ("tokenIllegal".equals(lastAction)){
                        FloatingMagnetManager.getInstance().hide();
                        activity.finish();
                        LeLanSDK.getInstance().onSwitch(activity);
                    }


                } catch (JSONException e) {
                    LeLanLog.e("javaMethod getParamsFromInterface e="+e);
                    LeLanLog.e("");
                    e.printStackTrace();

                }


            }
        });

    }



}
