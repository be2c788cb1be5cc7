/*
 * Shows a chat-style feedback thread and lets the user post new messages to it. onCreate sets up
 * an adapter over the shared list, then getData fetches the page that pageNum names. A successful
 * response raises pageNum, so the next fetch asks for the following page. The edit dialog hands
 * its text to sendFeedback. sendFeedback posts the text, resets pageNum to 1 and fetches again, so
 * the thread is rebuilt from the first page.
 */
package com.evnorix.education.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.LeaveWord
import com.evnorix.bean.User
import com.evnorix.education.R
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.CommentEditDialog
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.yolanda.nohttp.NoHttp

import kotlinx.android.synthetic.main.activity_leave_word.*

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import org.json.JSONObject

class LeaveWordActivity:BaseActivity(){
    /**
     * Created once in init with the activity's base context. ll_send opens it only when it isn't
     * already showing, so repeated taps don't stack dialogs.
     */
    private var commentEditDialog: CommentEditDialog? = null
    /**
     * img and userhead_str both hold the resolved URL of the userhead field from the last page
     * response. The adapter doesn't read them; it loads the avatar from the stored user instead.
     */
    var img = ""
    var userhead_str = ""
    /**
     * Backing data for the adapter. The adapter is attached to this same instance, so getData
     * changes it in place and then only calls notifyDataSetChanged.
     */
    val list = ArrayList<LeaveWord.DataBean.ListsBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_word)
        changeTitle("留言反馈")
        init()
        getData(true)
    }
    private fun init(){
        recyclerView.layoutManager = LinearLayoutManager(baseContext)
        recyclerView.adapter
        mAdapter  = SlimAdapter.create().register<LeaveWord.DataBean.ListsBean>(R.layout.item_fankuai, object:SlimInjector<LeaveWord.DataBean.ListsBean> {
            override fun onInject(data: LeaveWord.DataBean.ListsBean, injector: IViewInjector<out IViewInjector<*>>?
            ) {
                // type "1": the user's own message on the right, type "2": a reply on the left
                if ("1".equals(data.type)){
                    injector!!.visible(R.id.ll_right)
                    injector!!.gone(R.id.ll_lift)
                    injector!!.text(R.id.tv_right,data.content)
                    // The user's avatar comes from the locally stored current user, not from the
                    // page response. It falls back to default_user if loading fails.
                    Glide.with(this@LeaveWordActivity.baseContext)
                            .load(ToolUtils.getUrl((SPutils.getCurrentUser(baseContext) as User).userhead))
                            .apply(RequestOptions().error(R.mipmap.default_user))
                            .into(injector?.findViewById(R.id.iv_right) as ImageView)
                }
                if ("2".equals(data.type)){
                    injector!!.gone(R.id.ll_right)
                    injector!!.visible(R.id.ll_lift)
                    injector!!.text(R.id.tv_lift,data.content)
                    // Replies always show the logo image, with the same logo as the error
                    // fallback.
                    Glide.with(this@LeaveWordActivity.baseContext)
                            .load(R.mipmap.logogold)
                            .apply(RequestOptions().error(R.mipmap.logogold))
                            .into(injector?.findViewById(R.id.iv_lift) as ImageView)
                }
            }
        }).attachTo(recyclerView).updateData(list)
        smartrefresh.setOnRefreshListener {
            getData(false)
        }

        // Pull-to-refresh and load-more are both switched off here. Pages are loaded only by the
        // getData calls in onCreate and sendFeedback.
        smartrefresh.setEnableLoadMore(false)
        smartrefresh.setEnableRefresh(false)
        commentEditDialog = CommentEditDialog(baseContext)
        commentEditDialog!!.setDialogViewListener(object : CommentEditDialog.DialogViewListener {
            override fun onListSureClick(view: View, content: String) {
                sendFeedback(content)
            }
        })
        ll_send.setOnClickListener {
            if (!commentEditDialog!!.isShowing){
                commentEditDialog!!.show()
            }
        }

    }

    /**
     * b is passed through as the last argument of CallServer.add. The page sent is whatever
     * pageNum holds at the moment of the call.
     */
    private fun getData(b:Boolean){
        var request = NoHttp.createStringRequest(BaseHttpIP.leaveWordPage, Const.POST);
        request.addHeader("Authorization", (SPutils.getCurrentUser(baseContext) as User).token);
        request.add(Params.page,""+pageNum)
        CallServer.getRequestInstance().add(baseContext, 0, request, object:CustomHttpListener<Any>(baseContext,request,true,LeaveWord::class.java){
            override fun doWork(data: Any?, isOne: Boolean) {
                val model = data as LeaveWord
                userhead_str = ToolUtils.getUrl(model.data.userhead)!!
                // Each page is inserted at index 0, so a later page lands above earlier ones. For
                // example, page 1 returning [a, b] and then page 2 returning [c, d] leaves the
                // list as [c, d, a, b]. Page 1 clears the list first, so a reload doesn't
                // duplicate entries.
                if (pageNum==1){
                    list.clear()
                    list.addAll(0,model.data.lists)
                }else{
                    list.addAll(0,model.data.lists)
                }
                mAdapter!!.notifyDataSetChanged()

                img = ToolUtils.getUrl(model.data.userhead)!!
            }

            // Called with the raw response JSON. pageNum advances only when the code field is the
            // string "200", so a failed request asks for the same page again next time.
            override fun onFinally(ret: JSONObject) {
                super.onFinally(ret)
                if ("200".equals(ret.getString("code"))){
                    smartrefresh.finishRefresh(true)
                    pageNum++
                }else{
                    smartrefresh.finishRefresh(false)
                }
                // The empty-state label follows the adapter's item count after every response,
                // whether it succeeded or failed.
                if (mAdapter!!.itemCount == 0) {
                        tv_noData.visibility = View.VISIBLE;
                    } else {
                        tv_noData.visibility = View.GONE;
                    }
            }

        },true,b)
    }

    /**
     * The server's reply body isn't used. On success, pageNum is reset to 1, so getData clears the
     * list and rebuilds the thread from the first page.
     */
    private fun sendFeedback(content:String){
        var request = NoHttp.createStringRequest(BaseHttpIP.sendFeedback, Const.POST);
        request.addHeader("Authorization", (SPutils.getCurrentUser(baseContext) as User).token);
        request.add("content",content)
        CallServer.getRequestInstance().add(baseContext, 0, request, object:CustomHttpListener<Any>(baseContext,request,false,JSONObject::class.java){
            override fun doWork(data: Any?, isOne: Boolean) {
                data as JSONObject
                pageNum =1
                getData(true)
                showToast("留言成功")
            }

        },true,true)
    }

}
