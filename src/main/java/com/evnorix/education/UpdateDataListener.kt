/*
 * Handles the reply to a catalog update for ClassDetailActivity. doWork only casts the result to
 * CommonM and logs catalogId. onFinally just calls the base handler, so unlike the other listeners
 * it shows no toast when "code" is not "200".
 */
package com.evnorix.education

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import com.evnorix.model.CommonM
import com.evnorix.nohttp.CustomHttpListener
import com.yolanda.nohttp.rest.Request

import org.json.JSONObject

class UpdateDataListener
(private val activity: ClassDetailActivity, private val catalogId: String, private val mRequest: Request<String>, context: Context, request: Request<String>, showLoading: Boolean, clazz: Class<*>) : CustomHttpListener<Any>(context, request, showLoading, clazz) {

    @SuppressLint("SetTextI18n")
    override fun doWork(t: Any, isOne: Boolean) {
        t as CommonM


        Log.e("Class_onCompletion","getUpdateData"+catalogId)


    }

    override fun onFinally(jsonObject: JSONObject) {
        super.onFinally(jsonObject)
    }
}
