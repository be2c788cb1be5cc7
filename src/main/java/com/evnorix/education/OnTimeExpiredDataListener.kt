/*
 * Refreshes expired playback credentials for ClassDetailActivity. doWork stores the vid and the
 * new akid, secret and token from FindCourseIdM in the global PlayParameter and clears
 * activity.inRequest. It then builds an AliyunVidSts from those globals and passes it to the
 * player view through setVidSts. onFinally toasts "info" whenever "code" is not "200".
 */
package com.evnorix.education

import android.content.Context

import com.aliyun.vodplayer.media.AliyunVidSts
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.evnorix.model.FindCourseIdM
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.utils.CommonUtil
import com.yolanda.nohttp.rest.Request

import org.json.JSONObject

/*
* 刷新时效
* */
class OnTimeExpiredDataListener
(private val activity: ClassDetailActivity, private val vid: String, private val mRequest: Request<String>, context: Context, request: Request<String>, showLoading: Boolean, clazz: Class<*>) : CustomHttpListener<Any>(context, request, showLoading, clazz) {

    override fun doWork(t: Any, isOne: Boolean) {
        t as FindCourseIdM
        PlayParameter.PLAY_PARAM_VID =vid
        PlayParameter.PLAY_PARAM_AK_ID=t.data.akid
        PlayParameter.PLAY_PARAM_AK_SECRE=t.data.akSecret
        PlayParameter.PLAY_PARAM_SCU_TOKEN=t.data.token
        activity.inRequest=false
        // Every field is read back from PlayParameter, so the player receives exactly the values
        // just stored globally.
        var aliyunVidSts=AliyunVidSts()
        aliyunVidSts.vid=PlayParameter.PLAY_PARAM_VID
        aliyunVidSts.acId=PlayParameter.PLAY_PARAM_AK_ID
        aliyunVidSts.akSceret=PlayParameter.PLAY_PARAM_AK_SECRE
        aliyunVidSts.securityToken=PlayParameter.PLAY_PARAM_SCU_TOKEN
        var aliyunVodPlayerView= activity.findViewById<AliyunVodPlayerView>(R.id.video_view)
        //重新设置 更新sts
        aliyunVodPlayerView!!.setVidSts(aliyunVidSts)
    }


    override fun onFinally(jsonObject: JSONObject) {
        super.onFinally(jsonObject)

        if ("200" != jsonObject.getString("code")) {
            CommonUtil.showToask(activity.baseContext, jsonObject.getString("info"))
        }
    }
}
