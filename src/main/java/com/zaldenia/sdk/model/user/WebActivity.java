/*
 * Hosts a page in a WebView and exposes this activity to the page's scripts as androidUtils.
 * baseInit reads the url and title from the "bundle" extra, then initWebView configures JavaScript
 * and layout, installs the clients and loads the page. The page can read app, game and role
 * details through getInfo. It can run a request through checkNet and get the reply through its own
 * netback function, or close the screen with onSuccess. Links to another scheme or host leave the
 * WebView.
 */
package com.zaldenia.sdk.model.user;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.model.CommonPresenter;

import java.util.ArrayList;

import util.ActivityStack;
import util.ImageUtil;
import util.LogTool;

import net.ResponseCallback;
import net.HttpRequest;

/**
 * 网页界面，向页面提供 androidUtils 接口
 */
public class WebActivity extends CommonActivity<CommonPresenter> {
    public WebView webView;
    public String url;

    public static final int PHOTO_REQUEST_CODE = 1;
    public static final String SELECTED_PHOTOS_EXTRA = "EXTRA_SELECTED_PHOTOS";
    public TextView titleView;

    @Override
    public void baseInit() {
        // The intent must carry a bundle under the key "bundle". The url is kept in a field
        // because the WebViewClient compares every later link against it.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        url = bundle.getString("url");
        String title = bundle.getString("title");
        titleView = findViewById(R.id.title);
        titleView.setText(title);
        initWebView();

    }

    public WebViewClient webViewClient = new WebViewClient(){
        // Only the given page's origin stays in view and reaches androidUtils; other links open outside.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String link) {
            // Scheme and authority must both match. A link that differs only in path stays in the
            // WebView, while one using another scheme or host is handed to an ACTION_VIEW intent.
            Uri to = Uri.parse(link), from = Uri.parse(url);
            if (TextUtils.equals(to.getScheme(), from.getScheme()) && TextUtils.equals(to.getAuthority(), from.getAuthority())) {
                return false;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, to));
            } catch (ActivityNotFoundException e) {
                LogTool.d("no app opens " + link);
            }
            return true;
        }
    };

    /**
     * Both overrides only call the superclass, so page progress and page titles are not shown.
     */
    public WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String titleString) {
            super.onReceivedTitle(view, titleString);
        }
    };

    private void initWebView(){
        webView = findViewById(R.id.web);
        View back = findViewById(R.id.fl_back);
        setListener(back);

        //支持js脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is added before loadUrl, so it already exists when the first page runs its
        // scripts; only methods marked @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(this,"androidUtils");
        webView.getSettings().setJavaScriptEnabled(true);
        // 不支持缩放
        webView.getSettings().setSupportZoom(false);
        // 不显示缩放工具
        webView.getSettings().setBuiltInZoomControls(false);
        //使用宽视口
        webView.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with the wide viewport, this starts the page zoomed out to fit the screen
        // width.
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // Both clients are set before loading, so the first navigation already goes through the
        // origin check.
        webView.loadUrl(url);

    }

    @Override
    public void subscribeEvent(Object message) {

    }

    @Override
    public Object getLayoutViewId() {
        return R.layout.web_view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fl_back) {
            // Only the back view closes the screen here, and it does so through ActivityStack
            // rather than a plain finish.
            ActivityStack.getInstance().finishActivity(this);
        }
    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this,this);
    }

    /**
     * Called by the page when it is done; the json argument is ignored and the screen is closed.
     */
    @JavascriptInterface
    public void onSuccess(String json){
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * The page's string is passed to HttpRequest as its first argument. The reply is turned into a
     * JSON literal and handed to the page's netback function; a reply that is not valid JSON
     * produces no call.
     */
    @JavascriptInterface
    public void checkNet(String message){
        new HttpRequest(message, null, new ResponseCallback() {
            @Override
            public void onResponse(String textData) {
                LogTool.d("textData="+textData);
                String argument = toJsonLiteral(textData);
                if (argument == null) {
                    return;
                }
                String script = "netback(" + argument + ")";
                // evaluateJavascript exists from API 19 on; older systems run the same call
                // through a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, null);
                } else {
                    webView.loadUrl("javascript:" + script);
                }
            }
        }).execute();

    }

    /**
     * Re-serializes the reply through Gson so that the script receives a JSON value rather than
     * raw text. A reply of {"ok":1} gives netback({"ok":1}), a null reply gives netback(null), and
     * unparsable text returns null so the caller skips the call.
     */
    private static String toJsonLiteral(String text) {
        if (text == null) {
            return "null";
        }
        try {
            return HttpConfig.HttpConfig.getGson().toJson(new JsonParser().parse(text));
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Returns a JSON string with appId, gameId, uuid and four role fields. Without role info, the
     * role fields are empty strings, so the page always sees the same keys.
     */
    @JavascriptInterface
    public String getInfo(){
        JsonObject jsonObject=new JsonObject();
        ConfigManager configManager = ConfigManager.CONFIG_MANAGER;
        jsonObject.addProperty("appId", configManager.getSdkParam().getmAppID());
        jsonObject.addProperty("gameId", configManager.getSdkParam().getGameId());
        SPGameSdk sdk = SPGameSdk.GAME_SDK;
        jsonObject.addProperty("uuid",sdk.getTokenLogic().getUuid(this));
        if (sdk.getRoleInfo() != null) {
            jsonObject.addProperty("server_id", sdk.getRoleInfo().getServer_id());
            jsonObject.addProperty("server_name", sdk.getRoleInfo().getServer_name());
            jsonObject.addProperty("game_role_id", sdk.getRoleInfo().getRole_id());
            jsonObject.addProperty("game_role_name", sdk.getRoleInfo().getRole_name());
        } else {
            jsonObject.addProperty("server_id", "");
            jsonObject.addProperty("server_name", "");
            jsonObject.addProperty("game_role_id", "");
            jsonObject.addProperty("game_role_name", "");
        }

        return HttpConfig.HttpConfig.getGson().toJson(jsonObject);
    }

    @JavascriptInterface
    public void openPic(){
    }

    /**
     * Handles only a successful result for PHOTO_REQUEST_CODE and uses only the first path. The
     * image is decoded, encoded by ImageUtil and passed to the page's image function on the UI
     * thread, where WebView calls must run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PHOTO_REQUEST_CODE) {
            ArrayList<String> ephotos=WebActivity.getSelectedPhotos(data);
            if (!ephotos.isEmpty()) {
                LogTool.d("ephotos="+ephotos.get(0));
                Bitmap bitmap = BitmapFactory.decodeFile(ephotos.get(0));
                final String encoded = ImageUtil.encodeBitmap(bitmap);
                LogTool.d(encoded);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:image("+encoded+")");
                    }
                });
            }
        }

    }

    /**
     * Reads the path list stored under SELECTED_PHOTOS_EXTRA in the returned intent.
     */
    public static ArrayList<String> getSelectedPhotos(Intent data) {
        return data.getStringArrayListExtra(SELECTED_PHOTOS_EXTRA);
    }
}
