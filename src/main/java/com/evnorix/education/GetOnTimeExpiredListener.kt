/*
 * Refreshes the video player's credentials for one vid after a server response. The new akid,
 * secret and token from FindCourseIdM are stored with the vid in the global PlayParameter fields.
 * The activity's inRequest flag is then cleared, and an AliyunVidSts built from those fields is
 * handed to the player view. Non-"200" codes only show the server's "info" text.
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

class GetOnTimeExpiredListener(
        private val activity: ContinueClassDetailActivity,
        private val vid: String,
        private val mRequest: Request<String>,
        context: Context,
        request: Request<String>,
        isLoading: Boolean,
        clazz: Class<*>?
) :
        CustomHttpListener<Any>(context, request, isLoading, clazz) {

    override fun doWork(`object`: Any, isOne: Boolean) {
        `object`.let {
            val model = `object` as  FindCourseIdM
            PlayParameter.PLAY_PARAM_VID = vid
            PlayParameter.PLAY_PARAM_AK_ID  = model.data.akid
            PlayParameter.PLAY_PARAM_AK_SECRE  = model.data.akSecret
            PlayParameter.PLAY_PARAM_SCU_TOKEN  = model.data.token
            // inRequest is reset only on this success path; onFinally does not clear it when the
            // code is not "200".
            activity.inRequest = false

            // The sts fields are read back from PlayParameter after assignment, so they match this
            // response and the passed vid.
            var sts =   AliyunVidSts();
            sts.vid = PlayParameter.PLAY_PARAM_VID ; //这里使用传入的vid调用
            sts.acId = PlayParameter.PLAY_PARAM_AK_ID;
            sts.akSceret = PlayParameter.PLAY_PARAM_AK_SECRE;
            sts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN;
            var aliyunVodPlayerView = activity.findViewById<AliyunVodPlayerView>(R.id.video_view)
            aliyunVodPlayerView!!.setVidSts(sts);
        }
    }

    override fun onFinally(obj: JSONObject) {
        super.onFinally(obj)
        val msg = obj!!.getString("code")
        // On failure the player keeps whatever source it had before, and only a toast appears.
        if ("200" != msg) {
            CommonUtil.showToask(activity!!.baseContext, obj.getString("info"))
        }
    }
}
