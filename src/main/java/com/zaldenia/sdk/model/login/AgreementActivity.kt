/*
 * Shows a policy page fetched through the presenter: baseInit wires the views and calls
 * presenter.userPolicy(), and the result comes back in onSuccueesData, which loads the returned
 * URL into the WebView. chromeClient drives the progress bar while that page loads. Tapping the
 * title three times in quick succession opens SettingDataAct, and the back view closes the screen
 * through ActivityStack.
 */
package com.zaldenia.sdk.model.login

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar

import com.google.gson.JsonObject
import com.zaldenia.sdk.CodeType
import com.zaldenia.sdk.R
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.common.util.IntentTool
import com.zaldenia.sdk.model.CommonPresenter
import com.zaldenia.sdk.model.user.SettingDataAct

import util.ActivityStack
import util.LogTool
import util.ToastUtil

class AgreementActivity : CommonActivity<CommonPresenter>() {

    lateinit var backView: ImageView
    lateinit var contentView: WebView
    private lateinit var progressBar: ProgressBar

    /**
     * Tap-counter state for the title shortcut; lastClickTime holds the time of the previous title
     * tap in milliseconds.
     */
    var lastClickTime: Long = 0
    var clickCount = 0

    override fun baseInit() {
        backView = findViewById(R.id.fl_back)
        contentView = findViewById(R.id.tv_content)
        progressBar = findViewById(R.id.loadProgressBar)
        contentView.webChromeClient = chromeClient
        setListener(backView)
        setListener(findViewById(R.id.tv_title))
        presenter.userPolicy()
    }

    override fun getLayoutViewId(): Int {
        return R.layout.layout_agree
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let {
            when (v.id) {
                R.id.fl_back -> {
                    ActivityStack.getInstance().finish(this)
                }
                R.id.tv_title -> {
                    // Three taps on the title within 2 seconds of each other open the settings screen
                    if (System.currentTimeMillis() - lastClickTime > 2000L)
                        // Example: taps at 0 ms, 500 ms and 900 ms give counts 1, 2 and 3, so the
                        // third tap opens settings and resets the count; a gap over 2000 ms
                        // restarts the count at 1.
                        clickCount = 1
                    else if (++clickCount >= 3) {
                        clickCount = 0
                        IntentTool.setIntent(this, SettingDataAct::class.java)
                    }
                    lastClickTime = System.currentTimeMillis()
                }
            }
        }
    }

    override fun onSuccueesData(code: Int, msg: String?, `object`: Any?, typeData: String?) {
        super.onSuccueesData(code, msg, `object`, typeData)
        when (code) {
            CodeType.SUCCESS -> {

                // On success the payload must be a JsonObject with a string "url" field; any other
                // type makes this cast throw.
                val data = `object` as JsonObject

                contentView?.let {
                    contentView.settings.javaScriptEnabled = true //允许加载javascript
                    contentView.settings.useWideViewPort = true
                    contentView.settings.loadWithOverviewMode = true
                    // Zero colour and zero alpha make the WebView background transparent, so the
                    // layout behind the WebView shows through.
                    contentView.setBackgroundColor(0) // 设置背景色
                    contentView.background.alpha = 0 // 设置填充透明度 范围：0-255
                    contentView.loadUrl(data.get("url").asString)
                }
            }
            else -> {
                LogTool.d(CodeType.COMMON_TYPE.getCodeType(code))
                ToastUtil.showToast(this, code)
            }
        }
    }

    /**
     * Hides the progress bar at 100 percent; below that it copies newProgress into the bar and
     * shows the bar again if it was INVISIBLE.
     */
    var chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            if (newProgress == 100) {
                progressBar.visibility = View.GONE //加载完成的时候隐藏进度条

            } else {
                if (View.INVISIBLE == progressBar.visibility) {
                    progressBar.visibility = View.VISIBLE
                }

                progressBar.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, this)
    }

    override fun subscribeEvent(any: Any?) {

    }
}
