/*
 * Handles a successful renewal response for the course whose id is in the activity's intent. It
 * logs that id and posts a LocationMessageEvent on the default EventBus, so subscribers elsewhere
 * refresh the continuing-education validity shown in their lists.
 */
package com.evnorix.education

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import com.evnorix.model.CommonM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CustomHttpListener
import com.yolanda.nohttp.rest.Request

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 续期成功
 */
class GetUpdateDataListener(private val activity: ContinueClassDetailActivity,
                            private val mRequest: Request<String>,
                            context: Context,
                            request: Request<String>,
                            isLoading: Boolean,
                            clazz: Class<*>?
) :
        CustomHttpListener<Any>(context, request, isLoading, clazz) {

    @SuppressLint("SetTextI18n")
    override fun doWork(`object`: Any, isOne: Boolean) {
        `object`.let {
            // The cast only checks the type; no field of the CommonM result is read.
            it as CommonM
            Log.e("Class_onCompletion", "getUpdateData" + activity.intent.getStringExtra("id"))
            //通知更新列表有效期
            EventBus.getDefault().post(LocationMessageEvent("更新继续教育有效期"))
        }
    }

    /**
     * Unlike the other listeners, this shows no toast for a non-"200" code.
     */
    override fun onFinally(obj: JSONObject) {
        super.onFinally(obj)
    }
}
