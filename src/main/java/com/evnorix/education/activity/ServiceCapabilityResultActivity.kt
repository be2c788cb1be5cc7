/*
 * Shows the outcome of an ability test and submits the answers. The launching intent supplies the
 * right, wrong and full question lists plus the id, title and duan extras; the counts fill the
 * header labels, and one SlimAdapter lists either the right or the wrong questions, swapped by two
 * tab buttons. The continue, finish and header-back actions all set isContinue and call
 * getSaveData, which posts every answer from list_Subject. On the server's reply, that flag
 * decides whether the test restarts in ServiceCapabilityActivity or this screen closes and posts a
 * refresh event.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.TextView

import com.evnorix.base.BaseActivity
import com.evnorix.education.R
import com.evnorix.model.LocationMessageEvent
import com.evnorix.model.SaveSubjectM
import com.evnorix.model.SubjectListM
import com.evnorix.model.SubjectjsonM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.ActivityStack
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.yolanda.nohttp.NoHttp

import kotlinx.android.synthetic.main.activity_service_capability_result.*

import net.idik.lib.slimadapter.SlimAdapter

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/*
*
*能力测评-结果界面
* */
class ServiceCapabilityResultActivity : BaseActivity() {
    /**
     * Set to 1 by continue and 0 by finish or back just before getSaveData, and read later inside
     * the response callback to pick the next screen.
     */
    var isContinue: Int = 0
    var list_Right: ArrayList<SubjectListM.DataBean.ListBean> = ArrayList()
    var list_Wrong: ArrayList<SubjectListM.DataBean.ListBean> = ArrayList()
    /**
     * Full question list in answer order; getjsonstr serializes it, while the right and wrong
     * lists only feed the display.
     */
    var list_Subject: ArrayList<SubjectListM.DataBean.ListBean> = ArrayList()
    var abilityitemId: String = ""
   override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
       setContentView(R.layout.activity_service_capability_result)

       // Each of these extras must be present, because a null would fail the cast to a non-null
       // ArrayList.
       list_Right = intent.getSerializableExtra("listright") as ArrayList<SubjectListM.DataBean.ListBean>
       list_Wrong = intent.getSerializableExtra("listwrong") as ArrayList<SubjectListM.DataBean.ListBean>
       list_Subject=intent.getSerializableExtra("list") as ArrayList<SubjectListM.DataBean.ListBean>
       abilityitemId=intent.getStringExtra("id")
       // The stored title is read back as `title` when the test is restarted after submitting.
       setTitle(intent.getStringExtra("title"))
       init_title(intent.getStringExtra("title") + "测评结果")
       // Opens on the right-answers tab by running the same onClick branch as a user tap.
       tv_result_right.performClick()

   }

    override fun init_title() {
        super.init_title()
        // Header text joins the title and duan extras with a fixed suffix.
        tv_result_mark.setText(intent.getStringExtra("title") + intent.getStringExtra("duan") + " 测试结果")
        tv_result_right.setText("正确题目:" + list_Right.size + "道")
        tv_result_wrong.setText("错误题目:" + list_Wrong.size + "道")
        tv_new_error.setText("错误" + list_Wrong.size + "道")
        tv_new_right.setText("正确" + list_Right.size + "道")
        LoadUtils.loading(baseContext, null, recyclerView_result, false, object : LoadUtils.WindowCallBack {
            override fun doWork() {

            }

        })
        // Each row shows the question number and title, then the correct option's code and name.
        mAdapter =SlimAdapter.create().register<SubjectListM.DataBean.ListBean>(R.layout.item_dati) { bean, injector ->
            injector.text(R.id.tv_timu,bean.num.toString()+"、"+bean.examTitle)
            (0..bean.opts.size-1).forEach {
                // An option counts as correct only when its correct field equals "1". Every match
                // overwrites tv_daan, so the last match is shown; for options marked "0","1","0"
                // the second option's text appears.
                if ("1"==bean.opts[it].correct){
                    injector.text(R.id.tv_daan,"正确答案："+bean.opts[it].examOptionCode+bean.opts[it].examOptionName)
                }
            }
        }.attachTo(recyclerView_result)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_result_right -> {
                // The selected tab gets the filled background and white text, and the other tab
                // gets the white background and black text.
                tv_result_right.setBackgroundResource(R.drawable.bt_bg_color_4a)
                tv_result_right.setTextColor(resources.getColor(R.color.white))
                tv_result_wrong.setTextColor(resources.getColor(R.color.black))
                tv_result_wrong.setBackgroundResource(R.drawable.bt_bg_colorwhite_4a)
                if (list_Right.size == 0) {
                    tv_null.visibility = View.VISIBLE
                    recyclerView_result.visibility = View.GONE
                } else {
                    tv_null.visibility = View.GONE
                    recyclerView_result.visibility = View.VISIBLE
                }
                // The single adapter is reused; the tabs only swap its data list.
                mAdapter.updateData(list_Right).notifyDataSetChanged()
            }
            R.id.tv_result_wrong -> {
                tv_result_right.setTextColor(resources.getColor(R.color.black))
                tv_result_wrong.setTextColor(resources.getColor(R.color.white))
                tv_result_right.setBackgroundResource(R.drawable.bt_bg_colorwhite_4a)
                tv_result_wrong.setBackgroundResource(R.drawable.bt_bg_color_4a)
                if (list_Wrong.size == 0) {
                    tv_null.visibility = View.VISIBLE
                    recyclerView_result.visibility = View.GONE
                } else {
                    tv_null.visibility = View.GONE
                    recyclerView_result.visibility = View.VISIBLE
                }
                mAdapter.updateData(list_Wrong).notifyDataSetChanged()
            }

            // Continue and finish submit the same answers and differ only in isContinue.
            R.id.tv_continue -> {
                isContinue=1
                getSaveData(true)
            }
            R.id.tv_finish -> {
                isContinue=0
                getSaveData(true)
            }
        }
    }

    override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            // The header back button is handled as finish, so leaving also submits the answers.
            R.id.head_left_txt -> {
                isContinue=0
                getSaveData(true)
            }
        }
    }

    /**
     * b is passed unchanged as the last argument of CallServer's add.
     */
    fun getSaveData(b: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.subExam, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        // The request is authorized with the token of the user stored in SPutils.
        request.addHeader("Authorization", user.token)
        // This reads the same id extra that onCreate copied into abilityitemId.
        request.add("abilityItemId", intent.getStringExtra("id"))
        request.add("answer", getjsonstr())
        CallServer.getRequestInstance().add(baseContext, 0, request,
                object : CustomHttpListener<Any>(baseContext, request, true, SaveSubjectM::class.java) {
                    override fun doWork(data: Any, isOne: Boolean) {
                        val m = data as SaveSubjectM
                        // Continue starts a fresh ServiceCapabilityActivity for the same item id
                        // and title, then pops this result screen.
                        if (isContinue==1){
                            val intent = Intent(baseContext, ServiceCapabilityActivity::class.java)
                            intent.putExtra("id",abilityitemId)
                            intent.putExtra("title",title)
                            startActivity(intent)
                            ActivityStack.getScreenManager().popActivities(ServiceCapabilityResultActivity::class.java);
                        }else{
                            ActivityStack.getScreenManager().popActivities(ServiceCapabilityResultActivity::class.java);
                            // Finish pops this screen and posts a LocationMessageEvent so that
                            // subscribers listening for that text can reload.
                            EventBus.getDefault().post(LocationMessageEvent("刷新能力测评"))
                        }
                    }

                    override fun onFinally(obj: JSONObject) {
                        super.onFinally(obj)
                        // Any reply whose code is not the string "200" shows the server's info
                        // text as a toast.
                        var code = obj.getString("code")
                        if ("200" != code) {
                            CommonUtil.showToask(baseContext, obj.getString("info"))
                        }
                    }
                }, true, b)
    }

    /**
     * Builds one SubjectjsonM per question in list_Subject order, holding the question id, the
     * chosen option id, the isTure flag and num as the sort value.
     */
    fun getjsonstr(): String{
        val jsonMenber2s = ArrayList<SubjectjsonM>()
        (0..list_Subject.size-1).forEach {
            val jsonMenber2 = SubjectjsonM()
            jsonMenber2.examId = list_Subject[it].id
            jsonMenber2.examoptId = list_Subject[it].chooseid
            jsonMenber2.isTrue = list_Subject[it].isTure
            jsonMenber2.sort = list_Subject[it].num
            jsonMenber2s.add(jsonMenber2)
        }
        // keep only the inner part of the generated JSON
        var s1:String= ToolUtils.getJson(jsonMenber2s).substring(8,ToolUtils.getJson(jsonMenber2s).length-1)
        Log.e("timu", s1.toString())

        // Returns the same trimmed text that was logged above.
        return ToolUtils.getJson(jsonMenber2s).substring(8,ToolUtils.getJson(jsonMenber2s).length-1)
    }
}
