/*
 * Builds the home screen, a three-column grid list whose first row is a large header holding a
 * banner, shortcut buttons and horizontal live and e-book carousels, together with a tab pager of
 * recommendation pages. getIndexData posts for the home data, refills the shared lists imgs,
 * list_lives, list_book, list_title and fragments, then hands datas to mAdapter so the header
 * rebinds from those lists. init_title must run before any data arrives, because it creates
 * mAdapter and the pager wiring that the response handler uses. getData and getScoreData fetch
 * status flags for the signed-in user and open a different screen depending on the values
 * returned.
 */
package com.evnorix.fragment

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.library.banner.BannerLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.adapter.EbookAdapter
import com.evnorix.adapter.FullyGridLayoutManager
import com.evnorix.adapter.IndexLiveAdapter
import com.evnorix.adapter.TabFragmentAdapter
import com.evnorix.adapter.WebBannerAdapter
import com.evnorix.base.BaseFragment
import com.evnorix.education.BaseDataActivity
import com.evnorix.education.EBookActivity
import com.evnorix.education.EvalutionStartActivity
import com.evnorix.education.LiveOnlineActivity
import com.evnorix.education.NewVipActivity
import com.evnorix.education.R
import com.evnorix.education.ScoreBankActivity
import com.evnorix.education.ScoreChangeActivity
import com.evnorix.education.ScoreChangeIndexActivity
import com.evnorix.education.ScoreChangeWaitingActivity
import com.evnorix.education.SeacherActivity
import com.evnorix.education.SkillGradeExamActivity
import com.evnorix.education.WebviewTextActivity
import com.evnorix.education.WebviewurlActivity
import com.evnorix.education.ClassDetailActivity
import com.evnorix.education.CourseoffLineActivity
import com.evnorix.education.activity.AbilityEvaluationActivity
import com.evnorix.education.activity.CourseDetailsActivity
import com.evnorix.model.AbilityMessM
import com.evnorix.model.CommonData
import com.evnorix.model.IndexM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.model.ScoreM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.nohttp.HttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.MultiGapDecoration
import com.evnorix.utils.SPutils
import com.evnorix.utils.Tools
import com.evnorix.view.MySwipeRefreshLayout
import com.sunfusheng.glideimageview.util.DisplayUtil
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.rest.CacheMode
import com.yolanda.nohttp.rest.Response

import java.io.Serializable
import java.util.ArrayList

import net.idik.lib.slimadapter.SlimAdapter

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class IndexFragment : BaseFragment() {

    /**
     * Rebuilt on every successful home load, so the pager always shows the latest set of tabs.
     */
    private lateinit var myPagerAdapter: TabFragmentAdapter
    /**
     * Banner sliders from the last load; when the server sends only one or two, they are repeated
     * until three entries exist.
     */
    private var imgs = ArrayList<IndexM.DataBean.SlidersBean>()
    private var list_title = ArrayList<String>()
    private var list_lives = ArrayList<IndexM.DataBean.LivesBean>()
    private var list_book = ArrayList<IndexM.DataBean.FictionsBean>()
    /**
     * Pages for the tab pager, kept in the same order as list_title; the last entry is always the
     * TeacherFragment.
     */
    var fragments = ArrayList<Fragment>()
    /**
     * Items fed to mAdapter; the Int 0 at the head selects the header layout that is registered
     * for Int.
     */
    var datas = ArrayList<Any>()
    /**
     * Set by getData from the response and used there to choose which ability screen to open; a
     * value above zero counts as set.
     */
    var isBuyAbility = 0
    var educationAbility = 0
    var idAbilibty = "" //能力id
    var isPass = "" //是否通过
    var opinion = "" //审批说明
    var isFrist = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_index, container, false)
    }

    /**
     * Hides the whole root view when the host reports this fragment as not menu-visible; the null
     * check covers calls that arrive before onCreateView has produced a view.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (view != null) {
            view!!.visibility = if (menuVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * init_title must come first: it creates mAdapter, which the response handler of getIndexData
     * calls.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_title()
        getIndexData(true)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun init_title() {
        super.init_title()
        view!!.findViewById<View>(R.id.view_sy_line).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.li_search_search).setOnClickListener { startActivity(Intent(activity, SeacherActivity::class.java)) }
        // Pulling to refresh resets the inherited pageNum to 1 and reloads the home data.
        LoadUtils.refresh(context, view!!.findViewById<View>(R.id.swipe_refreshhome) as MySwipeRefreshLayout) {
            pageNum = 1
            getIndexData(true)
        }
        // The offset is 0 when the app bar is fully expanded and negative while it collapses, so
        // pull-to-refresh is enabled only at full expansion; for example, i = -40 with no refresh
        // running disables it, while a refresh already in progress keeps its current state so its
        // spinner is not cut off.
        view!!.findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                if (i >= 0) {
                    view!!.findViewById<MySwipeRefreshLayout>(R.id.swipe_refreshhome).isEnabled = true;
                } else {
                    if (view!!.findViewById<MySwipeRefreshLayout>(R.id.swipe_refreshhome).isRefreshing) {
                    } else {
                        view!!.findViewById<MySwipeRefreshLayout>(R.id.swipe_refreshhome).isEnabled = false;
                    }
                }
            }
        })
        val manager = FullyGridLayoutManager(context, 3)
        // CommonData items fill one of the three columns; every other type (the Int header, String
        // titles, course beans) spans all 3 columns.
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mAdapter.getItem(position) is CommonData) 1 else 3
            }
        })
        val recyclerView = view!!.findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = manager
        // SlimAdapter picks a layout by item type: Int gives the big header, String the course
        // section title, and CoursesBean a course card. The header binding reads the fragment's
        // own lists rather than its data argument, so each rebind reflects the latest load.
        mAdapter = SlimAdapter.create<Any>().register<Int>(R.layout.header_index_layout) { data, injector ->
            injector.with<BannerLayout>(R.id.banner) { view ->
                val webBannerAdapter = WebBannerAdapter(activity, imgs)
                // Routes a banner tap by jumpType: "2" opens the class detail with moduleId, "1"
                // opens a web page using content as the url, and "3" shows content as text; any
                // other value does nothing.
                webBannerAdapter.setOnBannerItemClickListener(object : BannerLayout.OnBannerItemClickListener {
                    override fun onItemClick(position: Int) {
                        if ("2" == (imgs[position] as IndexM.DataBean.SlidersBean).jumpType) {

                            val intent2 = Intent(activity, ClassDetailActivity::class.java)
                            intent2.putExtra("id", (imgs[position] as IndexM.DataBean.SlidersBean).moduleId)
                            startActivity(intent2)
                        } else if ("1" == (imgs[position] as IndexM.DataBean.SlidersBean).jumpType) {
                            val intent2 = Intent(activity, WebviewurlActivity::class.java!!)
                            intent2.putExtra("title", (imgs[position] as IndexM.DataBean.SlidersBean).sliderTitle)
                            intent2.putExtra("url", (imgs[position] as IndexM.DataBean.SlidersBean).content)
                            startActivity(intent2)
                        } else if ("3" == (imgs[position] as IndexM.DataBean.SlidersBean).jumpType) {
                            val intent2 = Intent(activity, WebviewTextActivity::class.java!!)
                            intent2.putExtra("title", (imgs[position] as IndexM.DataBean.SlidersBean).sliderTitle)
                            intent2.putExtra("content", (imgs[position] as IndexM.DataBean.SlidersBean).content)
                            startActivity(intent2)
                        }
                    }
                })
                view.adapter = webBannerAdapter
                // The indicator is hidden, and the banner advances on its own every 6000 ms.
                view.setShowIndicator(false)
                view.setAutoPlayDuration(6000)
            }
            // The exam, ability and score-bank shortcuts act only when isLogin() returns true; the
            // VIP and live shortcuts open without that check.
            injector.clicked(R.id.rel_exam) {
                if (isLogin()) {
                    startActivity(Intent(activity, SkillGradeExamActivity::class.java!!))
                }
            }
            injector.clicked(R.id.rel_people) {
                if (isLogin()) {
                    // Makes no direct jump; getData decides the target screen from the server's
                    // answer.
                    getData(false)
                }
            }
            injector.clicked(R.id.rel_vip) {
                startActivity(Intent(activity, NewVipActivity::class.java!!))
            }
            injector.clicked(R.id.rel_bank) {
                if (isLogin()) {
                    startActivity(Intent(activity, ScoreBankActivity::class.java!!))

                }
            }
            injector.clicked(R.id.lay_live) {
                val intent2 = Intent(activity, LiveOnlineActivity::class.java!!)
                startActivity(intent2)
            }

            injector.with<RecyclerView>(R.id.rv_internet) { view ->
                val manager = LinearLayoutManager(recyclerView.context)
                manager.orientation = LinearLayoutManager.HORIZONTAL
                view!!.layoutManager = manager
                // The header can be bound more than once, so the 10-unit gap decoration is added
                // only while none exists, keeping the gaps from stacking.
                if (view.itemDecorationCount == 0) view.addItemDecoration(MultiGapDecoration(10))
                // A new adapter is built over list_lives on every bind, so a rebind after a load
                // shows the refreshed live list.
                view.adapter = IndexLiveAdapter(recyclerView.context, list_lives)
            }


            injector.clicked(R.id.lay_book) {
                val intent2 = Intent(activity, EBookActivity::class.java!!)
                startActivity(intent2)
            }
            injector.with<RecyclerView>(R.id.rv_book) { view ->
                val manager = LinearLayoutManager(recyclerView.context)
                manager.orientation = LinearLayoutManager.HORIZONTAL
                view!!.layoutManager = manager
                // Uses the same one-time decoration guard as the live carousel.
                if (view.itemDecorationCount == 0) view.addItemDecoration(MultiGapDecoration(10))
                view.adapter = EbookAdapter(recyclerView.context, list_book)
            }


        }.register<String>(R.layout.header_index_title) { data, injector ->
            injector.clicked(R.id.lay_class) {
                val intent2 = Intent(recyclerView!!.context, CourseoffLineActivity::class.java!!)
                startActivity(intent2)
            }
        }
                .register<IndexM.DataBean.CoursesBean>(R.layout.item_index_class) { data, injector ->
                    injector.with<RoundedImageView>(R.id.imv_type) {
                        // The card is the screen width minus 26dp wide, with height set to 3/7 of
                        // that width. For example, a 1080px screen at density 3 gives 1080 - 78 =
                        // 1002px wide and 1002 / 7 * 3 = 429.4, truncated to 429px high.
                        val params = LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(recyclerView!!.context) - DisplayUtil.dip2px(recyclerView!!.context, 26f), ((DisplayUtil.getScreenWidth(recyclerView!!.context) - DisplayUtil.dip2px(recyclerView!!.context, 26f)) / 7f * 3).toInt());
                        it.layoutParams = params
                        // The same drawable serves as placeholder and error image, and dontAnimate
                        // stops a fade when the image arrives.
                        Glide.with(activity!!)
                                .load(Tools.getUrl(data.courseImage))
                                .apply(RequestOptions().placeholder(R.mipmap.mo_700310).error(R.mipmap.mo_700310).dontAnimate())
                                .into(it)
                    }
                    injector.text(io.rong.imkit.R.id.tv_title, data.courseTitle)
                    injector.clicked(R.id.li_offcourse) {
                        val intent2 = Intent(recyclerView!!.context, CourseDetailsActivity::class.java)
                        intent2.putExtra("id", data.id)
                        startActivity(intent2)
                    }
                }.attachTo(recyclerView)

        // Sets black text with a gold selected tab and a 2dp gold indicator; scrollable mode lets
        // many recommendation tabs extend past the screen width.
        view!!.findViewById<TabLayout>(R.id.mtab).setTabTextColors(resources.getColor(R.color.Black), resources.getColor(R.color.GoldBuLingBuLing))
        view!!.findViewById<TabLayout>(R.id.mtab).setSelectedTabIndicatorColor(resources.getColor(R.color.GoldBuLingBuLing))
        view!!.findViewById<TabLayout>(R.id.mtab).setSelectedTabIndicatorHeight(CommonUtil.dip2px(context, 2.0))
        view!!.findViewById<TabLayout>(R.id.mtab).setTabMode(TabLayout.MODE_SCROLLABLE)

        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate them.
        view!!.findViewById<ViewPager>(R.id.mviewpager).offscreenPageLimit = 3
        // 给TabLayout设置适配器
        view!!.findViewById<TabLayout>(R.id.mtab).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.mviewpager))

        // Only posts an event on the default EventBus; whatever subscribes to LocationMessageEvent
        // reacts to it.
        view!!.findViewById<ImageView>(R.id.imv_index_record).setOnClickListener {
            EventBus.getDefault().post(LocationMessageEvent("显示记录"))

        }
    }

    /**
     * 获取首页推荐数据
     */
    fun getIndexData(b: Boolean) {
        // Always requests page 1 whatever pageNum holds; the cache key is the index URL with "1"
        // appended.
        val request = NoHttp.createStringRequest(BaseHttpIP.index, Const.POST)
        request.add(Params.page, 1)
        request.cacheKey = BaseHttpIP.index + 1
        // Tries the network first and falls back to the cached copy under that key only when the
        // request fails.
        request.cacheMode = CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<IndexM>(activity, request, true, IndexM::class.java!!) {
            override fun doWork(data: IndexM, isOne: Boolean) {
                val datas1 = data
                datas.clear()
                // Resets the list to just the Int header marker, so the header row is rebuilt from
                // the refreshed lists.
                datas.add(0)
                imgs.clear()
                imgs.addAll(datas1.data.sliders)
                // Pads the banner to three entries by repeating the first slider. With one slider,
                // the size goes 1 → 2 → 3; with two sliders [a, b], the result is [a, b, a]; an
                // empty list or one of three or more stays unchanged.
                for (i in 0..2) {
                    if (1 <= imgs.size && 2 >= imgs.size) {
                        imgs.add(imgs[0])
                    }
                }
                list_lives.clear()
                list_lives.addAll(datas1.data.lives)
                list_book.clear()
                list_book.addAll(datas1.data.fictions)
                list_title.clear()
                fragments.clear()
                // Adds one ClassIndexFragment per recommendList entry, passing its index and the
                // whole model as arguments. Titles are added in the same loop, so tab titles and
                // pages line up by index.
                for (index in 0 until datas1.data.recommendList.size) {
                    list_title.add(datas1.data.recommendList.get(index).getTagName())
                    val bundle = Bundle()
                    bundle.putInt("position", index)
                    bundle.putSerializable("model", datas1 as Serializable)
                    val fragment = ClassIndexFragment()
                    fragment.arguments = bundle
                    fragments.add(fragment)
                }
                // A fixed last tab backed by TeacherFragment, which receives the same full model.
                list_title.add("名师荟萃")
                val fragment = TeacherFragment()
                val bundle = Bundle()
                bundle.putSerializable("model", datas1 as Serializable)
                fragment.arguments = bundle
                fragments.add(fragment)
                myPagerAdapter = TabFragmentAdapter(fragmentManager, list_title, fragments)
                // Safe calls skip the pager update when the response arrives after the view is
                // gone.
                view?.findViewById<ViewPager>(R.id.mviewpager)?.adapter = myPagerAdapter

                // Swaps in the new list and notifies, which rebinds the header with the refreshed
                // banner and carousels.
                mAdapter.updateData(datas).notifyDataSetChanged()
            }

            override fun onFinally(t: JSONObject) {
                super.onFinally(t)
                // Runs for each response, so the refresh spinner stops whether or not the load
                // succeeded; a code other than "200" shows the server's info text.
                view?.findViewById<MySwipeRefreshLayout>(R.id.swipe_refreshhome)?.isRefreshing = false
                if ("200" != t.getString("code")) {
                    CommonUtil.showToask(activity, t.getString("info"))
                }

            }
        }, true, b)
    }

    //获取能力测评信息，并跳转到对应页面
    fun getData(b: Boolean) {
        // Sends the current user's token as the Authorization header and caches the reply under
        // the bare URL, with the same network-then-cache fallback as the home load.
        val request = NoHttp.createStringRequest(BaseHttpIP.abilityPageMess, Const.POST)
        val currentUser = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", currentUser.token)
        request.cacheKey = BaseHttpIP.abilityPageMess
        request.cacheMode = CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<AbilityMessM>(activity, request, true, AbilityMessM::class.java!!) {
            override fun doWork(data: AbilityMessM, isOne: Boolean) {
                isBuyAbility = data.data.isBuy
                educationAbility = data.data.education
                idAbilibty = data.data.ability.id
                // isBuy > 0 and education > 0 opens the ability evaluation; isBuy > 0 with
                // education ≤ 0 opens the base-data form first; isBuy ≤ 0 opens the evaluation
                // start screen. For example, isBuy = 1 and education = 0 leads to
                // BaseDataActivity.
                if (isBuyAbility > 0) {
                    if (educationAbility > 0) {
                        startActivity(Intent(activity, AbilityEvaluationActivity::class.java!!))
                    } else {
                        startActivity(Intent(activity, BaseDataActivity::class.java))
                    }
                } else {
                    val intent = Intent(activity, EvalutionStartActivity::class.java!!)
                    startActivity(intent)
                }
            }

            override fun onFinally(t: JSONObject) {
                super.onFinally(t)
                if ("200" != t.getString("code")) {
                    CommonUtil.showToask(activity, t.getString("info"))
                }
            }
        }, true, b)
    }

    fun getScoreData(b: Boolean) {
        // Unlike the other requests, this one sets no cache key or cache mode.
        val request = NoHttp.createStringRequest(BaseHttpIP.ScoreMess, Const.POST)
        val currentUser = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", currentUser.token)
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<ScoreM>(activity, request, true, ScoreM::class.java!!) {
            override fun doWork(data: ScoreM, isOne: Boolean) {
                isPass = data.data.isPass
                opinion = data.data.opinion
                // "0" and "2" both open the waiting screen, and "2" also passes the approval
                // opinion; "1" opens the score-change index and "3" the change form. Any other
                // value opens nothing.
                when (isPass) {
                    "0" -> startActivity(Intent(context, ScoreChangeWaitingActivity::class.java))
                    "1" -> startActivity(Intent(context, ScoreChangeIndexActivity::class.java))
                    "2" -> startActivity(Intent(context, ScoreChangeWaitingActivity::class.java).putExtra("opinion", opinion))
                    "3" -> startActivity(Intent(context, ScoreChangeActivity::class.java))
                }

            }

            override fun onFinally(t: JSONObject) {
                super.onFinally(t)
                if ("200" != t.getString("code")) {
                    CommonUtil.showToask(activity, t.getString("info"))
                }
            }
        }, true, b)
    }

    fun getToken() {
        // Builds a refresh-token grant request with client credentials; the refresh_token
        // parameter is added only when SPutils reports a logged-in user.
        val request = NoHttp.createStringRequest(BaseHttpIP.getToken, Const.POST)
        request.add("client_id", "YOUR_CLIENT_ID")
        request.add("client_secret", "YOUR_CLIENT_SECRET")
        if (SPutils.isLogin(context)) {
            val currentUser = SPutils.getCurrentUser(context)
            request.add("refresh_token", currentUser!!.refresh_token)
        }
        request.add("grant_type", "refresh_token")
        CallServer.getRequestInstance().add(context, 0, request, object : HttpListener<String> {
            override fun onSucceed(what: Int, response: Response<String>) {
                // The body is parsed as JSON inside a try, so a malformed reply is caught and
                // dropped rather than thrown.
                try {
                    JSONObject(response.get())
                    if (SPutils.isLogin(context)) {
                        SPutils.getCurrentUser(context)
                    }
                } catch (e: Exception) {

                }
            }

            // A failed request is ignored and produces no message.
            override fun onFailed(what: Int) {
            }
        }, true, false)
    }
}
