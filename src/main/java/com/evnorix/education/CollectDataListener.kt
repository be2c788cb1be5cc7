package com.evnorix.education

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.evnorix.fragment.ClassDetailFragment
import com.evnorix.model.CollectM
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.utils.CommonUtil
import com.yolanda.nohttp.rest.Request

import org.json.JSONObject

class CollectDataListener
(private val activity: ClassDetailActivity, private val mRequest: Request, context: Context, request: Request, showLoading: Boolean, clazz: Class<*>) : CustomHttpListener<Any>(context, request, showLoading, clazz) {

    @SuppressLint("SetTextI18n")
    override fun doWork(t: Any, isOne: Boolean) {
        t as CollectM


        // The server reports "1" after adding a favorite and "3" after removing it; any other
        // value changes nothing on screen.
        if (t.data == "1") {
            if (activity.fragments != null) {
                // Assumes the first fragment is the ClassDetailFragment, as CourseDataListener
                // adds it at index 0.
                val fragment = activity.fragments!!.get(0) as ClassDetailFragment

                fragment.aboutCollect("1")
            }
            val aliyunVodPlayerView = activity.findViewById(R.id.video_view) as AliyunVodPlayerView
            // Keeps the player's collect button in step with the detail tab, using the same
            // "1"/"0" flags.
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

        // Any code other than "200" shows the server's info message after the base handling runs.
        if ("200" != jsonObject.getString("code")) {
            CommonUtil.showToask(activity.baseContext, jsonObject.getString("info"))
        }
    }
}
