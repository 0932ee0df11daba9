/*
 * Lets the user change the account password: onClick validates the two fields, hashes both with
 * MD5 and sends them through presenter.chagePassword while a loading dialog covers the screen. The
 * result code comes back in onSuccueesData and is forwarded to handler as message 1, while message
 * 0 is posted one second after submit, so the dialog stays up for at least that second. Only when
 * both have arrived does the handler close the dialog and either store the hashed new password for
 * auto login and finish, or show the error string for the code. failData and onPause end the wait
 * early.
 */
package com.zaldenia.sdk.model.user

import android.annotation.SuppressLint
import android.graphics.BitmapFactory.decodeResource
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.zaldenia.sdk.CodeType
import com.zaldenia.sdk.R
import com.zaldenia.sdk.SPGameSdk
import com.zaldenia.sdk.common.manager.ConfigManager
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.model.CommonPresenter

import util.ActivityStack
import util.LogTool
import util.Md5Util
import util.ToastUtil

import dialog.LoadingDialog

class ChagePasswordActivity : CommonActivity<CommonPresenter>() {

    /**
     * Created anew for each submit and dismissed only when it is visible.
     */
    var loadingDialog: LoadingDialog? = null

    lateinit var submitButton: LinearLayout
    lateinit var exitButton: ImageView
    lateinit var newPwEdit: EditText
    lateinit var oldPwEdit: EditText
    lateinit var newPwEye: ImageView
    lateinit var oldPwEye: ImageView
    /**
     * True while the matching field shows plain text; each eye tap flips it.
     */
    var newPwVisible = false
    var oldPwVisible = false

    /**
     * waitingResponse turns true when the one-second delay ends; resultCode holds the server code,
     * with 0 meaning no result yet, so a code of 0 is never acted on.
     */
    var waitingResponse = false
    var resultCode = 0

    /**
     * Kept from submit so the handler can save its hash after a successful change.
     */
    var newPassword = ""

    // Acts only once both the 1 second delay (what 0) and the server result (what 1) have arrived
    var handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0)
                waitingResponse = true
            if (msg.what == 1)
                resultCode = msg.obj as Int

            // Example: a reply at 300 ms stores the code but returns here, and the delay message
            // at 1000 ms then passes both checks; a reply at 1500 ms is the reverse, with the 1000
            // ms message stopping at the resultCode check.
            if (!waitingResponse) return
            if (resultCode == 0) return
            dismissDialog()
            if (resultCode == CodeType.SUCCESS) {
                // Saves the MD5 of the new password for auto login before closing the screen.
                SPGameSdk.GAME_SDK.autoLoginLogic.saveAutoLoginPassword(Md5Util.getMD5Str(newPassword))
                ActivityStack.getInstance().finish(this@ChagePasswordActivity)
            } else {
                LogTool.d(CodeType.COMMON_TYPE.getCodeType(resultCode))
                ToastUtil.showToastRes(
                        this@ChagePasswordActivity,
                        CodeType.COMMON_TYPE.getStringId(resultCode)
                )
            }
        }
    }

    override fun baseInit() {
        submitButton = findViewById(R.id.bt_submit)
        exitButton = findViewById(R.id.fl_exit)
        newPwEye = findViewById(R.id.iv_password_eye)
        oldPwEye = findViewById(R.id.iv_password_eye_old)
        newPwEdit = findViewById(R.id.et_new_pw)
        oldPwEdit = findViewById(R.id.et_old_pw)
        setListener(submitButton)
        setListener(exitButton)
        setListener(newPwEye)
        setListener(oldPwEye)
        // Each eye icon is shown only while its field has text.
        newPwEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                if (s == null || s.isEmpty())
                    newPwEye.visibility = View.GONE
                else
                    newPwEye.visibility = View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        oldPwEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                if (s == null || s.isEmpty())
                    oldPwEye.visibility = View.GONE
                else
                    oldPwEye.visibility = View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, this)
    }

    override fun getLayoutViewId(): Any {
        return R.layout.sp_activity_changepassword
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let {
            when (it.id) {
                R.id.iv_password_eye_old -> {
                    if (!oldPwVisible) {
                        oldPwEye.setImageBitmap(decodeResource(resources, R.drawable.sp_eye_open))
                        oldPwEdit.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    } else {
                        oldPwEye.setImageBitmap(decodeResource(resources, R.drawable.sp_eye_close))
                        oldPwEdit.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    oldPwVisible = !oldPwVisible
                    // Moves the cursor to the end of the text after the transformation method
                    // changes.
                    oldPwEdit.setSelection(oldPwEdit.length())
                }
                R.id.iv_password_eye -> {
                    if (!newPwVisible) {
                        newPwEye.setImageBitmap(decodeResource(resources, R.drawable.sp_eye_open))
                        newPwEdit.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    } else {
                        newPwEye.setImageBitmap(decodeResource(resources, R.drawable.sp_eye_close))
                        newPwEdit.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    newPwVisible = !newPwVisible
                    newPwEdit.setSelection(newPwEdit.length())
                }
                R.id.fl_exit -> {
                    ActivityStack.getInstance().finish(this)
                }
                R.id.bt_submit -> {
                    val oldPw = oldPwEdit.text.toString()
                    newPassword = newPwEdit.text.toString()
                    // Both fields need at least 6 characters; the length check alone already
                    // rejects empty text.
                    if (TextUtils.isEmpty(oldPw) || TextUtils.isEmpty(newPassword)
                        || oldPw.length < 6 || newPassword.length < 6
                    ) {
                        ToastUtil.showToastRes(this, R.string.error_password_l)
                        return
                    }
                    // Stops here without sending a request when the network check returns false.
                    if (!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(this)) {
                        return
                    }
                    // The button stays disabled until dismissDialog re-enables it, which blocks
                    // duplicate submits.
                    submitButton.isEnabled = false
                    loadingDialog = LoadingDialog()
                    loadingDialog!!.show(supportFragmentManager, "loadDialog")
                    // Clears the state of any earlier submit before starting the one-second delay
                    // that message 0 marks.
                    waitingResponse = false
                    resultCode = 0
                    handler.sendEmptyMessageDelayed(0, 1000)
                    val mapParams: MutableMap<String, Any> =
                            HashMap()
                    // Only MD5 hashes of the passwords are sent; the !! throws if the hash call
                    // returns null.
                    mapParams["old_password"] = Md5Util.getMD5Str(oldPw)!!
                    mapParams["new_password"] = Md5Util.getMD5Str(newPassword)!!
                    presenter.chagePassword(mapParams)
                }
            }
        }
    }

    /**
     * Every code, success or error, is routed through the handler as message 1 instead of being
     * handled here.
     */
    override fun onSuccueesData(code: Int, msg: String?, `object`: Any?, typeData: String?) {
        super.onSuccueesData(code, msg, `object`, typeData)
        val message = Message()
        message.obj = code
        message.what = 1
        handler.sendMessage(message)
    }

    /**
     * A transport failure shows the message and ends the wait at once; the later message 0 then
     * finds resultCode 0 and does nothing.
     */
    override fun failData(code: Int, msg: String?, typeData: String?) {
        super.failData(code, msg, typeData)
        ToastUtil.showToast(this, msg)
        dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeMessages(0)
        handler.removeMessages(1)
    }

    /**
     * Leaving the screen closes the loading dialog and drops any queued delay or result message,
     * so those are not acted on.
     */
    override fun onPause() {
        super.onPause()
        dismissDialog()
        handler.removeMessages(0)
        handler.removeMessages(1)
    }

    override fun subscribeEvent(any: Any?) {

    }

    /**
     * Re-enables submit every time, even when no dialog was shown.
     */
    override fun dismissDialog() {
        super.dismissDialog()
        submitButton.isEnabled = true
        if (loadingDialog != null && loadingDialog!!.isVisible)
            loadingDialog?.dismiss()
    }
}
