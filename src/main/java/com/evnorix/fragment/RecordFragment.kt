/*
 * Shows the logged-in user's profile summary above a paged, pull-to-refresh list of watched
 * courses, with single-row and clear-all deletion. Each onResume calls myStatus, which either
 * loads the profile and triggers autoRefresh or resets the screen to a login prompt. autoRefresh
 * fires the onRefresh set up in init, which resets pageNum to 1 and calls getjiLu. The list field
 * is the shared row data: getjiLu replaces it on page 1 and appends later pages, the delete
 * callbacks remove from it, and each change is followed by notifyDataSetChanged on mAdapter.
 * pageNum moves forward only after a page loads successfully.
 */
package com.evnorix.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.content.Intent
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.evnorix.base.BaseFragment
import com.evnorix.bean.MyCentre
import com.evnorix.bean.RecordListBean
import com.evnorix.education.ClassDetailActivity
import com.evnorix.education.LoginActivity
import com.evnorix.education.ManagerCacheActivity
import com.evnorix.education.R
import com.evnorix.education.activity.CollectActivity
import com.evnorix.even.JiLuEven
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.LogUtils
import com.evnorix.utils.PopupWindowNormalUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.rest.Request

import kotlinx.android.synthetic.main.fragment_record.*

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class RecordFragment: BaseFragment(),View.OnClickListener {
    /**
     * Rows shown by mAdapter; loads and deletes change this list in place and then call
     * notifyDataSetChanged.
     */
    var list: ArrayList<RecordListBean.DataBean.HistoryBean> = ArrayList<RecordListBean.DataBean.HistoryBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_record,container,false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run here, before onResume calls myStatus, because myStatus uses mAdapter and
        // relies on the refresh listener that init installs.
        init()
        // The isRegistered check avoids a second register when the view is recreated while the
        // fragment instance stays alive, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    override fun onResume() {
        // Runs on every return to the fragment, so the login state, profile and first history page
        // are reloaded each time, not only on first display.
        super.onResume()
        myStatus(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sss(even: JiLuEven) {
        if (even.even == "jilu") {
        }

    }
    /**
     * Logged in: loads the profile and calls autoRefresh, which reaches onRefresh in init. Logged
     * out: hides profile, VIP and clear-all views, shows the login prompt and default avatar, and
     * empties the list so rows from an earlier session are not left on screen.
     */
    private fun myStatus(z: Boolean){
        if (SPutils.isLogin(context)) {
            getData(z)
            smartrefresh.autoRefresh() //触发自动刷新
            Log.e("RecordFragment", "myStatus" + pageNum)
            rl_geren.setVisibility(View.VISIBLE)
            tv_login.setVisibility(View.GONE)
        } else {
            rl_geren.setVisibility(View.GONE)
            tv_login.setVisibility(View.VISIBLE)
            tv_viptime.setVisibility(View.GONE)

            li_recordvip_mark.setVisibility(View.GONE)
            tv_record_del.setVisibility(View.GONE)
            tv_name.setText("立即登录")
            tv_noData.setVisibility(View.VISIBLE)
            tv_noData.setText("登录后可查看观看记录\n快去登录吧~")
            list.clear()
            mAdapter.notifyDataSetChanged()
            Glide.with(context!!).load(R.mipmap.pic_ico084).into(iv_img)
        }
    }
    private fun init() {
        recyclerView.setLayoutManager(LinearLayoutManager(getContext()))
      // Each row binds one HistoryBean; textView2 receives the "N视频" text but is then hidden, and
      // tv_record_videonum shows the raw cataNum instead.
      mAdapter =  SlimAdapter.create()
                .register<RecordListBean.DataBean.HistoryBean>(R.layout.item_record, object : SlimInjector<RecordListBean.DataBean.HistoryBean> {

                    override fun onInject(data: RecordListBean.DataBean.HistoryBean, injector: IViewInjector<*>) {
                        injector.text(R.id.textView, data.courseTitle)
                        injector.text(R.id.textView3, data.lecturerName)
                        injector.text(R.id.textView2, data.cataNum + "视频")
                        injector.visible(R.id.li_record)
                        injector.gone(R.id.textView2)
                        injector.text(R.id.tv_record_videonum, data.cataNum)

                        // Watched count falls back to "0" for both a null and an empty recordNum,
                        // e.g. "" shows 0 while "3" shows 3.
                        if (data.recordNum != null) {
                            var num = data.recordNum
                            if (num.length > 0) {
                                injector.text(R.id.tv_record_seenum, data.recordNum)
                            } else {
                                injector.text(R.id.tv_record_seenum, "0")
                            }

                        } else {
                            injector.text(R.id.tv_record_seenum, "0")
                        }
                        ToolUtils.setImageViewPic(recyclerView.context, (injector.findViewById(R.id.imageView2) as ImageView),R.mipmap.mo_340190,data.courseImage)
                        // The VIP badge appears only when isFree is "1" and isVipFree is "0"; any
                        // other pair, including nulls, hides it so a recycled row does not keep an
                        // earlier row's badge.
                        if ("1" == data.isFree && "0" == data.isVipFree) {
                            injector.visible(R.id.iv_vip)
                            injector.image(R.id.iv_vip, R.mipmap.pic_vip)
                        } else {
                            injector.gone(R.id.iv_vip)
                        }
                        injector.clicked(R.id.delete, object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Sends the row's historyId; the row leaves the list only after
                                // the server answers with code 200.
                                delHistory(data.historyId, list.indexOf(data))
                            }
                        })
                        injector.clicked(R.id.ll_item, object : View.OnClickListener {
                            override fun onClick(v: View) {
                                var intent=Intent(recyclerView.context,ClassDetailActivity::class.java)
                                // The course is passed to ClassDetailActivity under the "id"
                                // extra.
                                intent.putExtra("id",data.courseId)
                                startActivity(intent)
                            }
                        })
                        if (mAdapter.itemCount > 0) {
                            tv_noData.setVisibility(View.GONE)
                        } else {
                            tv_noData.setVisibility(View.VISIBLE)
                        }

                    }
                }).attachTo(recyclerView).updateData(list)
        tv_collect.setOnClickListener(this)
        tv_huanchun.setOnClickListener(this)
        rl_geren.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        tv_record_del.setOnClickListener(this)


        // Refresh restarts at page 1; load-more reuses pageNum, which getjiLu increments after
        // each successful page. Example: refresh requests page 1 and leaves pageNum at 2, so the
        // next load-more asks for page 2 and leaves it at 3.
        smartrefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            //上下拉监听同时监听
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                pageNum = 1
                getjiLu(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                getjiLu(false)
            }
        })

    }

    override fun onClick(v: View) {
        // Any click while logged out opens the login screen instead, so the branches below,
        // tv_login included, run only for a logged-in user.
        if (!SPutils.isLogin(context)){
            startActivity(Intent(getContext(), LoginActivity::class.java))
            return
        }
        when (v.id) {
            R.id.tv_login -> {
                startActivity(Intent(context, LoginActivity::class.java))
            }
            R.id.tv_collect -> {
                startActivity(Intent(context, CollectActivity::class.java))

            }
            R.id.tv_huanchun -> {
                startActivity(Intent(context, ManagerCacheActivity::class.java))
            }
            R.id.tv_record_del -> {
                // Clearing everything happens only after the user confirms in the dialog, whose
                // doWork callback calls delAllHistory.
                PopupWindowNormalUtils.getInstance().getShareDialog(getActivity(), "你是否确认删除所有观看记录?", "取消", "确认",
                object: PopupWindowNormalUtils.PopupYearWindowCallBack {
                    override fun doWork() {
                        delAllHistory()
                    }

                })
            }
        }
    }

    //获取个人信息
    private fun getData(z: Boolean) {
        // Posts to the profile endpoint with the stored user's token in the Authorization header;
        // z from myStatus is forwarded as the last argument to CallServer.
        val request: Request<String> = NoHttp.createStringRequest(BaseHttpIP.info,  Const.POST)
        var user = SPutils.getCurrentUser(context)
        request.addHeader("Authorization", user.token)
        CallServer.getRequestInstance().add(context, 0, request,
                object : CustomHttpListener<MyCentre>(context, request, true, MyCentre::class.java) {
                    override fun doWork(mySquareCateBean: MyCentre, isOne: Boolean) {
                        //成功业务逻辑
                        LogUtils.i("aaa", "--" + mySquareCateBean.data.nickName)
                        // A null or empty nickname shows the "未设置昵称" label instead.
                        if (TextUtils.isEmpty(mySquareCateBean.data.nickName)) {
                            tv_name.text = "未设置昵称"
                        } else {
                            tv_name.text = mySquareCateBean.data.nickName
                        }
                        // isVip picks the badge: "0" hides badge and expiry text, "1" shows the
                        // gold badge plus "<vipExpiryDate>到期", "2" shows the expired badge without
                        // a date; any other value leaves both views as they were.
                        if ("0" == mySquareCateBean.data.isVip) {
                            li_recordvip_mark.setVisibility(View.GONE)
                            tv_viptime.setVisibility(View.GONE)
                        } else if ("1" == mySquareCateBean.data.isVip) {
                            li_recordvip_mark.setVisibility(View.VISIBLE)
                            tv_viptime.setVisibility(View.VISIBLE)
                            tv_viptime.setText(mySquareCateBean.data.vipExpiryDate + "到期")
                            li_recordvip_mark.setBackgroundResource(R.drawable.ed_goldvip)
                        } else if ("2" == mySquareCateBean.data.isVip) {
                            li_recordvip_mark.setVisibility(View.VISIBLE)
                            tv_viptime.setVisibility(View.GONE)
                            li_recordvip_mark.setBackgroundResource(R.drawable.ed_goldvipoverdata)
                        }
                        // pic_ico084 is passed with the avatar URL; it is the same image myStatus
                        // sets when logged out.
                        ToolUtils.setImageViewPic(context, iv_img, R.mipmap.pic_ico084,
                                mySquareCateBean.data.avatar)
                    }
                }, true, z)
    }

    private fun getjiLu(z: Boolean) {
        if (!SPutils.isLogin(context)) {
            // Ends any running refresh or load-more as failed so the indicator stops when the user
            // is no longer logged in.
            smartrefresh.finishRefresh(false)
            smartrefresh.finishLoadMore(false)
            return

        }
        val request: Request<String> = NoHttp.createStringRequest(BaseHttpIP.recordList, Const.POST)
        var user = SPutils.getCurrentUser(context)
        request.addHeader("Authorization", user.token)
        // Requests the page held in pageNum, sent as a string.
        request.add(Params.page, "" + pageNum)


        CallServer.getRequestInstance().add(context, 0, request,
                object : CustomHttpListener<RecordListBean>(context, request, true, RecordListBean::class.java) {
                    override fun doWork(mySquareCateBean: RecordListBean, isOne: Boolean) {
                        //成功业务逻辑
                        if (pageNum == 1) {
                            list.clear()
                            smartrefresh.finishRefresh(true)
                            smartrefresh.finishLoadMore(true)
                        } else {
                            smartrefresh.finishLoadMore(true)
                        }
                        list.addAll(mySquareCateBean.data.history)

                        // Logs the page size, the page number and the list size after appending.
                        Log.e("RecordFragment", "add" + mySquareCateBean.data.history.size + "pagenum" + pageNum + "list" + list.size)
                        mAdapter.notifyDataSetChanged()

                        // Advanced only here, after a successful response, so a failed page is
                        // asked for again on the next load-more. An empty list afterwards shows
                        // the no-results text and hides clear-all.
                        pageNum++
                        if (mAdapter.itemCount > 0) {
                            tv_noData.setVisibility(View.GONE)
                            tv_record_del.setVisibility(View.VISIBLE)
                        } else {
                            tv_noData.setVisibility(View.VISIBLE)
                            tv_noData.setText("没有找到相关课程")
                            tv_record_del.setVisibility(View.GONE)
                        }
                    }

                    // Receives the response JSON; a code other than "200" marks both refresh and
                    // load-more as failed even though the request itself completed.
                    override fun onFinally(obj: JSONObject) {
                        super.onFinally(obj)
                        var code = obj.getString("code")
                        if ("200" != code) {
                            //非成功，下刷新失败
                            smartrefresh.finishRefresh(false)
                            smartrefresh.finishLoadMore(false)
                        }
                    }

                    // A failed request also stops both indicators as failed, leaving list and
                    // pageNum unchanged.
                    override fun onFailed(what: Int) {
                        super.onFailed(what)
                        smartrefresh.finishRefresh(false)
                        smartrefresh.finishLoadMore(false)
                    }
                }, true, z)
    }

    /**
     * Deletes one history entry on the server and updates the local list only on code 200.
     */
    private fun delHistory(historyId: String, indexOf: Int) {
        val request: Request<String> = NoHttp.createStringRequest(BaseHttpIP.delHistory, Const.POST)
        var user = SPutils.getCurrentUser(context)
        request.addHeader("Authorization", user.token)
        request.add("historyId", historyId)

        CallServer.getRequestInstance().add(context, 0, request, object : CustomHttpListener<JSONObject>(context, request, false, JSONObject::class.java) {
            override fun doWork(simpleResultBean: JSONObject, isOne: Boolean) {
                if ("200" == simpleResultBean.getString("code")) {
                    if (!TextUtils.isEmpty("删除成功")) {
                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show()
                    }
                    // Removed by historyId, so a reordered or reloaded list does not remove the
                    // wrong row.
                    list.removeAll { it.historyId == historyId }

                    mAdapter.notifyDataSetChanged()

                }
                // Empty-state text and clear-all visibility are recomputed whatever code the
                // server returned.
                if (mAdapter.itemCount > 0) {
                    tv_noData.setVisibility(View.GONE)
                    tv_record_del.setVisibility(View.VISIBLE)
                } else {
                    tv_noData.setVisibility(View.VISIBLE)
                    tv_noData.setText("没有找到相关课程")
                    tv_record_del.setVisibility(View.GONE)
                }
            }
        }, true, true)
    }

    //清空一键清除
    private fun delAllHistory() {
        // Deletes all watch history for the user identified by the token.
        val request: Request<String> = NoHttp.createStringRequest(BaseHttpIP.delAllHistory, Const.POST)
        var user = SPutils.getCurrentUser(context)
        request.addHeader("Authorization", user.token)

        CallServer.getRequestInstance().add(context, 0, request, object : CustomHttpListener<JSONObject>(context, request, false, JSONObject::class.java) {
            override fun doWork(simpleResultBean: JSONObject, isOne: Boolean) {
                if ("200" == simpleResultBean.getString("code")) {
                    if (!TextUtils.isEmpty("删除成功")) {
                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show()
                    }
                    // The list is cleared only after the server returns code 200; any other code
                    // leaves rows and views untouched.
                    list.clear()
                    mAdapter.notifyDataSetChanged()
                    if (mAdapter.itemCount > 0) {
                        tv_noData.setVisibility(View.GONE)
                        tv_record_del.setVisibility(View.VISIBLE)
                    } else {
                        tv_noData.setVisibility(View.VISIBLE)
                        tv_noData.setText("没有找到相关课程")
                        tv_record_del.setVisibility(View.GONE)
                    }
                }
            }
        }, true, true)
    }

    /**
     * Hides the whole root view while the fragment's menu is not visible and shows it again when
     * it becomes visible.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // getView returns null before the view exists or after it is destroyed, so the visibility
        // change is skipped then.
        if (getView() != null) {
            getView()!!.setVisibility(if (menuVisible) View.VISIBLE else View.GONE)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onViewCreated, so EventBus no longer holds this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
