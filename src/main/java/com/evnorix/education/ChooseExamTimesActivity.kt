/*
 * Loads the exam sessions for one examId and shows them as nested lists: each exam row holds its
 * dates (sliList), and each date holds a two-column grid of time slots (timeList). The user picks
 * one slot per exam, then the chosen slot ids are posted and the returned orderId opens
 * ExamPayActivity. Selection state lives only in the check flags of the TimeListBean objects
 * inside list_Exams; the click handlers write them, and getChoosedExamIds and isConform read them.
 * getGradeTypeData sends examId, so examId must be read from the intent before the request is
 * built.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.AddSubjectBean
import com.evnorix.bean.GradeSessionList
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_choose_exam_times.*
import net.idik.lib.slimadapter.SlimAdapter
import org.json.JSONObject

//选择考试时间
class ChooseExamTimesActivity : BaseActivity() {
    /**
     * Both nested adapters are created again on every bind, so these fields hold only the adapter
     * from the most recent bind.
     */
    lateinit var timeListAdapter: SlimAdapter
    lateinit var withTimeAdapter: SlimAdapter
    /**
     * Holds the list_Exams items plus one trailing Int 1, which binds to layout_nullview;
     * showEmpty reads a size of 1 as "no exams".
     */
    var mData: ArrayList<Any> = ArrayList()
    /**
     * The check flags on the nested TimeListBean objects are the only record of which slots are
     * chosen.
     */
    var list_Exams= arrayListOf<GradeSessionList.DataBean>()
    var examId = ""
    var examName = ""
    var usercertificateId="" //有已拥有的积分等级证书 就有值
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_exam_times)
        init_title("选择考试时间", "常见问题")
        getGradeTypeData(true)
    }
    override fun init_title() {
        super.init_title()
        examId = intent.getStringExtra("examId")
        examName = intent.getStringExtra("examName")
        // usercertificateId stays "" when the extra is absent, which later routes submission to
        // getAddSubjects.
        if (intent.getStringExtra("usercertificateId")!=null){
            usercertificateId = intent.getStringExtra("usercertificateId")
        }

        tv_exam_name.text = "报名项目：" + examName
        // The apply button stays hidden until a response contains at least one exam.
        tv_exam_applay.visibility = View.GONE
        tv_nav_right.setOnClickListener(this)
        tv_exam_applay.setOnClickListener(this)
        LoadUtils.loading(this, null, recycle_list_exam, false) {
        }
        // The outer adapter binds two row types: exam rows (DataBean) and the Int sentinel, which
        // shows layout_nullview.
        mAdapter = SlimAdapter.create()
            .register<GradeSessionList.DataBean>(R.layout.item_exam) { data, injector ->
                injector.text(R.id.tv_exan_name, data.childexamName + "时间：")
                    .with<RecyclerView>(R.id.recycle_examtimes) { view ->
                        LoadUtils.loading(this, null, view, false) {
                        }
                        // The nested lists copy references only, so changing a bean here changes
                        // the same bean held in list_Exams.
                        var examListTimes = arrayListOf<GradeSessionList.DataBean.SliListBean>()
                        examListTimes.addAll(data.sliList)
                        withTimeAdapter=SlimAdapter.create().register<GradeSessionList.DataBean.SliListBean>(R.layout.item_exams2) { sliListdata, datainjector ->
                            var timeList = arrayListOf<GradeSessionList.DataBean.SliListBean.TimeListBean>()
                            timeList.addAll(sliListdata.timeList)
                            datainjector.text(R.id.tv_exan_time, "考试日期：" + sliListdata.time)
                                .with<RecyclerView>(R.id.recycle_examtimes2) {
                                        view ->
                                    LoadUtils.loadingasGridview(this, null, view, 2, LoadUtils.WindowCallBack {
                                        })
                                    timeListAdapter = SlimAdapter.create().register<GradeSessionList.DataBean.SliListBean.TimeListBean>(R.layout.item_examtimes) { timeListdata, timeinjector ->
                                        timeinjector.text(R.id.tv_exam_time, timeListdata.examStartTime.substring(0,5)+ " - " + timeListdata.examendTime.substring(0,5))

                                            .text(R.id.tv_exam_pnum, "已报：" + timeListdata.signlastCount + "/" + timeListdata.signCount + "人")
                                            .with<CheckBox>(R.id.cb_time) { view ->
                                                view.isChecked = timeListdata.check!=0
                                            }.clicked(R.id.li_exam_time, View.OnClickListener {
                                                // A slot counts as full when booked equals capacity,
                                                // e.g. 30/30; the click then only shows a toast.
                                                if (timeListdata.signCount==timeListdata.signlastCount){
                                                    showToast("报名场次已满")
                                                }else{
                                                    // The other slots of the same exam are cleared
                                                    // before this one is set, so each exam has at most
                                                    // one checked slot. Clicking a slot that is already
                                                    // checked unchecks it.
                                                    if (timeListdata.check==0){
                                                        var poiexams= list_Exams.indexOf(data)
                                                        var poisliList=list_Exams.get(poiexams).sliList.indexOf(sliListdata)
                                                        setAllChecksTo0(poiexams)
                                                        // timeList shares its bean objects with list_Exams,
                                                        // so this flag is what getChoosedExamIds later
                                                        // reads.
                                                        timeList[timeList.indexOf(timeListdata)].check=1

                                                    }else{
                                                        timeList[timeList.indexOf(timeListdata)].check=0
                                                    }
                                                    // The outer adapter is refreshed so every exam row
                                                    // rebinds and its checkboxes reflect the cleared
                                                    // flags as well.
                                                    mAdapter.notifyDataSetChanged()
                                                }
                                            })

                                    }
                                        .attachTo(view)
                                    timeListAdapter.updateData(timeList).notifyDataSetChanged()
                                }
                        }.attachTo(view)
                        withTimeAdapter.updateData(examListTimes).notifyDataSetChanged()
                    }
            }
            .register<Int>(R.layout.layout_nullview){ _, _ ->

            }
            .attachTo(recycle_list_exam)
        // Binds the still-empty mData; rows appear once getGradeTypeData refills it.
        mAdapter.updateData(mData).notifyDataSetChanged()

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Checks run in order: at least one slot chosen, then one slot per exam, then the
            // request chosen by whether a certificate id was passed in.
            R.id.tv_exam_applay -> {//支付并报名
                var examid=getChoosedExamIds()
                if (examid.length==0){
                    showToast("请选择考试时间")
                    return
                }
                // isConform returns "" when the selection is complete and otherwise returns the
                // message to show.
                if (isConform().length > 0) {
                    showToast(isConform())
                    return
                }
                if (usercertificateId.length==0) {
                    getAddSubjects(true)
                }else{
                    getAddExam(true)
                }

            }
            R.id.tv_nav_right -> {
                // Opens the common-questions web page, identified by type "bkcjwt".
                var intent = Intent(baseContext, WebviewActivity::class.java);
                intent.putExtra("title", "常见问题")
                intent.putExtra("type", "bkcjwt")
                startActivity(intent)
            }
        }

    }
    /**
     * Walks every exam, date and slot in list order and joins the checked slot ids with commas,
     * e.g. ids 5 and 9 give "5,9". It returns "" when nothing is checked.
     */
    fun getChoosedExamIds(): String {
        var stringBuffer = StringBuffer("")
        list_Exams.forEach { exam ->
            exam.sliList.forEach { sliListBean ->
                sliListBean.timeList.forEach { timeListBean->
                    if (timeListBean.check==1){
                        stringBuffer.append(timeListBean.id)
                        stringBuffer.append(",")
                    }
                }
            }
        }
        var str = stringBuffer.toString()
        // Removes the single trailing comma left by the loop.
        if (stringBuffer.toString().endsWith(",")) {
            str = stringBuffer.toString().substring(0, stringBuffer.toString().length - 1)
        }
        return str
    }

    //判断是否选满考试,是否满足考试要求
    fun isConform(): String {
        // Because each exam holds at most one checked slot, the count equals the number of exams
        // only when every exam has one. For example, 2 exams with 1 checked slot returns the
        // message.
        var checknum = 0
        list_Exams.forEach { it.sliList.forEach { it1->
            it1.timeList.forEach { it2-> if(it2.check==1){checknum+=1 }}
        } }
        if (checknum!=list_Exams.size){
            return "请选择完整的考试场次"
        }
        return ""
    }

    //清空当前选择的时间中所有选中状态
    fun setAllChecksTo0(poiexam:Int) {
        // Clears the slots under every date of the exam, not only the date of the clicked slot, so
        // a choice can move across dates.
        for (poisliList in 0..list_Exams.get(poiexam).sliList.size-1){
            for (poitimeList in 0..list_Exams.get(poiexam).sliList.get(poisliList).timeList.size-1){
                list_Exams.get(poiexam).sliList.get(poisliList).timeList.get(poitimeList).check=0
            }
        }
    }
    //	请求考试列表
    private fun getGradeTypeData(isall: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.GradeSessionList, Const.POST)
        // The request carries the current user's token in the Authorization header.
        request.addHeader("Authorization", SPutils.getCurrentUser(this).token)
        request.add("examId", examId)
        CallServer.getRequestInstance()
            .add(this, 0, request, object : CustomHttpListener<GradeSessionList>(this, request, true, GradeSessionList::class.java) {
                override fun doWork(data: GradeSessionList, isOne: Boolean) {
                    // Both lists are cleared before refilling so that a repeated request does not
                    // duplicate rows.
                    mData.clear()
                    list_Exams.clear()
                    list_Exams.addAll((data as GradeSessionList).data)
                    mData.addAll(list_Exams)

                    // The sentinel is always appended, so an empty response leaves mData at size
                    // 1.
                    mData.add(1)
                    if (list_Exams.isNotEmpty()) {
                        tv_exam_applay.visibility = View.VISIBLE
                    }
                    mAdapter.updateData(mData).notifyDataSetChanged()
                }

                override fun onFinally(obj: JSONObject?) {
                    super.onFinally(obj)
                    // showEmpty decides visibility from the mData size that doWork left.
                    showEmpty()
                }
            }, true, isall)
    }
    //	        正常考试添加考试
    private fun getAddSubjects(isall: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.AddSubjects, Const.POST)
        request.addHeader("Authorization", SPutils.getCurrentUser(this).token)
        request.add("examId", examId)
        // seasonId carries the comma-joined slot ids.
        request.add("seasonId", getChoosedExamIds())
        CallServer.getRequestInstance()
            .add(this, 0, request, object : CustomHttpListener<AddSubjectBean>(this, request, true,AddSubjectBean::class.java) {
                override fun doWork(data: AddSubjectBean, isOne: Boolean) {
                    // The server's orderId is passed on to the payment screen.
                    startActivity(Intent(baseContext, ExamPayActivity::class.java).putExtra("orderId", (data as AddSubjectBean).data.orderId))
                }

                override fun onFinally(obj: JSONObject?) {
                    super.onFinally(obj)
                    // mData is unchanged by this request, so showEmpty re-applies the visibility
                    // from the last list load.
                    showEmpty()
                }
            }, true, isall)
    }
    //          考级有证书管理用这个
    private fun getAddExam(isall: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.AddExam, Const.POST)
        request.addHeader("Authorization", SPutils.getCurrentUser(this).token)
        request.add("examId", examId)
        // This path also sends the certificate id that was passed in through the intent.
        request.add("usercertificateId", usercertificateId)
        request.add("seasonId", getChoosedExamIds())
        CallServer.getRequestInstance()
            .add(this, 0, request, object : CustomHttpListener<AddSubjectBean>(this, request, true,AddSubjectBean::class.java) {
                override fun doWork(data: AddSubjectBean, isOne: Boolean) {
                    // Opens the payment screen with the returned orderId, the same as the
                    // no-certificate path.
                    startActivity(Intent(baseContext, ExamPayActivity::class.java).putExtra("orderId", (data as AddSubjectBean).data.orderId))
                }

                override fun onFinally(obj: JSONObject?) {
                    super.onFinally(obj)
                    showEmpty()
                }
            }, true, isall)
    }

    /**
     * A size of 1 means only the sentinel is present, so the empty hint replaces the list and the
     * apply button; a size of 0, left when no list has loaded, is treated the same. A larger size
     * shows the list.
     */
    fun showEmpty() {
        if (mData.size <= 1) {
            empty_view.visibility = View.VISIBLE
            empty_hint.text = "暂无考试信息"
            empty_img.visibility = View.GONE
            recycle_list_exam.visibility = View.GONE
            tv_exam_applay.visibility = View.GONE
        } else {
            empty_view.visibility = View.GONE
            recycle_list_exam.visibility = View.VISIBLE
            tv_exam_applay.visibility = View.VISIBLE
        }
    }
}
