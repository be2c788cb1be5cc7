/*
 * Handles the share-info response for ContinueClassDetailActivity. The URL, title and subtitle
 * come from ShareM, and the image comes from the activity's already-loaded course model. A share
 * popup is then opened, and the share type the user picks is forwarded to activity.share.
 * onFinally always stops the swipe-refresh spinner and shows "info" when the code is not "200".
 */
package com.evnorix.education

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout

import com.evnorix.model.CourseDetailsM
import com.evnorix.model.ShareM
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.PopupWindowShareUtils
import com.yolanda.nohttp.rest.Request

import org.json.JSONObject

class GetShareDataListener(
        private val activity: ContinueClassDetailActivity,
        private val mRequest: Request<String>,
        context: Context,
        request: Request<String>,
        isLoading: Boolean,
        clazz: Class<*>?
) : CustomHttpListener<Any>(context, request, isLoading, clazz) {

    @SuppressLint("SetTextI18n")
    override fun doWork(`object`: Any, isOne: Boolean) {
        `object`.let {
            //------分享  开始
            it as  ShareM
            activity.ShareUrl = it.data.url
            activity.ShareTitle = it.data.title
            activity.ShareSTitle = it.data.subhead
            // This relies on GetDataListener having set activity.model first; if model is still
            // null, !! throws here.
            activity.ShareImg = activity.model!!.data.courseDetail.courseImage
            PopupWindowShareUtils.getInstance().getShareDialog(activity.baseContext, object : PopupWindowShareUtils.PopupYearWindowCallBack {
                override fun doWork(shareType: Int): Unit {
                    activity.share(shareType)
                }
                // Dismissing the dialog triggers nothing.
                override fun doBack() {

                }
            })

        }
    }

    override fun onFinally(obj: JSONObject) {
        super.onFinally(obj)
        var mSwipe_refreslivedetail =  activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refreslivedetail)
        // The spinner is stopped in onFinally, so it stops whether or not the request succeeded.
        mSwipe_refreslivedetail.isRefreshing = false

        val msg = obj!!.getString("code")
        if ("200" != msg) {
            CommonUtil.showToask(activity!!.baseContext, obj.getString("info"))
        }
    }
}
