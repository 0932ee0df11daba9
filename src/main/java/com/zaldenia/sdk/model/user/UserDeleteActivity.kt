/*
 * Runs the account deletion confirmation screen and sends the delete request from it. Back and
 * cancel only close the screen. Confirm either shows a loading dialog and asks the presenter to
 * delete the account, or shows a toast, depending on the stored time of the last request. A
 * deleteAccount reply records the current time, picks deleteTips from the reply code and opens
 * DeleteUserDialogFragment. When that dialog confirms, onConfirm closes the screen, and logs out
 * first if resultCode is 70025.
 */
package com.zaldenia.sdk.model.user

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zaldenia.sdk.CodeType
import com.zaldenia.sdk.R
import com.zaldenia.sdk.SPGameSdk
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.model.CommonPresenter
import ui.dialog.DeleteUserDialogFragment
import dialog.LoadingDialog
import util.ActivityStack
import util.DeleteTimeChecker
import util.PreferenceStore
import util.ToastUtil

import java.util.HashMap

class UserDeleteActivity : CommonActivity<CommonPresenter>(),DeleteUserDialogFragment.DeleteTipsListener {
    lateinit var backView: ImageView
    lateinit var cancelView: TextView
    lateinit var confirmView: TextView
    override fun subscribeEvent(`object`: Any?) {

    }
    /**
     * Created only when confirm actually sends a request, so it stays null otherwise;
     * dismissDialog checks for that before dismissing.
     */
    var loadingDialog: LoadingDialog? = null
    var tipsDialog:DeleteUserDialogFragment?=null
    /**
     * Assigned in onSuccueesData just before tipsDialog is first created. onConfigurationChanged
     * only reads it when tipsDialog is non-null, so it is always set by then.
     */
    lateinit var deleteTips:String
    /**
     * Code of the latest deleteAccount reply. It is 0 until a reply arrives, and onConfirm
     * compares it with 70025.
     */
    var resultCode = 0
    override fun baseInit() {
        backView = findViewById(R.id.fl_back)
        cancelView = findViewById(R.id.tv_cancel)
        confirmView = findViewById(R.id.tv_confirm)
        setListener(backView)
        setListener(cancelView)
        setListener(confirmView)
    }

    override fun getLayoutViewId(): Any {
        return R.layout.account_delete_activity
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let {
            when (v.id) {
                R.id.fl_back->{
                    // Back and cancel both just remove this activity through ActivityStack; no
                    // request is sent.
                    ActivityStack.getInstance().removeActivity(this)
                }
                R.id.tv_cancel -> {
                    ActivityStack.getInstance().removeActivity(this)
                }
                R.id.tv_confirm -> {
                    // A stored time of 0 means no delete request has been recorded yet. Then the
                    // request goes out without asking DeleteTimeChecker; otherwise it goes out once
                    // DeleteTimeChecker allows it, and before that a toast is shown.
                    val time = PreferenceStore.getInstance().getLong("delete_user", "delete_time", this)
                    if(time==0L || DeleteTimeChecker.isDeleteAllowed(time)){
                        loadingDialog = LoadingDialog()
                        loadingDialog!!.show(supportFragmentManager, "loadDialog")
                        // Sends no parameters of its own. The reply comes back in onSuccueesData
                        // with typeData deleteAccount, or in failData.
                        this.presenter.deleteAccount(HashMap())
                    }else{
                        ToastUtil.showToast(this,this.getString(R.string.sp_cancleAccount_Alert))
                    }
                }
                else -> {}
            }
        }
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, this)
    }

    override fun dismissDialog() {
        super.dismissDialog()
        loadingDialog?.let {
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * A visible tips dialog is dismissed and replaced by a new one with the same deleteTips and
     * the same tag, so the message stays on screen after rotation or another configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        tipsDialog?.let {
            if (tipsDialog!!.isVisible) {
                tipsDialog!!.dismiss()
                tipsDialog = DeleteUserDialogFragment()
                tipsDialog!!.configure(this, deleteTips)
                tipsDialog!!.show(supportFragmentManager, "logoutTips")
            }
        }
    }

    /**
     * DeleteUserDialogFragment calls this through DeleteTipsListener.
     */
    override fun onConfirm() {
        tipsDialog?.dismiss()
        // Only the 70025 reply sets result 30006 for the caller and logs out through SPGameSdk.
        // Every other code, success included, just closes the screen.
        if (resultCode == 70025) {
            setResult(30006)
            SPGameSdk.GAME_SDK.logOut(this)
        }
        ActivityStack.getInstance().removeActivity(this)

    }

    override fun onSuccueesData(code: Int, msg: String?, data: Any?, typeData: String?) {
        super.onSuccueesData(code, msg, data, typeData)
        dismissDialog()
        if(typeData=="deleteAccount"){
            resultCode = code
            // The time is stored for every deleteAccount reply, whatever its code. The next
            // confirm tap therefore goes through DeleteTimeChecker instead of the zero shortcut.
            PreferenceStore.getInstance().putLong("delete_user", "delete_time", System.currentTimeMillis(),this)
            if(code == CodeType.SUCCESS){
                // The success text is a format string filled with the logged-in user's
                // services_account.
                deleteTips = String.format(this.getString(R.string.sp_cancleSuccess_Alert), SPGameSdk.GAME_SDK.tokenLogic.getUserInfo(this).services_account)
            }else if(code == 70025){
                deleteTips = this.getString(R.string.sp_user_delete_success_tips)
            }else{
                deleteTips = this.getString(CodeType.COMMON_TYPE.getStringId(code))
            }
            tipsDialog = DeleteUserDialogFragment()
            tipsDialog!!.configure(this, deleteTips)
            tipsDialog!!.show(supportFragmentManager, "logoutTips")

        }

    }

    /**
     * On failure the server message is shown as a toast, and delete_time keeps its previous value.
     */
    override fun failData(code: Int, msg: String?, typeData: String?) {
        super.failData(code, msg, typeData)
        ToastUtil.showToast(this,msg)
        dismissDialog()

    }



}
