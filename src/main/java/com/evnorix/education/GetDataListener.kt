/*
 * Handles the course-detail response for ContinueClassDetailActivity by writing everything it
 * needs straight into the activity's fields. The parsed object is cast to CourseDetailsM, and its
 * video URL, cover image, course id and purchase flag are copied over. The two tabs, details and
 * catalog, are rebuilt as fragments that share one Bundle, then wired to the ViewPager and
 * TabLayout. The catalog lists are refilled and the static PlayParameter credentials are set
 * before the activity's playlist, free-video and video-data loaders run. onFinally shows the
 * server's "info" text as a toast whenever "code" is not "200".
 */
package com.evnorix.education

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager

import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.evnorix.adapter.TabFragmentAdapter
import com.evnorix.fragment.ContinueCatalogFragment
import com.evnorix.fragment.ContinueClassDetailFragment
import com.evnorix.model.CourseDetailsM
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.ToolUtils
import com.evnorix.utils.Tools
import com.yolanda.nohttp.rest.Request

import org.json.JSONObject

class GetDataListener(
        private val activity: ContinueClassDetailActivity,
        private val mRequest: Request<String>,
        context: Context,
        request: Request<String>,
        isLoading: Boolean,
        clazz: Class<*>?
) :
        CustomHttpListener<Any>(context, request, isLoading, clazz) {

    override fun doWork(`object`: Any, isOne: Boolean) {
        `object`.let {
            // The cast throws ClassCastException if the listener was built with a class other than
            // CourseDetailsM, so clazz must match.
            activity.model = `object` as CourseDetailsM
            activity.model!!.data.catalog
            activity.videoUrl = activity.model.data.courseUrl
            activity.videoimg = ToolUtils.getUrl(activity.model.data.courseDetail.courseImage)
            activity.cid = activity.model.data.courseDetail.courseId
            activity.isBuy = activity.model.data.isBuy

            // Titles are cleared before adding, so a repeated response yields exactly two tabs and
            // not four.
            activity?.list_title?.clear()
            activity?.list_title?.add("详情")
            activity?.list_title?.add("目录")

            activity?.fragments?.clear()
            // One Bundle is shared by both fragments, so the detail and catalog pages receive
            // identical arguments.
            val bundle = Bundle()
            bundle.putSerializable("model", activity?.model)
            bundle.putString("id", activity?.intent?.getStringExtra("id"))
            bundle.putString("isBuy", activity?.isBuy.toString())

            // orderId and applyType are only passed when the intent carries orderId; applyType
            // itself may still be null.
            if (null != activity?.intent?.getStringExtra("orderId")) {
                bundle.putString("orderId", activity?.intent?.getStringExtra("orderId"))
                bundle.putString("applyType", activity?.intent?.getStringExtra("applyType"))
            }
            val fragment1 = ContinueClassDetailFragment() // 将intent的参数传递给myfragment
            fragment1.arguments = bundle
            activity?.fragments?.add(fragment1)

            val fragment2 = ContinueCatalogFragment() // 将intent的参数传递给myfragment
            fragment2.arguments = bundle
            activity?.fragments?.add(fragment2)
            // The title order ("详情", then "目录") lines up with the fragment order (detail, then
            // catalog).
            activity?.myPagerAdapter = TabFragmentAdapter(activity!!.supportFragmentManager, activity?.list_title!!, activity!!.fragments)
            activity?.findViewById<ViewPager>(R.id.view_pagerdyxq)?.setAdapter(activity?.myPagerAdapter)
            // The TabLayout takes its tab labels from the adapter just set on the ViewPager, so
            // the adapter must be assigned first.
            activity?.findViewById<TabLayout>(R.id.mtab)!!.setupWithViewPager(activity?.findViewById<ViewPager>(R.id.view_pagerdyxq))
            //解决宽度问题
            activity?.findViewById<TabLayout>(R.id.mtab)!!
                    .post {
                        // The post defers this until the TabLayout has been laid out, after its
                        // views have real widths.
                        Tools.setIndicator(activity?.findViewById<TabLayout>(R.id.mtab)!!, 20, 20)
                    }
            // Like list_cataloBean, datas is cleared first, so each response replaces the catalog.
            activity?.datas!!.clear()
            activity?.datas!!.addAll(activity.model!!.data.catalog)
            activity?.list_cataloBean?.clear()
            activity?.list_cataloBean!!.addAll(activity.model!!.data.catalog)
            activity.getFreeVideoList()
            // These are global static fields, and GetOnTimeExpiredListener later overwrites them,
            // so they hold whichever response arrived last.
            PlayParameter.PLAY_PARAM_AK_ID = activity.model!!.data.akid
            PlayParameter.PLAY_PARAM_AK_SECRE = activity.model!!.data.akSecret
            PlayParameter.PLAY_PARAM_SCU_TOKEN = activity.model!!.data.token
            activity.loadServicePlayList()

            // The player's control bar shows the collection state straight from the response's
            // isCollecon value.
            activity.findViewById<AliyunVodPlayerView>(R.id.video_view).mControlView.seCollectionShow(activity.model!!.data.isCollecon);

            activity.setCataLogList();
            //阿里云视频参数配置获取
            activity.getAllAplayData()
        }
    }

    override fun onFinally(obj: JSONObject) {
        super.onFinally(obj)
        // If the JSON has no "code" key, getString throws JSONException.
        val msg = obj!!.getString("code")
        if ("200" != msg) {
            CommonUtil.showToask(activity!!.baseContext, obj.getString("info"))
        }
    }
}
