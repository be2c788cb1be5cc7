/*
 * Handles the server's reply to a collect or uncollect request, in two forms: one for
 * ClassDetailActivity and one for ContinueClassDetailActivity. doWork casts the result to CollectM
 * and reads its data. A value of "1" means collected and "3" means uncollected. Both cases push
 * the matching flag ("1" or "0") to the first fragment and to the player's control view, then show
 * a toast. onFinally calls the base handler and then toasts the server's "info" whenever "code" is
 * not "200".
 */
package com.evnorix.education

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.evnorix.fragment.ClassDetailFragment
import com.evnorix.fragment.ContinueClassDetailFragment
import com.evnorix.model.CollectM
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.utils.CommonUtil
import com.yolanda.nohttp.rest.Request

import org.json.JSONObject

class CollectDataListener
(private val activity: ClassDetailActivity, private val mRequest: Request<String>, context: Context, request: Request<String>, showLoading: Boolean, clazz: Class<*>) : CustomHttpListener<Any>(context, request, showLoading, clazz) {

    @SuppressLint("SetTextI18n")
    override fun doWork(t: Any, isOne: Boolean) {
        // The cast throws ClassCastException if the base listener passes anything other than
        // CollectM; after it, t is smart-cast for the checks below.
        t as CollectM


        if (t.data == "1") {
            if (activity.fragments != null) {
                // Index 0 must be the detail tab; CourseDataListener adds ClassDetailFragment
                // first, and an empty list or another first fragment makes this line throw.
                val fragment = activity.fragments!!.get(0) as ClassDetailFragment

                fragment.aboutCollect("1")
            }
            val aliyunVodPlayerView = activity.findViewById(R.id.video_view) as AliyunVodPlayerView
            // The same flag goes to the player overlay so its collect icon matches the detail tab.
            aliyunVodPlayerView.mControlView.seCollectionShow("1")

            Toast.makeText(activity.baseContext, "收藏成功", Toast.LENGTH_SHORT).show()
        } else if (t.data == "3") {//3取消收藏
            if (activity.fragments != null) {
                val fragment = activity.fragments!!.get(0) as ClassDetailFragment

                fragment.aboutCollect("0")
            }
            val aliyunVodPlayerView = activity.findViewById(R.id.video_view) as AliyunVodPlayerView
            aliyunVodPlayerView.mControlView.seCollectionShow("0")

            Toast.makeText(activity.baseContext, "取消收藏", Toast.LENGTH_SHORT).show()
        }


    }

    override fun onFinally(jsonObject: JSONObject) {
        super.onFinally(jsonObject)

        // getString throws JSONException if "code" or "info" is missing from the reply.
        if ("200" != jsonObject.getString("code")) {
            CommonUtil.showToask(activity.baseContext, jsonObject.getString("info"))
        }
    }
}

/**
 * The same for ContinueClassDetailActivity (continuing-education courses): handles the
 * collect/uncollect response; data "1" means collected and "3" means uncollected, and
 * any other value changes nothing.
 */
class ContinueCollectDataListener(
        private val activity: ContinueClassDetailActivity,
        private val mRequest: Request<String>,
        context: Context,
        request: Request<String>,
        isLoading: Boolean,
        clazz: Class<*>?
) : CustomHttpListener<Any>(context, request, isLoading, clazz) {


    @SuppressLint("SetTextI18n")
    override fun doWork(`object`: Any, isOne: Boolean) {
        // let only scopes the value; the cast inside smart-casts it to CollectM for the rest of
        // the block.
        `object`.let {
            it as CollectM
            if (it.data == "1") {
                if (null != activity?.fragments) {
                    // As in CollectDataListener, the first fragment is assumed to be the detail
                    // fragment, here ContinueClassDetailFragment.
                    val fragment = activity?.fragments!![0]
                    (fragment as ContinueClassDetailFragment).aboutCollect("1")
                }

                activity.findViewById<AliyunVodPlayerView>(R.id.video_view).mControlView.seCollectionShow("1");
                Toast.makeText(activity?.baseContext, "收藏成功", Toast.LENGTH_SHORT).show()
            } else if (it.data == "3") {
                if (null != activity?.fragments) {
                    val fragment = activity?.fragments!![0]
                    (fragment as ContinueClassDetailFragment).aboutCollect("0")
                }
                activity.findViewById<AliyunVodPlayerView>(R.id.video_view).mControlView.seCollectionShow("0");

                Toast.makeText(activity?.baseContext, "取消收藏", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onFinally(obj: JSONObject) {
        super.onFinally(obj)
        // obj is already non-null by type, so !! never fires; code is compared as a string.
        val msg = obj!!.getString("code")
        if ("200" != msg) {
            CommonUtil.showToask(activity!!.baseContext, obj.getString("info"))
        }
    }
}
