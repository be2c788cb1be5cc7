/*
 * Shows a paged list of orders still waiting for an invoice, lets the user mark rows, and opens
 * the receipt screen. onViewCreated wires the select-all and invoice controls, builds the adapter
 * and loaders in init_title, then requests page one. Scrolling to the end and pull-to-refresh both
 * go back through getData with a changed pageNum. Each row's selection lives in its check field (1
 * marked, 0 not), so the row toggle, the select-all checkbox, isChoose and ishandAllChoose all
 * read and write the same list entries. Responses fill list and switch between the recycler and an
 * empty-state panel.
 */
package com.evnorix.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.evnorix.base.BaseFragment
import com.evnorix.bean.BillUnRecordBean
import com.evnorix.education.R
import com.evnorix.education.activity.ReceiptActivity
import com.evnorix.model.CourseDetailsM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp

import java.io.Serializable

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import org.json.JSONObject

class BillUnRecordFragment : BaseFragment() {
    private var model: CourseDetailsM? = null
    /**
     * Rows of every page loaded so far, shared by the adapter and the selection helpers. A page-1
     * response replaces its contents, and later pages append to it.
     */
    var list = java.util.ArrayList<BillUnRecordBean.DataBean.RowsBean>()
/**
 * Returns a new fragment with no arguments; as a member function it needs an existing instance to
 * call, and inistanceadapter below does the same.
 */
fun inistance() = BillUnRecordFragment()

fun inistanceadapter() = BillUnRecordFragment()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val bundle = arguments
        val view = inflater.inflate(R.layout.fragment_unbill, container, false)
        return  view
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Hides the whole root view while the fragment is not the visible page and shows it again
        // when it is; nothing happens before the view exists.
        if (view != null) {
            view!!.visibility = if (menuVisible) View.VISIBLE else View.GONE
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // The select-all row is switched on here, so it shows for this list.
        view!!.findViewById<LinearLayout>(R.id.li_chooseall).visibility = View.VISIBLE
        init_title()
        init_Listener()
        getData(true)
    }

    fun init_Listener() {
        view!!.findViewById<CheckBox>(R.id.cb_chooseall)
                .setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val box:CheckBox = view!!.findViewById(R.id.cb_chooseall)
                // The checkbox is read after the click, so isChecked is already the new state:
                // checked marks every row, and unchecked clears every row.
                if (box.isChecked){
                  setAllChoose()
                }else{
                  cancelAllChoose()
                }
            }
        })
        view!!.findViewById<TextView>(R.id.tv_unbill)
                .setOnClickListener(object: View.OnClickListener{
               override fun onClick(v: View?) {
                   // isChoose returns its hint only when no row is marked, so a non-empty result
                   // means nothing is selected; the hint is toasted and the receipt screen is not
                   // opened.
                   if (isChoose().length>0){
                       val choose =  isChoose()
                       if (!TextUtils.isEmpty(choose)){
                           Toast.makeText(activity, choose, Toast.LENGTH_SHORT).show()
                       }
                       return
                   }
                // Passes list under orderIds; ArrayList is Serializable, so the cast holds at run
                // time.
                startActivity(Intent(activity, ReceiptActivity::class.java)
                       .putExtra("orderIds", list as Serializable))

               }
           })
    }

    override fun init_title() {
        LoadUtils.loading(activity, view!!.findViewById(R.id.swipe_refreshbill),
                view!!.findViewById(R.id.recycle_listbill), false,
                object : LoadUtils.WindowCallBack {
                    override fun doWork() {
                        // isLoadingMore blocks a second page request while one is in flight, and
                        // onFinally clears it. For example, on page 2, reaching the end sets the
                        // flag, raises pageNum to 3 and fetches with boolean false.
                        if (!isLoadingMore) {
                            isLoadingMore = true
                            pageNum++
                            getData(false)
                        }

                    }
                })
        LoadUtils.refresh(activity, view!!.findViewById(R.id.swipe_refreshbill),
                object : LoadUtils.WindowCallBack {
                    override fun doWork() {
                        // Refresh restarts at page 1, so doWork clears list before adding the new
                        // rows.
                        pageNum = 1
                        getData(true)

                    }
                })

        mAdapter = SlimAdapter.create()
            .register<BillUnRecordBean.DataBean.RowsBean>(R.layout.item_unbill, object : SlimInjector<BillUnRecordBean.DataBean.RowsBean> {
                override fun onInject(data: BillUnRecordBean.DataBean.RowsBean, injector: IViewInjector<*>) {
                    injector.with<ImageView>(R.id.imv_unbill_choose,object :IViewInjector.Action<ImageView> {
                        override fun action(view: ImageView) {
                            // A check value of 1 shows one icon, and any other value shows the
                            // other.
                            if (data.check==1){
                                view.setBackgroundResource(R.mipmap.pic_ico047)
                            }else{
                                view.setBackgroundResource(R.mipmap.pic_ico048)
                            }
                        }
                    })
                    injector.text(R.id.tv_un_danhao, "订单号：" + data.id)
                    injector.text(R.id.tv_un_money, "订单金额：￥：" + data.orderAmount)
                    injector.text(R.id.tv_un_time, "订单时间：" + data.createTime)
                    injector.clicked(R.id.li_unbill, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Toggling and then recomputing the select-all state keeps the
                            // checkbox checked only while every row is marked; for example,
                            // unmarking one of three rows unchecks it.
                            if (data.check==0){
                                data.check=1
                            }else{
                                data.check=0
                            }
                            val box:CheckBox = view!!.findViewById(R.id.cb_chooseall)
                            box.isChecked=ishandAllChoose()
                            mAdapter.notifyDataSetChanged()
                        }
                    })
                }
            })
            .attachTo(view!!.findViewById<RecyclerView>(R.id.recycle_listbill))
        // Binds list to the adapter; getData later changes list in place and only calls
        // notifyDataSetChanged.
        mAdapter.updateData(list).notifyDataSetChanged()
    }

    //获取订单数据
    private fun getData(boolean: Boolean) {
        // Posts the current pageNum with the stored user's token. The last argument to add is the
        // boolean passed in: true for the first load and for refresh, false for loading more.
        val mRequest = NoHttp.createStringRequest(BaseHttpIP.pcOrder, Const.POST)
        mRequest.addHeader("Authorization",SPutils.getCurrentUser(activity).token)
        mRequest.add(Params.page, "" + pageNum)
        CallServer.getRequestInstance().add(activity, 0, mRequest, object : CustomHttpListener<Any>(activity, mRequest, true,
                BillUnRecordBean::class.java) {
            // Set only when doWork receives a page, so onFinally can tell that a load did not
            // deliver rows.
            var loaded = false
            override fun doWork(any: Any?, isLoadCache: Boolean) {
                val bean = any as BillUnRecordBean
                loaded = true
                if (pageNum == 1) {
                    list.clear()
                }
                list.addAll(bean.data.rows)
                mAdapter.notifyDataSetChanged()

            }

            override fun onFinally(jsonObject: JSONObject) {
                super.onFinally(jsonObject)
                isLoadingMore = false
                // A load-more that delivered nothing rolls pageNum back, so the next scroll
                // retries the same page; for example, pageNum 3 fails and becomes 2, then the next
                // scroll raises it to 3 again.
                if (!boolean && !loaded && pageNum > 1) {
                    pageNum--
                }
                // The response can arrive after the fragment's view is gone, so the view updates
                // stop here.
                if (view == null) return
                val layout: SwipeRefreshLayout = view!!.findViewById(R.id.swipe_refreshbill)
                layout.isRefreshing = false
                // An empty list after any page shows the bill-specific empty panel with its hint
                // and hides the recycler.
                if (list.isEmpty()) {

                    view!!.findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.empty_img).visibility = View.GONE
                    view!!.findViewById<ImageView>(R.id.empty_imgbill).visibility = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.empty_imgbill).setBackgroundResource(R.mipmap.mo_bill)
                    val view_empty: TextView = view!!.findViewById<TextView>(R.id.empty_hint)
                    view_empty.text = "你还没有待开票记录哦~\r\n赶快添加吧~"
                    view!!.findViewById<RecyclerView>(R.id.recycle_listbill).visibility = View.GONE
                } else {
                    view!!.findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                    view!!.findViewById<RecyclerView>(R.id.recycle_listbill).visibility = View.VISIBLE
                }

            }
        }, true, boolean)
    }

    //全选
    fun setAllChoose() {

        // Marks every loaded row, including rows from earlier pages, then redraws.
        for (x in list) {
            x.check = 1
        }
        mAdapter.notifyDataSetChanged()
    }
    //全不选
     fun cancelAllChoose(){

         for (x in list) {
             x.check = 0
         }
         mAdapter.notifyDataSetChanged()

     }

    //未选中任何订单时返回提示语，否则返回空串
    fun isChoose():String{
        var hint ="请选择需要开票的订单"
        var size = 0
        // Counts marked rows; with an empty list the count stays 0 and the hint is returned.
        for (x in list) {
            if (x.check==1){
                size+=1
            }
        }
        if (size!=0){
            hint=""
        }
        return hint
    }
    //判断全都选中
    fun ishandAllChoose():Boolean{
        var allChosen =false
        var size = 0
        for (x in list) {
            if (x.check==1){
                size+=1
            }
        }
        // An empty list gives 0 == 0, so this returns true when there are no rows.
        if (size==list.size){
            allChosen=true
        }
        return allChosen
    }
}
