/*
 * Shows exams in tabs, one tab per grade type, and loads its data with two chained POST requests
 * that both send the stored user token in the Authorization header. onCreate fetches the user's
 * account data first. Only after that response is stored in perMessModel does getGradeTypeData
 * run, because every SkillExamsFragment it builds receives that model. The grade-type response
 * then rebuilds the tab titles and fragments in step, sets a MyPagerAdapter on the ViewPager and
 * binds the SlidingTabLayout to that pager with the same titles.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.flyco.tablayout.SlidingTabLayout
import com.evnorix.adapter.TabFragmentAdapter
import com.evnorix.base.BaseActivity
import com.evnorix.bean.GradeTypeBean
import com.evnorix.bean.MyAccountMessBean
import com.evnorix.fragment.MyPagerAdapter
import com.evnorix.fragment.SkillExamsFragment
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.PopupWindowWithTimeUtils
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp

class SkillGradeExamActivity :BaseActivity() {

    private val mFragments = ArrayList<Fragment>()
    /**
     * Assigned only in getPerData's success callback; reading it earlier throws
     * UninitializedPropertyAccessException, so getGradeTypeData must run only after getPerData has
     * succeeded.
     */
    lateinit var perMessModel:MyAccountMessBean
    /**
     * Parallel to fragments: index i of both lists comes from the same grade-type entry, so the
     * tab title and its page stay matched.
     */
    var list_Tab= ArrayList<String>()//标题
    var fragments=ArrayList<Fragment>()
    var introContent="";
    private var myPagerAdapter: TabFragmentAdapter? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skill_grade_exam)
        changeTitle("技能等级考试");
        init_title();
        // Starts the request chain; the grade-type request is sent from this request's callback,
        // not from here.
        getPerData(true)
    }

    override fun init_title() {
        super.init_title();
        findViewById<ImageView>(R.id.iv_nav_help).visibility=View.VISIBLE;
        findViewById<ImageView>(R.id.iv_nav_help).setOnClickListener(this);
        findViewById<Button>(R.id.bt_skillexam_permess).setOnClickListener(this)
        val vp = findViewById<ViewPager>(R.id.viewpager_skillexams)
        // Keeps up to three pages on each side of the current page alive, so moving between nearby
        // tabs does not rebuild their fragments.
        vp.setOffscreenPageLimit(3);//预加载
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.iv_nav_help->{
                // The !! throws if the shared instance is null, and the callback object overrides
                // nothing.
                PopupWindowWithTimeUtils.getInstance()!!.getCommonDialog(baseContext,1,"kxjs",10, object :
                    PopupWindowWithTimeUtils.PopupYearWindowCallBack {

                })
            }
            R.id.bt_skillexam_permess->{
                startActivity(Intent(this,PerAccountMessActivity::class.java))
            }
        }
    }
    fun getGradeTypeData(isloading:Boolean)
    {
        var request = NoHttp.createStringRequest(BaseHttpIP.GradeType, Const.POST)
        var baseBean = SPutils.getCurrentUser(this)
        request.addHeader("Authorization", baseBean.token)
        CallServer.getRequestInstance().add(
            baseContext,
            0,
            request,
            object : CustomHttpListener<GradeTypeBean>(
                baseContext,
                request,
                true,
                GradeTypeBean::class.java
            ) {
                override fun doWork(data: GradeTypeBean, isOne: Boolean) {
                    val bean = data as GradeTypeBean
                    // Both lists are cleared so that a repeated call replaces the tabs instead of
                    // adding to them.
                    list_Tab.clear()
                    fragments.clear()
                   // For example, two entries in bean.data give two titles and two fragments, each
                   // made from that entry's id and perMessModel.
                   for(i in 0 until bean.data.size){
                        list_Tab.add(bean.data.get(i).examTypeName) //加入到标题数组中

                       val fragment=SkillExamsFragment()
                       // Adds the value that inistance returns, not the empty fragment created on
                       // the line above.
                       fragments.add(fragment.inistance(bean.data.get(i).id,perMessModel))
                  }
                    val tabStr = list_Tab.toTypedArray()
                    val adapter = MyPagerAdapter(supportFragmentManager, fragments, list_Tab)
                    val vp = findViewById<ViewPager>(R.id.viewpager_skillexams)
                    vp.setAdapter(adapter)
                    val slidingTabLayout = findViewById<SlidingTabLayout>(R.id.tab_skillexam)
                    // Runs after setAdapter, so the tab strip binds to a pager that already has
                    // its pages; tabStr holds the same titles in the same order.
                    slidingTabLayout.setViewPager(
                        findViewById<View>(R.id.viewpager_skillexams) as ViewPager?,
                        tabStr
                    )
                }
            },
            true,
            isloading
        )
    }

    private fun getPerData(isloading:Boolean)
    {
        var request = NoHttp.createStringRequest(BaseHttpIP.PerAccountMess, Const.POST)
        var baseBean = SPutils.getCurrentUser(this)
        request.addHeader("Authorization", baseBean.token)
        CallServer.getRequestInstance().add(
            baseContext,
            0,
            request,
            object : CustomHttpListener<MyAccountMessBean>(
                baseContext,
                request,
                true,
                MyAccountMessBean::class.java
            ) {
                override fun doWork(data: MyAccountMessBean, isOne: Boolean) {
                    perMessModel= data as MyAccountMessBean
                    // Chained here so that perMessModel is set before any fragment is built.
                    getGradeTypeData(true)
                }
            },
            true,
            isloading
        )
    }

}
