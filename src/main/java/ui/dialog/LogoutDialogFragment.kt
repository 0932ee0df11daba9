/*
 * Asks the user to confirm signing out, and reports the choice to an AccountView bound through
 * bindListener. The two text buttons call onLogoutRequested and onLogoutTipsConfirmed. The close
 * icon and releasing Back both go through the overridden dismiss, which also calls onLogoutFailed.
 * The window setup in onCreate and onStart gives a titleless, half-dimmed, full-screen, centered
 * dialog.
 */
package ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zaldenia.sdk.R
import com.zaldenia.sdk.common.mvp.fragment.CommonDialogFragment
import com.zaldenia.sdk.common.mvp.view.IView
import com.zaldenia.sdk.model.CommonPresenter

/**
 * desc   : 注销登录页面
 */

class LogoutDialogFragment : CommonDialogFragment<CommonPresenter>(), IView {

    /**
     * Set by bindListener. It must be bound before init wires the clicks, because all three
     * outcomes are reported to it.
     */
    lateinit var iLogOutTips: AccountView



    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, context)

    }
    override fun getContentView(): Int {
        return R.layout.dialog_logout

    }

    override fun init() {
        // The sp_btn_network_later button reports onLogoutRequested and leaves the dialog open.
        rootView.findViewById<TextView>(R.id.sp_btn_network_later).setOnClickListener {
            iLogOutTips?.onLogoutRequested()
        }

        rootView.findViewById<TextView>(R.id.sp_btn_update_now).setOnClickListener {
            // The sp_btn_update_now button reports onLogoutTipsConfirmed and also leaves the
            // dialog open.
            iLogOutTips?.onLogoutTipsConfirmed()
        }

        //关闭
        rootView.findViewById<ImageView>(R.id.fl_exit).setOnClickListener {
            // Goes through the overridden dismiss below, so the listener also hears
            // onLogoutFailed.
            dismiss()
        }

        // The dialog must already exist when init runs. Otherwise the !! throws
        // NullPointerException.
        dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) dismiss()
            // The listener reacts only to the Back key's ACTION_UP, so one press dismisses once.
            // Returning false leaves the key event unconsumed.
            false
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.QGTransparentbackgroundDimEnabled)
    }

    override fun onStart() {

        super.onStart()

        val window = dialog?.window!!
        val dim = window.attributes
        // Darkens the content behind the dialog by half. Writing the attributes back applies the
        // change.
        dim.dimAmount = 0.5f
        window.attributes = dim

        val df = dialog ?: return
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        // The window fills the screen in both directions, and its content is centered.
        df.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        df.window!!.setGravity(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL)

    }

    fun bindListener(listener: AccountView) {
        this.iLogOutTips = listener
    }

    /**
     * Every dismissal made through this method closes the window first and then reports
     * onLogoutFailed. This includes a caller closing the dialog after either button's callback.
     */
    override fun dismiss() {
        super.dismiss()

        iLogOutTips?.onLogoutFailed()
    }

    override fun dismissDialog() {
    }

    override fun onCompleted(typeData: String?) {

    }

    override fun onSuccueesData(code: Int, msg: String?, data: Any?, typeData: String?) {

    }

    override fun failData(code: Int, msg: String?, typeData: String?) {
    }

    override fun noNetwork(type: String?) {
    }
}
