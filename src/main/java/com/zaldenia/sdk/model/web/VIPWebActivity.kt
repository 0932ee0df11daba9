/*
 * Hosts a DWebView that loads the URL from the SDK's token logic, registers a JsBridge on it and
 * reports load progress on a progress bar. Navigation is split three ways: Facebook links go to an
 * external app, http and https pages stay in the WebView, and every other scheme goes to
 * handleUrl. File inputs on the page are answered by launching a picker with one of two request
 * codes; the pending callback is kept in a field until onActivityResult delivers a result and
 * clears it. If the renderer dies, the WebView is replaced in place and baseInit runs again to
 * rebuild it.
 */
package com.zaldenia.sdk.model.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import web.bridge.JsBridge
import com.zaldenia.sdk.R
import com.zaldenia.sdk.SPGameSdk
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.model.CommonPresenter
import util.ScreenUtils
import util.ToastUtil
import wendu.dsbridge.DWebView
import java.io.File
import java.io.IOException

class VIPWebActivity : CommonActivity<CommonPresenter>() {

    /**
     * Nullable because the render-crash handler destroys this view and sets the field to null
     * until baseInit finds the replacement.
     */
    var webView: DWebView? = null

    var targetPackage: String? = null
    private lateinit var progressBar: ProgressBar
    var reloadPending = false
    /**
     * Single-Uri callback filled by the chrome client's openFileChooser overloads and answered in
     * the fileChooserRequestCode branch of onActivityResult.
     */
    var uploadCallback: ValueCallback<Uri?>? = null
    /**
     * Array callback filled by onShowFileChooser and answered in the filesRequestCode branch.
     */
    var uploadCallbacks: ValueCallback<Array<Uri>>? = null
    /**
     * 199 * 1024 * 1024 = 208,666,624 bytes, which fits in an Int.
     */
    val maxFileSize = 199 * 1024 * 1024 // 199 MB in bytes

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity. It is handed to JsBridge, and any message it receives only sets reloadPending.
     */
    var handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            reloadPending = true
        }
    }

    /**
     * The two request codes tell onActivityResult which callback field a returning picker belongs
     * to.
     */
    val fileChooserRequestCode = 1
    val filesRequestCode = 2

    @SuppressLint("JavascriptInterface")
    override fun baseInit() {
        // Also runs again after a render crash, so every setting below is applied to the new
        // WebView and the URL is loaded again.
        val url = SPGameSdk.GAME_SDK.tokenLogic.getWebUrl(this)
        webView = findViewById(R.id.common_web)
        progressBar = findViewById(R.id.loadProgressBar)

        webView!!.isHorizontalScrollBarEnabled = false
        webView!!.isVerticalScrollBarEnabled = false

        val bundle = intent.getBundleExtra("bundle")

        webView!!.webChromeClient = chromeClient
        webView!!.addJavascriptObject(JsBridge(this@VIPWebActivity, this@VIPWebActivity, handler), null)
        var map: HashMap<Any, Any>? = null
        if (bundle != null) {
            val webUrl = bundle.getString("url")
            // The map is created only when "#" appears after the first character; a "#" at index 0
            // gives 0 and is skipped.
            val index = webUrl!!.indexOf("#")
            if (index > 0) {
                map = HashMap()
            }
        }

        webView!!.setWebViewClient(object : WebViewClient() {

            override fun onRenderProcessGone(
                view: WebView?,
                detail: RenderProcessGoneDetail?,
            ): Boolean {
                // Only the crash of the current WebView is handled here; any other view falls back
                // to the default handling.
                return if (view == this@VIPWebActivity.webView) {
                    val oldWebView = this@VIPWebActivity.webView
                    val parent = oldWebView!!.parent as ViewGroup

                    // Save the old layout params
                    val layoutParams = oldWebView.layoutParams
                    parent.removeView(oldWebView)

                    oldWebView.destroy()
                    this@VIPWebActivity.webView = null

                    // Create and initialize the new WebView
                    val newWebView = DWebView(this@VIPWebActivity)
                    // The replacement gets the same id, so the findViewById call in baseInit picks
                    // up the new view.
                    newWebView.id = R.id.common_web

                    // Add the new WebView to the parent ViewGroup using old layout params
                    parent.addView(newWebView, 0, layoutParams)

                    // Update the reference
                    baseInit()

                    // Returning true tells the WebView framework that the app dealt with the lost
                    // renderer.
                    true
                } else super.onRenderProcessGone(view, detail)
            }

           override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                 if (url.contains("www.facebook.com")) {
                        openInBrowser(url)
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                        // False lets the WebView load http and https pages itself; every other
                        // branch returns true because the app took the URL.
                        return false
                } else {
                    handleUrl(url)
                }
                return true
            }

        })
        webView!!.loadUrl(url);
    }

    override fun getLayoutViewId(): Any {
        return R.layout.web_vip
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == fileChooserRequestCode) {
            if (null == uploadCallback) return
            // Null means the picker was cancelled or returned no data; the callback is still
            // answered so the page is not left waiting.
            var result = if (intent == null || resultCode != RESULT_OK) null else intent.data;
            if (result == null) {
                uploadCallback!!.onReceiveValue(result)
                uploadCallback = null
                return
            }
            try {
                val uri = intent!!.data
                // Decodes the picked image and throws the bitmap away. An IOException here sends
                // null to the callback; only IOException is caught.
                MediaStore.Images.Media.getBitmap(contentResolver, uri)
                val proj = arrayOf(MediaStore.Images.Media.DATA)
                val actualimagecursor = managedQuery(uri, proj, null, null, null)
                val actual_image_column_index: Int = actualimagecursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                actualimagecursor.moveToFirst()
                val img_path: String = actualimagecursor.getString(actual_image_column_index)
                result = Uri.fromFile(File(img_path))
                uploadCallback!!.onReceiveValue(result)
            } catch (e: IOException) {
                uploadCallback!!.onReceiveValue(null)
            }
            uploadCallback = null
            return
        } else if (requestCode == filesRequestCode) {
            if (null == uploadCallbacks) return
            var result: Uri? = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.data
            }
            // Every path below answers the callback exactly once, using an empty array for a
            // cancel or a rejected file, and then clears the field.
            if (result != null) {
                // Check if file size is within allowed limit (199 MB)
                if (isFileSizeAllowed(result)) {
                    uploadCallbacks!!.onReceiveValue(arrayOf(result))
                } else {
                    ToastUtil.showToast(this, getString(R.string.sp_video_oversize))
                    uploadCallbacks!!.onReceiveValue(arrayOf())
                }
            } else {
                uploadCallbacks!!.onReceiveValue(arrayOf())
            }
            uploadCallbacks = null
            return
        }

    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // The flag set through the handler is only cleared here; no reload is started.
        if (reloadPending) {
            reloadPending = false
        }
    }

    override fun subscribeEvent(obj: Any?) {
    }

    override fun onSuccueesData(code: Int, msg: String?, data: Any?, typeData: String?) {
        super.onSuccueesData(code, msg, data, typeData)
        if (typeData == "adsRecord") {

        }
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, null)
    }

    var chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?,
        ): Boolean {
            // On TIRAMISU and later the system photo picker is used; earlier versions fall back to
            // a GET_CONTENT chooser. Both wait under filesRequestCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                uploadCallbacks = filePathCallback
                // Assigns the activity's own intent property, so later reads of intent in this
                // activity return this picker intent.
                intent = Intent(MediaStore.ACTION_PICK_IMAGES)
                intent.type = fileChooserParams!!.acceptTypes[0]
                startActivityForResult(intent, filesRequestCode)
            } else {
                // Qualified so that it calls the activity's private array-based overload, not this
                // client's single-Uri overloads.
                this@VIPWebActivity.openFileChooser(filePathCallback, fileChooserParams!!.acceptTypes[0])
            }

            // True promises the WebView that filePathCallback will be answered later, from
            // onActivityResult.
            return true
        }

        fun openFileChooser(uploadMsg: ValueCallback<Uri?>?) {
            uploadCallback = uploadMsg
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "image/*"

            startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                fileChooserRequestCode
            )
        }

        fun openFileChooser(uploadMsg: ValueCallback<Uri?>?, acceptType: String?) {
            uploadCallback = uploadMsg
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            // Accepts any MIME type; the acceptType argument is not used.
            i.type = "*/*"
            startActivityForResult(
                Intent.createChooser(i, "File Browser"),
                fileChooserRequestCode
            )
        }

        override fun openFileChooser(uploadMsg: ValueCallback<Uri?>?, acceptType: String?, capture: String?) {
            uploadCallback = uploadMsg
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "image/*"
            startActivityForResult(Intent.createChooser(i, "File Chooser"), fileChooserRequestCode);
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // The bar is hidden at 100 and shown again by the first progress value below 100 on
            // the next load.
            if (newProgress == 100) {
                progressBar.visibility = View.GONE
            } else {
                if (View.GONE == progressBar.visibility) {
                    progressBar.visibility = View.VISIBLE
                }
                progressBar.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    private fun openFileChooser(filePathCallback: ValueCallback<Array<Uri>>?, typeData: String?) {
        uploadCallbacks = filePathCallback
        val i = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(typeData)
        // Wraps the GET_CONTENT intent in an ACTION_CHOOSER intent through EXTRA_INTENT, giving it
        // the title below.
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
        startActivityForResult(
            chooserIntent,
            filesRequestCode
        )
    }

    private fun isFileSizeAllowed(uri: Uri?): Boolean {
        val projection = arrayOf(OpenableColumns.SIZE)
        val cursor = uri?.let { contentResolver.query(it, projection, null, null, null) }
        cursor!!.moveToFirst()
        // Reads the provider's OpenableColumns.SIZE for the Uri.
        val size = cursor.getLong(cursor.getColumnIndex(projection[0]))
        cursor.close()

        // Uses a strict comparison, so a file of exactly 208,666,624 bytes is rejected.
        return size < maxFileSize
    }

    fun adjustViewSize(view: View) {
        when (getOrientation(this)) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // With a screen height of 1920 the view gets 1920 / 4 * 3 = 1440 pixels; the +
                // 0.5f rounds before toInt.
                val layoutHeight = (ScreenUtils.getScreenHeight(this) / 4 * 3 + 0.5f).toInt()
                view.layoutParams.height = layoutHeight
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                // With a screen width of 1080 the view gets 1080 / 3 * 2 = 720 pixels, and the
                // progress bar is set to the same width.
                val layoutWidth = (ScreenUtils.getScreenWidth(this) / 3 * 2 + 0.5f).toInt()
                view.layoutParams.width = layoutWidth
                progressBar.layoutParams.width = layoutWidth
            }
        }
    }

    private fun openInBrowser(url: String) {
        val uri = Uri.parse(url)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun handleUrl(url: String) {
        try {
            val intent: Intent
            if (url.startsWith("intent://")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                // Records the package named in the intent URL.
                targetPackage = intent.`package`
            } else {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            }
            // Any exception, such as a parse error or no matching activity, is caught and ignored,
            // so the link does nothing.
            startActivity(intent)
        } catch (e: Exception) {
        }
    }

    private fun getOrientation(context: Context): Int {
        return context.resources.configuration.orientation
    }

}
