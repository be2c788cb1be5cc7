/*
 * Fills the whole ClassDetailActivity screen from the course-detail response. doWork stores the
 * model and its URL, image, course id and purchase flag on the activity. It then rebuilds three
 * tabs that share one Bundle, wires them to the ViewPager and TabLayout, and refills the catalog
 * lists. Next it writes the playback credentials into the global PlayParameter, before either
 * playback path runs. Finally it plays a local file or loads the server play list, sets the
 * collect icon, and calls setCataLogList and getAllAplayData.
 */
package com.evnorix.education

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager

import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.evnorix.adapter.TabFragmentAdapter
import com.evnorix.fragment.CatalogFragment
import com.evnorix.fragment.ClassDetailFragment
import com.evnorix.fragment.CommentFragment
import com.evnorix.model.CourseDetailsM
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.ToolUtils
import com.evnorix.utils.Tools
import com.yolanda.nohttp.rest.Request

import org.json.JSONObject

/*
*   获取课程页面数据
* */
class CourseDataListener(private val activity: ClassDetailActivity, private val mRequest: Request<String>, context: Context, request: Request<String>, showLoading: Boolean, clazz: Class<*>) : CustomHttpListener<Any>(context, request, showLoading, clazz) {


    override fun doWork(t: Any, isOne: Boolean) {
        activity.model = t as CourseDetailsM
        activity.videoUrl= activity.model!!.data.courseUrl
        activity.videoimg= ToolUtils.getUrl(activity.model!!.data.courseDetail.courseImage)
        activity.cid= activity.model!!.data.courseDetail.courseId
        activity.isBuy= activity.model!!.data.isBuy

        // Titles and fragments are cleared first so a repeated load does not add extra tabs.
        activity.list_title.clear()
        activity.list_title.add("详情")
        activity.list_title.add("目录")
        activity.list_title.add("评论")
        activity.fragments.clear()
        // This single Bundle object becomes the arguments of all three fragments.
        var bundle = Bundle()
        bundle.putSerializable("model", activity.model)

        bundle.putString("id", activity.intent.getStringExtra("id"))
        bundle.putString("isBuy", activity.isBuy.toString())
        // orderId and applyType are passed only when the intent carries an orderId.
        if (activity.intent.getStringExtra("orderId") != null) {
            bundle.putString("orderId", activity.intent.getStringExtra("orderId"))
            bundle.putString("applyType", activity.intent.getStringExtra("applyType"))//是否从订单过来
        }
        var fragment = ClassDetailFragment()
        fragment.arguments = bundle
        activity.fragments.add(fragment)

        var fragment2 = CatalogFragment()
        fragment2.arguments = bundle
        activity.fragments.add(fragment2)

        var fragment3 = CommentFragment()
        fragment3.arguments = bundle
        activity.fragments.add(fragment3)
        // Title i pairs with fragment i: 0 detail, 1 catalog, 2 comment. CollectDataListener
        // depends on index 0 being the detail fragment.
        activity.myPagerAdapter = TabFragmentAdapter(activity.supportFragmentManager, activity.list_title, activity.fragments!!)
        var mViewPager: ViewPager = activity.findViewById(R.id.view_pagerdyxq)
        mViewPager.setAdapter(activity.myPagerAdapter)
        activity.findViewById<TabLayout>(R.id.mtab).setupWithViewPager(activity.findViewById(R.id.view_pagerdyxq))
        // post puts indicator sizing on the view's message queue, so it runs after the tabs just
        // set up have been laid out.
        activity.findViewById<TabLayout>(R.id.mtab).post {
            Tools.setIndicator(activity.findViewById(R.id.mtab), 20, 20)
        }

        // datas is cleared before refilling, like list_cataloBean, so a second load does not
        // repeat entries in it.
        activity.datas.clear()
        activity.datas.addAll(activity.model!!.data.catalog)
        activity. list_cataloBean.clear()
        activity.list_cataloBean.addAll(activity.model!!.data.catalog)
        // Called only after both catalog lists hold the new entries.
        activity.getFreeVideoList()
        PlayParameter.PLAY_PARAM_AK_ID=activity.model!!.data.akid
        PlayParameter.PLAY_PARAM_AK_SECRE=activity.model!!.data.akSecret
        PlayParameter.PLAY_PARAM_SCU_TOKEN=activity.model!!.data.token
      // A "url" extra selects local playback with the "title" extra; without it, the play list
      // comes from the server.
      if (activity.intent.getStringExtra("url")!=null){
          var localUrl = activity.intent.getStringExtra("url")
          var localTitle = activity.intent.getStringExtra("title")

          activity.changePlayLocalSource(localUrl,localTitle)//本地视频
      }else{

          activity.loadServicePlayList()//服务器加载播放地址

      }
      // The model's isCollecon value sets the player's collect icon on every load.
      activity.  findViewById<AliyunVodPlayerView>(R.id.video_view).mControlView.seCollectionShow(activity.model!!.data.isCollecon)


        activity.setCataLogList()
        activity.getAllAplayData()


    }


    override fun onFinally(jsonObject: JSONObject) {
        super.onFinally(jsonObject)

        if ("200" != jsonObject.getString("code")) {
            CommonUtil.showToask(activity.baseContext, jsonObject.getString("info"))

        }
    }
}
