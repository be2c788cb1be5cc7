/*
 * Handles the share-info reply for ClassDetailActivity. doWork stores the URL, title and subhead
 * on the activity and takes the image from the course model already loaded. It then opens the
 * share popup, whose choice goes to activity.share(data), while doBack does nothing. onFinally
 * always stops the swipe-refresh spinner and then toasts "info" when "code" is not "200".
 */
package com.evnorix.education

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout

import com.evnorix.model.ShareM
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.PopupWindowShareUtils
import com.yolanda.nohttp.rest.Request

import org.json.JSONObject

/*
*   获取分享数据
* */
class ShareDataListener
(private val activity: ClassDetailActivity, private val mRequest: Request<String>, context: Context, request: Request<String>, showLoading: Boolean, clazz: Class<*>) : CustomHttpListener<Any>(context, request, showLoading, clazz) {

    @SuppressLint("SetTextI18n")
    override fun doWork(t: Any, isOne: Boolean) {
        t as ShareM
        activity.ShareUrl = t.data.url
        activity.ShareTitle = t.data.title
        activity.ShareSTitle = t.data.subhead
        // model!! throws if the course details have not been loaded before sharing.
        activity.ShareImg = activity.model!!.data.courseDetail.courseImage
        PopupWindowShareUtils.getInstance().getShareDialog(activity.baseContext, object : PopupWindowShareUtils.PopupYearWindowCallBack {
            override fun doWork(data: Int) {
                activity.share(data)
            }

            override fun doBack() {
            }
        })

    }

    override fun onFinally(jsonObject: JSONObject) {
        super.onFinally(jsonObject)

        // This runs whatever the code, so the spinner stops on failures as well.
        var swipeRefreshLayout = activity.findViewById(R.id.swipe_refreslivedetail) as SwipeRefreshLayout
        swipeRefreshLayout.isRefreshing = false

        if ("200" != jsonObject.getString("code")) {
            CommonUtil.showToask(activity.baseContext, jsonObject.getString("info"))
        }
    }
}
