/*
 * Shows one lecturer's courses as a paged list with pull-to-refresh and load-more, and opens a
 * course's detail screen when a row is tapped. onCreate reads the lecturer id and name from the
 * launching Intent, builds the adapter in init_title, then fetches page one. Each response either
 * replaces or extends the shared list, updates isVip and rebinds every row. The refresh callback,
 * the load-more callback and onFinally coordinate through pageNum and isLoadingMore, so only one
 * load-more request runs at a time.
 */
package com.evnorix.education

import android.os.Bundle
import android.content.Intent
import android.graphics.Paint
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.base.BaseActivity
import com.evnorix.base.load_Linear
import com.evnorix.education.activity.CourseDetailsActivity
import com.evnorix.model.TeacherCourseLIstM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.Tools
import com.yolanda.nohttp.NoHttp
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector
import org.json.JSONObject

/**
 * 讲师系列课
 */
class TeacherClassActivity : BaseActivity() {
    /**
     * Single backing list handed to the adapter; it accumulates rows across pages and is cleared
     * only when page 1 arrives.
     */
    var list = ArrayList<TeacherCourseLIstM.DataBean.ListsBean>()
    var tid=""
    /**
     * Taken from each response and read during row binding to decide the price strike-through.
     */
    var isVip=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_class)
        changeTitle(intent.getStringExtra("name")+"系列课程")
        // Sent as lecturerId on every page request.
        tid=intent.getStringExtra("id")
        // Must run before getListData, because the response handler calls mAdapter, which is
        // created here.
        init_title()
        getListData(true)
    }
    override fun init_title() {
        super.init_title()
        LoadUtils.refresh(baseContext, findViewById(R.id.swipe_refresh), object : LoadUtils.WindowCallBack {
            override fun doWork() {
                // Going back to page 1 makes the response handler clear the list, so a refresh
                // replaces rows instead of appending to them.
                pageNum=1
                getListData(true)
            }
        })
        LoadUtils.loading(baseContext, findViewById(R.id.swipe_refresh), findViewById<RecyclerView>(R.id.recycle_list), false, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                // Stops repeated scroll triggers from advancing pageNum twice while a request is
                // still in flight; onFinally clears the flag.
                if (!isLoadingMore) {
                    isLoadingMore = true
                    pageNum++
                    getListData(false)
                }
            }
        })


        val recyclerView = findViewById<RecyclerView>(R.id.recycle_list)
        recyclerView.load_Linear(baseContext)
        mAdapter = SlimAdapter.create()
                .register(R.layout.item_teacher_class, SlimInjector<TeacherCourseLIstM.DataBean.ListsBean> { data, injector ->
                    injector.with<RoundedImageView>(R.id.imv_type, object : IViewInjector.Action<RoundedImageView> {
                        override fun action(view: RoundedImageView) {
                            // The same image serves as placeholder and error fallback, so a row
                            // never shows an empty image.
                            Glide.with(baseContext).load(Tools.getUrl(data.courseImage)).apply(RequestOptions().placeholder(R.mipmap.mo_190250).error(R.mipmap.mo_190250).dontAnimate()).into(view)
                        }
                    })
                    injector.text(R.id.tv_title, data.courseTitle)
                    injector.text(R.id.tv_tclass_lecturers, data.lecturerName)

                    // An empty courseCount is shown as "0".
                    if (data.courseCount.length==0){
                        injector.text(R.id.tv_tclass_videonum, "0")
                    }else{
                        injector.text(R.id.tv_tclass_videonum, data.courseCount)
                    }
                    if (data.recordNum != null && data.recordNum.length > 0) {
                        injector.text(R.id.tv_tclass_seenum, data.recordNum)
                    } else {
                        injector.text(R.id.tv_tclass_seenum, "0")
                    }
                    injector.with(R.id.tv_price, object : IViewInjector.Action<TextView> {
                        override fun action(view: TextView) {
                            // A price of exactly 0.0 shows "免费"; any other value is prefixed, so
                            // 9.9 becomes "¥9.9".
                            if (data.coursePrice == 0.00) {
                                view.text = "免费"
                                view.setTextColor(recyclerView.resources.getColor(R.color.name_black))
                            } else {
                                view.text = "¥" + data.coursePrice
                                view.setTextColor(recyclerView.resources.getColor(R.color.red))
                            }
                            // Strike-through applies only when isVip is not "0", the course's
                            // isVipFree is "0", and the price is not free.
                            if (isVip != "0" && "0" == data.isVipFree && view.text.toString() != "免费") {
                                view.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
                                view.paint.isAntiAlias = true
                            } else {
                                // Rows are recycled, so the flags must be reset here or a reused
                                // view would keep a previous row's strike-through; clearing all
                                // flags also drops antialiasing, which is why it is set again.
                                view.paint.flags = 0;
                                view.paint.isAntiAlias = true
                            }
                        }
                    })

                    // The VIP badge shows only when isFree is "1" and isVipFree is "0"; every
                    // other combination hides it.
                    if ("1" != data.isFree || "0" != data.isVipFree) {
                        injector.gone(R.id.iv_vip)
                    } else {
                        injector.visible(R.id.iv_vip)
                        injector.image(R.id.iv_vip, R.mipmap.pic_vip)
                    }
                    // The value 0 is View.VISIBLE, so only the last item shows view_bottom; with
                    // three rows, only index 2 does.
                    injector.visibility(R.id.view_bottom, if (list.indexOf(data) != list.size - 1) View.GONE else 0)
                    injector.clicked(R.id.li_type, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // An onLine value of "1" opens ClassDetailActivity, and anything else
                            // opens CourseDetailsActivity; both receive the course id as "id".
                            if ("1" == data.onLine) {
                                intent = Intent(baseContext, ClassDetailActivity::class.java)
                            } else {
                                intent = Intent(baseContext, CourseDetailsActivity::class.java)
                            }
                            intent.putExtra("id", data.courseId)
                            startActivity(intent)
                        }
                    })

                }).attachTo(findViewById(R.id.recycle_list))
    }

    /**
     * b is passed through as the queue call's last argument: true for the first load and for
     * refresh, false for load-more.
     */
    fun getListData(b: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.LecturerCourseList, Const.POST)
        // The Authorization header is added only when a user is stored, otherwise the request goes
        // out without it.
        if (SPutils.getCurrentUser(baseContext) != null)
            request.addHeader("Authorization", SPutils.getCurrentUser(baseContext).token)
        request.add("lecturerId", tid)
        request.add(Params.page, pageNum)

        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, TeacherCourseLIstM::class.java) {
            var loaded = false
            override fun doWork(data: Any, isOne: Boolean) {
                loaded = true
                val m: TeacherCourseLIstM = data as TeacherCourseLIstM
                if (pageNum == 1) {
                    list.clear()
                }
                list.addAll(m.data.lists)
                // isVip is updated before notifyDataSetChanged, so the rebound rows already use
                // the new value.
                isVip=m.data.isVip
                mAdapter.updateData(list).notifyDataSetChanged()

            }

            // Ends both the refresh spinner and the load-more guard, then switches between the
            // list and the empty view depending on whether any rows exist.
            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
                swipeRefreshLayout.isRefreshing = false
                isLoadingMore = false
                if (!b && !loaded && pageNum > 1) {
                    pageNum--
                }
                if (list.size == 0) {
                    findViewById<RecyclerView>(R.id.recycle_list).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.empty_img).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.empty_img).setBackgroundResource(R.mipmap.pic_ico001)
                    findViewById<TextView>(R.id.empty_hint).text = "没有找到相关课程"
                } else {
                    findViewById<RecyclerView>(R.id.recycle_list).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                }
                // Any code other than "200" shows the server's info text as a toast.
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(this@TeacherClassActivity.baseContext, obj.getString("info"))
                }

            }

        }, true, b)
    }
}
