/*
 * Shows and edits the stored user's basic profile. On creation it posts to the user-data endpoint
 * with the saved token and fills the form from the reply, while taps on the gender rows, the birth
 * date row and the submit button go through doClick. Submit checks the fields in a fixed order,
 * then getSaveData posts them and opens EducationPriticeActivity from its doWork callback. The sex
 * field is the shared state: the load callback and the gender taps set it together with the two
 * check icons, and the save request reads it.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.model.CommonM
import com.evnorix.model.UserDataMessM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.DialogHelper
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import org.json.JSONObject

class BaseDataActivity : BaseActivity() {
    /**
     * Gender code sent on save: "1" matches the women row being checked and "2" the men row; it
     * starts as "1" until the load or a tap changes it.
     */
    var sex = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_data)


        changeTitle("基本资料")
        // Passes true as isLoding, which is handed on as the last argument to CallServer's add.
        getMessData(true)

    }

    override fun doClick(view: View) {
        super.doClick(view)
        when (view.getId()) {
            // Each gender branch sets the code and swaps the two icons, so the checked icon always
            // matches the value getSaveData will send.
            R.id.lay_men -> {
                sex = "2"
                findViewById<ImageView>(R.id.iv_men).setImageResource(R.mipmap.pic_ico047)
                findViewById<ImageView>(R.id.iv_women).setImageResource(R.mipmap.choose_no)

            }
            R.id.lay_women -> {
                sex="1"
                findViewById<ImageView>(R.id.iv_men).setImageResource(R.mipmap.choose_no)
                findViewById<ImageView>(R.id.iv_women).setImageResource(R.mipmap.pic_ico047)

            }
            R.id.rel_month -> {
                DialogHelper.showTimeDialog(
                    baseContext,
                    "选择出生年月日",
                    object : DialogHelper.DateItemCallBack {
                        // Only item is written to tv_month; date is ignored, and tv_month's text
                        // is what gets validated and sent as birthday.
                        override fun doWork(item: String, date: String) {
                            var tv_info= findViewById<TextView>(R.id.tv_month);
                            tv_info.setText(item)
                        }

                    })

            }

            // Checks run in this order and stop at the first failure with a toast and no request:
            // name non-empty, birth date non-empty, contact non-empty, contact exactly 11
            // characters (a 10-character "1380013800" is refused), email non-empty, then
            // CommonUtil.isEmail.
            R.id.btn_submit -> {

                var et_name= findViewById<EditText>(R.id.et_name);
                if (et_name!!.text.length == 0) {
                    showToast("请输入姓名")
                    return
                }
                var tv_month= findViewById<TextView>(R.id.tv_month);
                if (tv_month!!.text.length == 0) {
                    showToast("请选择出生日")
                    return
                }
                var et_connect= findViewById<EditText>(R.id.et_connect);
                if (et_connect!!.text.length == 0) {
                    showToast("请输入联系方式")
                    return
                }
                var et_connect2= findViewById<EditText>(R.id.et_connect);
                if (et_connect2!!.text.toString().length!=11) {
                    showToast("请输入正确的联系方式")
                    return
                }

                var et_email= findViewById<EditText>(R.id.et_email);
                if (et_email!!.text.length == 0) {
                    showToast("请输入邮箱")
                    return
                }

                var et_email2= findViewById<EditText>(R.id.et_email);
                if (!CommonUtil.isEmail(et_email2.text.toString())) {
                    showToast("请输入正确的邮箱")
                    return
                }
                // Reached only when every check above has passed.
                getSaveData(true)
            }
        }
    }


    /**
     * Needs a stored current user, since the !! on the token throws when SPutils returns null.
     */
    fun getMessData(isLoding: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.userData, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user!!.token);

        CallServer.getRequestInstance().add(
            baseContext, 0, request, object : CustomHttpListener<UserDataMessM>(
                baseContext,
                request,
                true,
                UserDataMessM::class.java
            ) {
                // Copies the reply into the form; company, department and position are filled here
                // even though getSaveData does not send them.
                override fun doWork(o: UserDataMessM, isOne: Boolean) {

                    findViewById<EditText>(R.id.et_name).setText(o.data!!.userName)
                    // Any sex other than "1", including null, is treated as "2" and shows the men
                    // row as checked.
                    if (o.data!!.sex == "1") {
                        sex = o.data!!.sex
                        findViewById<ImageView>(R.id.iv_men)
                            .setImageResource(R.mipmap.choose_no)
                        findViewById<ImageView>(R.id.iv_women)
                            .setImageResource(R.mipmap.pic_ico047)

                    } else {

                        sex = "2"
                        findViewById<ImageView>(R.id.iv_men)
                            .setImageResource(R.mipmap.pic_ico047)
                        findViewById<ImageView>(R.id.iv_women)
                            .setImageResource(R.mipmap.choose_no)

                    }

                    var view = findViewById<TextView>(R.id.tv_month)
                    view.setText(o.data!!.birthday)

                    findViewById<EditText>(R.id.et_company).setText(o.data!!.company)

                    findViewById<EditText>(R.id.et_company_door).setText(o.data!!.deptName)

                    findViewById<EditText>(R.id.et_company_wei).setText(o.data!!.positionName)

                    findViewById<EditText>(R.id.et_connect).setText(o.data!!.mobile)

                    findViewById<EditText>(R.id.et_email).setText(o.data!!.email)

                }

                // Any reply whose code string is not "200" has its info text shown as a toast,
                // after the parent's onFinally has run.
                override fun onFinally(jsonObject: JSONObject) {
                    super.onFinally(jsonObject)
                    if (!"200".equals(jsonObject.getString("code")))
                        CommonUtil.showToask(baseContext, jsonObject.getString("info"))
                }
            }, true, isLoding
        )
    }

    /**
     * Sends the five form values as request parameters, with the token in the Authorization
     * header.
     */
    fun getSaveData(isLoding: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.SaveuserData, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user!!.token);


        request.add("userName", findViewById<EditText>(R.id.et_name).text.toString())
        // Taken from the field rather than the icons, so it is whatever the last load or tap set.
        request.add("sex", sex)
        request.add("birthday", findViewById<TextView>(R.id.tv_month).text.toString())
        request.add("mobile", findViewById<EditText>(R.id.et_connect).text.toString())
        request.add("email", findViewById<EditText>(R.id.et_email).text.toString())


        CallServer.getRequestInstance().add(
            baseContext, 0, request, object : CustomHttpListener<CommonM>(
                baseContext,
                request,
                true,
                CommonM::class.java
            ) {
                // The result body is not read; getting here is enough to move on to
                // EducationPriticeActivity.
                override fun doWork(o: CommonM, isOne: Boolean) {
                    startActivity(
                        Intent(baseContext, EducationPriticeActivity::class.java)
                    )
                }

                // Same code check as in getMessData: a code other than "200" shows the server's
                // info message.
                override fun onFinally(jsonObject: JSONObject) {
                    super.onFinally(jsonObject)
                    if (!"200".equals(jsonObject.getString("code")))
                        CommonUtil.showToask(baseContext, jsonObject.getString("info"))
                }
            }, true, isLoding
        )
    }

}
