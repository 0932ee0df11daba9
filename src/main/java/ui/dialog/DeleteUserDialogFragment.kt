/*
 * Asks the user to confirm account deletion a second time. A caller hands in the listener and the
 * prompt text through configure. init shows the text and wires the confirm button to the
 * listener's onConfirm. onCreate and onStart give the dialog a titleless, dimmed, full-screen,
 * centered window.
 */
package ui.dialog

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zaldenia.sdk.R
import com.zaldenia.sdk.common.mvp.fragment.CommonDialogFragment
import com.zaldenia.sdk.common.mvp.view.IView
import com.zaldenia.sdk.model.CommonPresenter

/**
 * desc   : 注销账号二次确认提示
 */

class DeleteUserDialogFragment : CommonDialogFragment<CommonPresenter>(), IView {

    lateinit var iDeleteTips: DeleteTipsListener

    lateinit var deleteTips: String   // 确认框提示语句

    override fun getContentView(): Int {
        return R.layout.dialog_delete_user
    }

    override fun init() {
        // Shows the prompt text that was passed to configure.
        rootView.findViewById<TextView>(R.id.tv_delete_confirm_tips).text = deleteTips
        rootView.findViewById<TextView>(R.id.tv_delete_confirm).setOnClickListener {
            iDeleteTips?.onConfirm()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to run in onCreate, before the dialog is created, or the style and the
        // no-title flag are not used.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.QGTransparentbackgroundDimEnabled)
    }

    override fun onStart() {
        super.onStart()

        val window = dialog?.window!!
        val dim = window.attributes
        // A dimAmount of 0.5 darkens the content behind the dialog halfway. Assigning the
        // attributes back to the window is what applies the change.
        dim.dimAmount = 0.5f
        window.attributes = dim

        val df = dialog ?: return
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        // Both dimensions are MATCH_PARENT, so the dialog window covers the screen, and the layout
        // is centered inside it.
        df.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        df.window!!.setGravity(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL)

    }

    /**
     * Call this before init runs. init reads deleteTips, and the click handler reads iDeleteTips.
     * If either lateinit field is read before it is set, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    fun configure(iDeleteTips: DeleteTipsListener, tips: String) {
        this.iDeleteTips = iDeleteTips
        this.deleteTips = tips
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

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, context)
    }

    interface DeleteTipsListener {
        fun onConfirm()
    }

}
