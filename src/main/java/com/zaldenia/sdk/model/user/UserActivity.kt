/*
 * Shows the signed-in player's account center: account name, email-binding state, SDK version, and
 * entry points for binding email, changing password, deleting the account and logging out.
 * onResume reads the SDK token store and picks what to show based on the login type. Taps are
 * routed through onClick. Logout is a chain: startLogout shows a loading dialog, asks the
 * presenter to log out, and posts a delayed handler message that runs clearLoginState.
 * LogoutDialogFragment calls back through the AccountView methods (onLogoutRequested,
 * onLogoutTipsConfirmed, onLogoutFailed) to continue the chain or undo the disabled logout button.
 */
package com.zaldenia.sdk.model.user

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.login.LoginManager
import com.zaldenia.sdk.R
import com.zaldenia.sdk.SPGameSdk
import com.zaldenia.sdk.common.manager.ConfigManager
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.common.util.IntentTool
import com.zaldenia.sdk.model.CommonPresenter
import com.zaldenia.sdk.model.bind.UserbindEmailActivity
import ui.dialog.AccountView
import ui.dialog.LogoutDialogFragment
import util.ActivityStack
import util.DeleteTimeChecker
import util.PreferenceStore
import util.ToastUtil
import dialog.LoadingDialog

/**
 * The presenter is built in createPresenter with this activity as both context and view, so its
 * callbacks land in the onSuccueesData, failData and dismissDialog overrides below.
 */
class UserActivity() : CommonActivity<CommonPresenter>(), AccountView {
    lateinit var userContent: LinearLayout
    lateinit var fbCopy: LinearLayout
    lateinit var accountCenterFacebook: LinearLayout
    lateinit var accountCenterEmail: RelativeLayout
    lateinit var tvLogoutAccount: TextView
    lateinit var tvEmailBind: TextView
    lateinit var tvDeleteUser: TextView
    lateinit var versionName: TextView
    lateinit var tvAmountCenter: TextView
    lateinit var tvBindStatus: TextView
    lateinit var tvEmailAccount: TextView
    var status = 0
    /**
     * Set only in onResume. onClick reads it to choose between the bind-email screen and the
     * change-password screen.
     */
    var isEmailBound = false
    var loadingDialog: LoadingDialog? = null
    var logoutTipsDialog: LogoutDialogFragment? = null
    /**
     * Time of the previous tap on the fb_copy row, in milliseconds; together with copyClickCount
     * it detects a quick triple tap.
     */
    var lastCopyClickTime = 0L
    var copyClickCount = 0
    lateinit var flBack: ImageView
    override fun subscribeEvent(any: Any?) {}

    override fun onSuccueesData(code: Int, msg: String?, data: Any?, typeData: String?) {
        super.onSuccueesData(code, msg, data, typeData)
    }

    override fun failData(code: Int, msg: String?, typeData: String?) {
        super.failData(code, msg, typeData)
    }

    /**
     * Runs when a presenter request finishes. It re-enables the logout button that onClick
     * disabled, and closes the loading dialog opened by startLogout if it is still showing.
     */
    override fun dismissDialog() {
        super.dismissDialog()
        if(tvLogoutAccount != null){
            tvLogoutAccount.setEnabled(true)
        }
        if (loadingDialog != null && loadingDialog!!.isVisible()) {
            loadingDialog!!.dismiss()
        }
    }

    override fun baseInit() {
        userContent = findViewById(R.id.usr_content)
        fbCopy = findViewById(R.id.fb_copy)
        accountCenterFacebook = findViewById(R.id.accountCenter_facebook)
        accountCenterEmail = findViewById(R.id.accountCenter_email)
        tvLogoutAccount = findViewById(R.id.tv_logoutAccount)
        tvEmailBind = findViewById(R.id.tv_email_bind)
        tvDeleteUser = findViewById(R.id.tv_delete_user)
        versionName = findViewById(R.id.version_name)
        tvAmountCenter = findViewById(R.id.tv_amountCenter)
        tvBindStatus = findViewById(R.id.tv_bindStatus)
        tvEmailAccount = findViewById(R.id.tv_email_accout)
        flBack = findViewById(R.id.fl_back)

        setListener(tvLogoutAccount)
        setListener(flBack)
        setListener(tvEmailBind)
        setListener(fbCopy)
        setListener(tvDeleteUser)

        // Both account rows start hidden; onResume shows the email row for every login type and
        // hides the Facebook row in every branch except type 1.
        accountCenterEmail.visibility = View.GONE
        accountCenterFacebook.visibility = View.GONE
        versionName.text = "V" + ConfigManager.CONFIG_MANAGER.sdkParam.versionName
    }

    override fun getLayoutViewId(): Any = R.layout.accountcenter_activity

    /**
     * Request code 30008 is the one used to launch UserDeleteActivity in onClick. When that screen
     * returns result 30006, this screen closes too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 30008 && resultCode == 30006) {
            finish()
        }
    }

    /**
     * The content is hidden while paused and shown again in onResume, so it is not visible behind
     * other screens or dialogs.
     */
    override fun onPause() {
        super.onPause()
        userContent.visibility = View.INVISIBLE
    }

    /**
     * Re-reads the token store on every resume, so changes made on the bind-email or
     * change-password screens show up when the player returns.
     */
    override fun onResume() {
        super.onResume()
        userContent.visibility = View.VISIBLE
        val mTokenBean = SPGameSdk.GAME_SDK.tokenLogic
        tvAmountCenter.text = mTokenBean.getAccount(this)
        if (mTokenBean.getLoginType(this) == 1) {
            tvBindStatus.text = getString(R.string.sp_accountCenter_status_isBinding)
            tvEmailAccount.text = "(" + mTokenBean.getAccount(this) + ")"
            tvEmailBind.text = getString(R.string.sp_changePassword_title)
            accountCenterEmail.visibility = View.VISIBLE
            isEmailBound = true
        } else if (mTokenBean.getLoginType(this) == 2) {
            if (TextUtils.isEmpty(mTokenBean.getBindEmail(this))) {
                isEmailBound = false
                tvAmountCenter.text = getString(R.string.sp_guest)
                tvBindStatus.text = getString(R.string.sp_accountCenter_status_freePlaying)
            } else {
                isEmailBound = true
                tvAmountCenter.text = mTokenBean.getBindEmail(this)
                tvEmailAccount.text = "(" + mTokenBean.getBindEmail(this) + ")"
                tvEmailBind.text = getString(R.string.sp_changePassword_title)
                tvBindStatus.text = getString(R.string.sp_accountCenter_status_isBinding)
            }
            accountCenterFacebook.visibility = View.GONE
            accountCenterEmail.visibility = View.VISIBLE
        } else if (mTokenBean.getLoginType(this) == 3) {
            tvBindStatus.text = getString(R.string.sp_accountCenter_status_isBinding)
            accountCenterFacebook.visibility = View.GONE
            accountCenterEmail.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(mTokenBean.getBindEmail(this))) {
                isEmailBound = true
                tvAmountCenter.text = mTokenBean.getBindEmail(this)
                tvEmailBind.text = mTokenBean.getBindEmail(this)
                tvEmailAccount.text =  "(" + mTokenBean.getBindEmail(this) + ")"
                tvEmailBind.text = getString(R.string.sp_changePassword_title)
            } else {
                tvAmountCenter.text = "Facebook " + getString(R.string.sp_account)
                isEmailBound = false
            }
        } else {
            tvBindStatus.text = getString(R.string.sp_accountCenter_status_isBinding)
            accountCenterFacebook.visibility = View.GONE
            accountCenterEmail.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(mTokenBean.getBindEmail(this))) {
                isEmailBound = true
                tvAmountCenter.text = mTokenBean.getBindEmail(this)
                tvEmailBind.text = mTokenBean.getBindEmail(this)
                tvEmailAccount.text = "(" + mTokenBean.getBindEmail(this) + ")"
                tvEmailBind.text = getString(R.string.sp_changePassword_title)
            } else {
                tvAmountCenter.text = "Google " + getString(R.string.sp_account)
                isEmailBound = false
            }
        }
        getRequestedOrientation()
    }

    /**
     * Dispatches taps on the five views registered in baseInit; any other id falls through without
     * action.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if(v == null){
            return
        }
        when (v.id) {
            // Example: taps at 0 ms, 1500 ms and 3000 ms raise the count to 1, 2 and then 3, which
            // opens the screen and resets the count to 0. A gap over 2000 ms restarts the count at
            // 1.
            R.id.fb_copy ->{
                // Three taps within two seconds of each other open the settings data screen
                if (System.currentTimeMillis() - this.lastCopyClickTime > 2000L) {
                    this.copyClickCount = 1
                } else {
                    this.copyClickCount += 1
                    if (this.copyClickCount >= 3) {
                        this.copyClickCount = 0
                        IntentTool.setIntent(this, SettingDataAct::class.java)
                    }
                }
                this.lastCopyClickTime = System.currentTimeMillis()
            }
            R.id.fl_back -> {
                ActivityStack.getInstance().finishActivity(this)
            }
            R.id.tv_logoutAccount -> {
                // When isNetWorkDialog returns false, logout starts at once and the button stays
                // enabled.
                if (!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(this)) {
                    startLogout()
                    return
                }
                // Disabled here to block repeat taps; dismissDialog, onLogoutTipsConfirmed and
                // onLogoutFailed enable it again.
                tvLogoutAccount.setEnabled(false)
                val tokenBean = SPGameSdk.GAME_SDK.tokenLogic
                // Only a type 2 login with no bound email gets the warning dialog first. Every
                // other case goes straight to startLogout.
                if (tokenBean.getLoginType(this) == 2){
                    if(TextUtils.isEmpty(tokenBean.getBindEmail(this))){
                        logoutTipsDialog = LogoutDialogFragment()
                        logoutTipsDialog!!.bindListener(this)
                        logoutTipsDialog!!.show(supportFragmentManager, "logoutTips")
                        userContent.visibility = View.GONE
                    }else {
                        startLogout()
                    }
                }else {
                    startLogout()
                }
            }
            R.id.tv_email_bind -> {
                if (!isEmailBound) {
                    IntentTool.setStringIntent(
                        this,
                        UserbindEmailActivity::class.java,
                        "Y"
                    )
                } else {
                    IntentTool.setIntent(this, ChagePasswordActivity::class.java)
                }
            }
            R.id.tv_delete_user -> {
                // A stored time of 0 skips the interval check. Any other stored value must pass
                // DeleteTimeChecker before the delete screen opens; otherwise a toast is shown and
                // nothing is launched.
                val lastDeleteTime: Long? = PreferenceStore.getInstance().getLong("delete_user", "delete_time", this)
                if (lastDeleteTime == null || lastDeleteTime != 0L) {
                    if (!DeleteTimeChecker.isIntervalPassed(lastDeleteTime!!)) {
                        ToastUtil.showToast(this, getString(R.string.sp_cancleAccount_Alert))
                        return
                    }
                }
                startActivityForResult(
                    Intent(this, UserDeleteActivity::class.java),
                    30008
                )
            }
        }
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, this)
    }
    /**
     * A visible logout warning is dismissed and shown again as a new fragment with the listener
     * re-bound, so it is displayed under the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (logoutTipsDialog != null && logoutTipsDialog!!.isVisible()) {
            logoutTipsDialog!!.dismiss()
            logoutTipsDialog = LogoutDialogFragment()
            logoutTipsDialog!!.bindListener(this)
            logoutTipsDialog!!.show(supportFragmentManager, "logoutTips")
        }
    }

    /**
     * Callback from LogoutDialogFragment when the player chooses to log out anyway.
     */
    override fun onLogoutRequested() {
        startLogout()
    }

    /**
     * Ends the session locally. It logs out of the Facebook SDK, clears auto-login data and the
     * stored token, marks the SDK as logged out, drops role data, and notifies the game's login
     * listener if one is set. It then calls loadData, closes the floating view and finishes this
     * screen. An exception in any step stops the remaining steps, and nothing is reported.
     */
    fun clearLoginState() {
        try {
            LoginManager.getInstance().logOut()
            val gameSdk = SPGameSdk.GAME_SDK
            gameSdk.autoLoginLogic.clearAutoLogin(this)
            gameSdk.tokenLogic.clearToken(this)
            gameSdk.setLogin(false)
            gameSdk.setRoleInfo(null)
            gameSdk.setRoleBean(null)
            if (gameSdk.getiLoginListener() != null) {
                gameSdk.getiLoginListener()!!.logOut()
            }
            gameSdk.loadData()
            gameSdk.closeFloatView()
            ActivityStack.getInstance().finishActivity(this)
        }catch (exception: Exception){

        }

    }

    /**
     * The presenter call and the local cleanup are independent. The handler message runs
     * clearLoginState one second later, whatever the presenter's request does in that time.
     */
    fun startLogout() {
        loadingDialog = LoadingDialog()
        loadingDialog!!.show(supportFragmentManager, "loadDialog")
        handler.sendEmptyMessageDelayed(0, 1000L)
        presenter.logOut()
    }

    /**
     * Callback from the warning dialog. If there is still no bound email, the player is sent to
     * bind one instead of being logged out; the button is re-enabled and the dialog closed.
     */
    override fun onLogoutTipsConfirmed() {
        val mTokenBean = SPGameSdk.GAME_SDK.tokenLogic
        if(TextUtils.isEmpty(mTokenBean.getBindEmail(this))){
            IntentTool.setIntent(this, UserbindEmailActivity::class.java)
        }
        if(tvLogoutAccount != null){
            tvLogoutAccount.setEnabled(true)
        }
        if(logoutTipsDialog != null){
            logoutTipsDialog!!.dismiss()
        }
    }

    /**
     * Restores the state from the logout tap: the button is enabled again and the content hidden
     * for the warning dialog is shown.
     */
    override fun onLogoutFailed() {
        if(tvLogoutAccount == null){
            return
        }
        tvLogoutAccount.setEnabled(true)
        userContent.visibility = View.VISIBLE
    }

    /**
     * Every message it receives, including message 0 posted by startLogout, runs clearLoginState.
     */
    var handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                clearLoginState()
            }catch (exception: java.lang.Exception){

            }
        }
    }
}
