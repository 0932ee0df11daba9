/*
 * Lists the messages stored in the local database for the current SDK app id in a read-only
 * XRecyclerView, loaded once in baseInit; the back view closes the screen through ActivityStack.
 */
package com.zaldenia.sdk.model.user

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.zaldenia.sdk.R
import com.zaldenia.sdk.SPGameSdk
import com.zaldenia.sdk.common.manager.ConfigManager
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.model.CommonPresenter

import entity.MessageItem

import util.ActivityStack

import adapter.MessageAdapter

class MessageHistory : CommonActivity<CommonPresenter>() {

    lateinit var backView: ImageView
    lateinit var messageList: XRecyclerView

    override fun baseInit() {
        backView = findViewById(R.id.fl_back)
        messageList = findViewById(R.id.message_list)
        setListener(backView)

        // Reads every stored message for this app id once; the list is not refreshed later while
        // the screen is open.
        val localData: List<MessageItem> = SPGameSdk.GAME_SDK.db.messageDao.queryByAppId(
            ConfigManager.CONFIG_MANAGER.getSdkParam().getmAppID()
        )
        messageList.layoutManager = LinearLayoutManager(this)
        val adapter = MessageAdapter(
            this, localData
        )
        messageList.adapter = adapter
        // Loading more and pull-to-refresh are both turned off, since the whole list comes from
        // the single query above.
        messageList.setLoadingMoreEnabled(false)
        messageList.setPullRefreshEnabled(false)
    }

    override fun getLayoutViewId(): Any {
        return R.layout.message_history_activity
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // v!! throws if a null view is passed to the click handler.
        when (v!!.id) {
            R.id.fl_back -> {
                ActivityStack.getInstance().finish(this@MessageHistory)
            }
        }
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, this)
    }

    override fun subscribeEvent(any: Any?) {

    }
}
