/*
 * Loads a page into a DWebView that also exposes a JsBridge to its script. The WebChromeClient
 * passes the page's file-pick requests to the system content picker and hands the picked Uri back.
 * onShowFileChooser stores its callback in multiFileCallback under request code 2, and the
 * chooseFile overloads use fileCallback under request code 1. onActivityResult tells the two apart
 * by request code and delivers the result. handler is given to JsBridge, and any message posted to
 * it sets needsRefresh, which onResume clears.
 */
package com.zaldenia.sdk.model.web

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import web.bridge.JsBridge
import com.zaldenia.sdk.R
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.model.CommonPresenter

import java.io.File
import java.io.IOException
import java.util.HashMap

import wendu.dsbridge.DWebView

class ServiceWebActivity : CommonActivity<CommonPresenter>() {
    override fun subscribeEvent(`object`: Any?) {

    }

    /**
     * Becomes true whenever handler receives any message; onResume sets it back to false.
     */
    var needsRefresh = false
    /**
     * Single-Uri callback waiting for a request-code-1 result.
     */
    var fileCallback: ValueCallback<Uri>? = null
    /**
     * Array callback waiting for a request-code-2 result. It is set by openImageChooser and
     * cleared after delivery.
     */
    var multiFileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Found in baseInit, and everything that uses it here runs after that.
     */
    var webView: DWebView ?= null
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * activity. Messages from JsBridge are handled on that thread.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            needsRefresh = true
        }
    }
    /**
     * These two request codes are how onActivityResult knows which stored callback to answer.
     */
    val fileRequestCode = 1
    val multiFileRequestCode = 2


    var chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }


        fun chooseFile(uploadMsg: ValueCallback<Uri>?) {
            fileCallback = uploadMsg
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "image/*"
            startActivityForResult(Intent.createChooser(i, "File Chooser"), fileRequestCode)
        }

        // This overload ignores acceptType and allows any MIME type, unlike the other two, which
        // allow only images.
        fun chooseFile(uploadMsg: ValueCallback<Uri>?, acceptType: String?) {
            fileCallback = uploadMsg
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "*/*"
            startActivityForResult(Intent.createChooser(i, "File Browser"), fileRequestCode)
        }

        // acceptType and capture are ignored, so this behaves like the one-argument overload.
        fun chooseFile(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
            fileCallback = uploadMsg
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "image/*"
            startActivityForResult(Intent.createChooser(i, "File Chooser"), fileRequestCode)
        }

        // Returning true tells the WebView that the app will call filePathCallback itself.
        // fileChooserParams is ignored, so the page always gets an image-only picker.
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            openImageChooser(filePathCallback)
            return true
        }
    }

    override fun getLayoutViewId(): Any {
        return R.layout.web_service

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == fileRequestCode) {
            if (fileCallback == null) return
            var result: Uri? = null
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.data
            }
            // A cancelled or empty pick still delivers null, so the page's pending request ends,
            // and then the callback is cleared.
            if (result == null) {
                fileCallback!!.onReceiveValue(result)
                fileCallback = null
                return
            }
            val cr = contentResolver
            val uri: Uri?
            try {
                //获取图片路径
                uri = intent!!.data
                // Decodes the image only to check that it opens; the bitmap is discarded.
                MediaStore.Images.Media.getBitmap(cr, uri)
                val pro = arrayOf(MediaStore.Images.Media.DATA)
                // Reads the DATA column, a file path, from the first row, and hands the page a
                // file Uri built from that path instead of the content Uri.
                val actualimagecursor = managedQuery(uri, pro, null, null, null)
                val actual_image_column_index = actualimagecursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                actualimagecursor.moveToFirst()
                val img_path = actualimagecursor
                    .getString(actual_image_column_index)
                fileCallback!!.onReceiveValue(Uri.fromFile(File(img_path)))
            } catch (e: IOException) {
            }
        } else if (requestCode == multiFileRequestCode) {
            if (multiFileCallback == null) return
            val results: Array<Uri>
            val data = if (intent != null && resultCode == RESULT_OK) {
                intent.data
            } else {
                null
            }
            // A picked image gives an array of one Uri. Cancelling gives an empty array rather
            // than null.
            if (data != null) results = arrayOf(data) else results = arrayOf()
            multiFileCallback!!.onReceiveValue(results)
            multiFileCallback = null
        }
    }

    fun openImageChooser(uploadMsg: ValueCallback<Array<Uri>>?) {
        // The callback must be stored before the picker starts, because onActivityResult looks it
        // up here when the result comes back.
        multiFileCallback = uploadMsg
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        // The GET_CONTENT intent is wrapped in an explicit chooser so a titled app list appears
        // even when one app could handle it.
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
        startActivityForResult(
            chooserIntent,
            multiFileRequestCode
        )

    }

    @SuppressLint("JavascriptInterface")
    override fun baseInit() {

    webView = findViewById(R.id.common_web_service)
        var bundle = this.intent.getBundleExtra("bundle")
        // Without this client, the page's file input would never reach onShowFileChooser and
        // openImageChooser.
        webView!!.setWebChromeClient(chromeClient)
        // With a null namespace, DSBridge exposes JsBridge's methods to the page without a prefix.
        // JsBridge gets this activity and handler.
        webView!!.addJavascriptObject(JsBridge(this,this,handler),null)
        // Extras arrive as a Bundle under the key bundle. When it is absent, the url step is
        // skipped.
        if(bundle!=null){
            val url = bundle.getString("url")
            if(url!!.indexOf("#")>0){
                var prams = HashMap<String,Any>()
            }
        }
        webView!!.loadUrl("www.baidu.com")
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

        // Only resets the flag; nothing else happens on resume.
        if (needsRefresh) {
            needsRefresh = false
        }
    }

    override fun onSuccueesData(code: Int, msg: String?, data: Any?, typeData: String?) {
        super.onSuccueesData(code, msg, data, typeData)
        if (typeData == "adsRecord") {
        }
    }

    override fun createPresenter(): CommonPresenter {
        // Passes null as the second argument, where UserDeleteActivity passes itself.
        return CommonPresenter(this, null)
    }
}
