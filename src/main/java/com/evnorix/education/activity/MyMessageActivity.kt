/*
 * Shows a summary screen with two rows, one for the user's own messages and one for system
 * notices, each with the latest title, its time and a count. Each time the screen resumes it
 * checks login. It then either fetches the summary from the msgAll endpoint or closes itself and
 * opens the login screen. The activity stays registered on the default EventBus from onCreate
 * until onDestroy, so a RefreshMessageEvent posted elsewhere runs the same fetch again. Tapping a
 * row opens that row's list, and the service row opens a leave-word screen.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.evnorix.base.BaseActivity
import com.evnorix.bean.MsgAll
import com.evnorix.bean.User
import com.evnorix.education.LoginActivity
import com.evnorix.education.R
import com.evnorix.model.RefreshMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp

import kotlinx.android.synthetic.main.activity_my_message.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MyMessageActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message)
        // Registration must happen before any refresh event can reach onMessageEvent, and it is
        // undone in onDestroy so the bus stops holding this activity.
        EventBus.getDefault().register(this)
        changeTitle("我的消息")
        init()
    }

    private fun init() {
        my_msg.setOnClickListener(this)
        cv_sys_msg.setOnClickListener(this)
        cb_kefu.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The fetch runs on every resume, not only on create, so the counts are current again
        // after the user comes back from a detail screen where messages may have been read.
        if (isboolenLogin()) {
            getData(false)
        } else {
            // When the login check fails, the activity leaves the back stack before starting
            // login, so pressing back from login does not return to this screen.
            finish()
            startActivity(Intent(baseContext, LoginActivity::class.java))
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cv_sys_msg -> {
                startActivity(Intent(baseContext, SystemMessageActivity::class.java))
            }
            R.id.my_msg -> {
               startActivity(Intent(baseContext, MyMessageDetileActivity::class.java))
            }
            R.id.cb_kefu -> {
                "我的客服".run {
                    // The title string is forwarded as the "title" extra only when isLogin()
                    // returns true; otherwise the tap does nothing here.
                    if(isLogin()){
                        startActivity(Intent(baseContext, LeaveWordActivity::class.java)
                                .putExtra("title", this)
                        )
                    }
                }

            }
        }
    }

    /**
     * The loading flag is passed through to CallServer; every call in this class passes false.
     */
    private fun getData(loading: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.msgAll, Const.POST)
        var user: User = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        CallServer.getRequestInstance()
                .add(baseContext, 0, request, object : CustomHttpListener<MsgAll>(baseContext, request, true, MsgAll::class.java) {

                    override fun doWork(result: MsgAll?, isCache: Boolean) {
                        (result as MsgAll).run {
                            with(data) {
                                // A missing message object and a message without a title are
                                // handled alike: the time is hidden and a placeholder title is
                                // shown.
                                if (userMsg == null || userMsg.title == null) {
                                    tv_time.visibility = View.GONE
                                    tv_title.setText("暂无消息")
                                } else {
                                    tv_time.visibility = View.VISIBLE
                                    tv_time.setText(data.userMsg.createTime)
                                    tv_title.setText(data.userMsg.title)

                                }
                                // A count of 0 hides the badge entirely instead of showing "0";
                                // any other value, for example 3, is shown as the text "3".
                                if (userNum == 0) {
                                    tv_usermsgnum.visibility = View.GONE
                                } else {
                                    tv_usermsgnum.visibility = View.VISIBLE
                                    tv_usermsgnum.setText("" + userNum)
                                }

                                if (noticeMsg == null || noticeMsg.messageTitle == null) {
                                    tv_sys_time.visibility = View.GONE
                                    tv_sys_tile.setText("暂无消息")
                                } else {
                                    tv_sys_time.visibility = View.VISIBLE
                                    tv_sys_time.setText(data.noticeMsg.createTime)
                                    tv_sys_tile.setText(data.noticeMsg.messageTitle)

                                }

                                if (noticeNum == 0) {
                                    tv_sys_msgnum.visibility = View.GONE
                                } else {
                                    tv_sys_msgnum.visibility = View.VISIBLE
                                    tv_sys_msgnum.setText("" + noticeNum)
                                }
                                // The two counts are summed into the shared Params.MessNum, so
                                // user 2 plus notices 5 stores 7 for other screens to read.
                                Params.MessNum = noticeNum + userNum

                            }
                        }


                    }
                }, true, loading)
    }

    @Subscribe
    fun onMessageEvent(event: RefreshMessageEvent) {
        // Only the one matching type string triggers a refetch; other types are ignored. The !!
        // throws if an event arrives with a null type.
        when (event.type!!) {
            "刷新消息" -> {
                getData(false)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }


}
