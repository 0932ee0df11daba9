/*
 * Exposes SDK functions to JavaScript in a dsBridge WebView. Each @JavascriptInterface method can
 * be called from the page. Most return a string at once, while bindEmail answers later through a
 * CompletionHandler. Token and user data come from SPGameSdk.GAME_SDK's tokenLogic and
 * ConfigManager. The other methods start intents or finish the hosting activity.
 */
package web.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.webkit.JavascriptInterface
import com.zaldenia.sdk.SPGameSdk
import com.zaldenia.sdk.common.http.HttpConfig
import com.zaldenia.sdk.common.manager.ConfigManager
import com.zaldenia.sdk.common.util.IntentTool
import com.zaldenia.sdk.common.util.SystemUtil
import com.zaldenia.sdk.model.web.ServiceWebActivity
import sign.SignUtil
import util.ActivityStack
import util.UserTypeUtil
import org.json.JSONException
import wendu.dsbridge.CompletionHandler

/**
 * dsBridge 策略接口实现
 */
class JsBridge(val mContext: Context, val activity: Activity, val handle: Handler) {

    /** 获取用户登录态信息 */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun getUserToken(json: Any): String {
        // Collects the login token, the access token and the current time in epoch milliseconds.
        val map: MutableMap<String, Any> = HashMap()
        val sdk = SPGameSdk.GAME_SDK
        val loginToken = sdk.tokenLogic.getLoginToken(sdk.application.applicationContext)
        map["login_token"] = loginToken
        val accessToken = sdk.tokenLogic.getAccessToken(sdk.application.applicationContext)
        map["access_token"] = accessToken
        map["time"] = System.currentTimeMillis()
        // The page's argument and the map are passed together to SignUtil.getSignWebData, and its
        // string is returned to the page.
        return SignUtil.getSignWebData(json, map)
    }

    /** 获取用户信息 */
    @JavascriptInterface
    fun getUserInfo(str: Any): String {
        // The map allows null values, because tokenLogic or ConfigManager may have nothing stored
        // yet.
        val map: MutableMap<String, Any?> = HashMap()
        val instance = SPGameSdk.GAME_SDK
        map["app_id"] = ConfigManager.CONFIG_MANAGER.sdkParam.getmAppID()
        map["game_id"] = ConfigManager.CONFIG_MANAGER.sdkParam.gameId
        map["login_code"] = instance.tokenLogic.getLoginCode(mContext)
        map["uuid"] = instance.tokenLogic.getUuidString(mContext)
        // The "username" key holds the result of UserTypeUtil.getUserType.
        map["username"] = UserTypeUtil.getUserType(mContext)
        map["account_type"] = instance.tokenLogic.getAccountType(mContext)
        // Serialized with the shared Gson instance from HttpConfig, so the page receives a JSON
        // object string.
        return HttpConfig.HttpConfig.gson.toJson(map)
    }

    /** 打开客服页面 */
    @JavascriptInterface
    fun openService() {
        IntentTool.setIntent(activity, ServiceWebActivity::class.java)
    }

    /** 关闭WebView */
    @JavascriptInterface
    fun closeWindow(str: Any) {
        // The argument is ignored. The hosting activity is finished through ActivityStack.
        ActivityStack.getInstance().finishActivity(activity)
    }

    /** 打开FB主页 */
    @JavascriptInterface
    fun openFBFans(url: String) {
        // The page's URL is opened with ACTION_VIEW. If no installed app can handle it,
        // startActivity throws ActivityNotFoundException.
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        activity.startActivity(intent)
    }

    /** 打开FB小组 */
    @JavascriptInterface
    fun openFBGroup(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Same as openFBFans: the page's URL is opened with ACTION_VIEW.
        activity.startActivity(intent)
    }

    /** 获取系统语言 */
    @JavascriptInterface
    fun getLang(json: Any): String {
        // The argument is ignored. The device locale language comes from SystemUtil.
        return SystemUtil.getLocaleLanguage(activity)
    }

    /** 邮箱绑定 */
    @JavascriptInterface
    fun bindEmail(msg: Any, handler: CompletionHandler<String>) {
        // The email binding flow is started, and dsBridge's CompletionHandler is wrapped in
        // EmailBindHandler. The reply reaches the page later, through that wrapper.
        SPGameSdk.GAME_SDK.openEmailBind(activity, EmailBindHandler(handler))
    }

}
