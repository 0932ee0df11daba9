/*
 * Offers an app update. baseInit caches the update button and the fragment arguments. A tap on the
 * button reads the download_link argument and either opens the in-app download activity or hands
 * the link to the store.
 */
package ui.update

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zaldenia.sdk.R
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment
import com.zaldenia.sdk.common.util.IntentTool
import com.zaldenia.sdk.model.CommonPresenter
import com.zaldenia.sdk.model.update.UpdateDownloadActivity
import util.ActivityStack

/**
 * 文件名: UpdateDialogFragment
 * 描述: 更新对话框
 */

class UpdateDialogFragment : CommonFragment<CommonPresenter>() {

    lateinit var sp_btn_update_now: TextView
    /**
     * Holds the fragment arguments. They must be set before baseInit, or arguments!! throws. They
     * are passed on unchanged to the download activity.
     */
    lateinit var bundle: Bundle

    override fun baseInit() {
        sp_btn_update_now = rootView.findViewById(R.id.sp_btn_update_now)
        bundle = arguments!!
        setListener(sp_btn_update_now)
    }

    override fun createPresenter(): CommonPresenter? {
        // There is no presenter, so this fragment makes no requests of its own.
        return null
    }

    override fun getLayoutViewId(): Int {
        return R.layout.sp_dialog_update
    }

    override fun openNetUpdateData() {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.sp_btn_update_now -> {
                var apkIndex = bundle.getString("download_link")?.indexOf("apk")!!
                if (apkIndex > 0) {
                    IntentTool.setBundleIntent(getContext(), UpdateDownloadActivity::class.java, bundle)
                    // After starting the download activity, the current activity is finished
                    // through ActivityStack.
                    ActivityStack.getInstance().finishActivity(activity)
                } else {
                    IntentTool.doGooglePlayStoreUrl(context, bundle.getString("download_link"))
                }
            }
        }

    }

}
