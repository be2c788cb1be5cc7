/*
 * Provides a search screen for courses and lecturers, with keyword history saved locally and hot
 * keywords fetched from the server. Search history is kept as one comma-separated string under the
 * preference key "chatSearchHistory"; setHistory parses it into listHistory, which backs the
 * history list. onCreate must run init_title first, because it creates the adapters that
 * setHistory and getMessData then refresh. A search started from the keyboard, a hot tag or a
 * history row always ends in getSearchData, which hides the history and hot panels and shows
 * results. Clearing the input in onTextChanged brings those panels back.
 */
package com.evnorix.education

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import com.evnorix.adapter.SearchHistoryAdapter
import com.evnorix.adapter.SearchListAdapter
import com.evnorix.base.BaseActivity
import com.evnorix.base.load_Linear
import com.evnorix.base.showToast
import com.evnorix.model.SearchM
import com.evnorix.model.SearchMessM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.PopupWindowCommonUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.evnorix.view.ClearEditText
import com.xiao.nicevideoplayer.NiceVideoPlayerManager
import com.yolanda.nohttp.NoHttp
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import java.util.regex.Pattern

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector

import org.json.JSONObject

class SeacherActivity : BaseActivity() {
    var adapterH: SearchHistoryAdapter? = null
    /**
     * Parsed history entries, newest first; the same list instance is handed to adapterH, so it is
     * changed in place, never replaced.
     */
    var listHistory = ArrayList<String>()
    /**
     * Hot keywords from getMessData, shared by reference with adapterF.
     */
    var listHot = ArrayList<SearchMessM.DataBean.ListBean>()
    lateinit var adapterF: TagAdapter<SearchMessM.DataBean.ListBean>
    var list_Xuan = ArrayList<String>()
    /**
     * Mixed result rows: course beans followed by lecturer beans, each drawn by the SlimAdapter
     * layout registered for its type.
     */
    var datas = ArrayList<Any>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seacher)
        setToolbarVisibility(false)
        init_title()
        //搜索历史
        setHistory()
        getMessData(true)
    }

    /**
     * Rebuilds listHistory from storage and toggles between the list and the empty placeholder.
     * Example: stored "a,b,c" gives [a,b,c], which is reversed to [c,b,a].
     */
    protected fun setHistory() {
        findViewById<View>(R.id.li_search_his).visibility = View.VISIBLE
        val str = GetString("chatSearchHistory")
        if (!TextUtils.isEmpty(str)) {
            listHistory.clear() //清空listData
            // dropLastWhile removes the empty piece left by a trailing comma, for example after
            // deleting the last stored entry.
            for (temp in str.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                // Also skips inner or leading empty pieces, such as the one produced when the
                // keyboard search prepends "," to an empty history.
                if (!TextUtils.isEmpty(temp))
                    listHistory.add(temp) // 将数据保存回ListData
            }
        }
        if (listHistory.size == 0) {
            findViewById<View>(R.id.recyclerView).visibility = View.GONE
            findViewById<View>(R.id.li_empty).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.recyclerView).visibility = View.VISIBLE
            findViewById<View>(R.id.li_empty).visibility = View.GONE
        }
        //集合逆序
        listHistory.reverse()
        // adapterH is created in init_title, so this must not run before init_title.
        adapterH!!.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun init_title() {
        super.init_title()
        ToolUtils.setEditTextInhibitInputSpeChat(findViewById<ClearEditText>(R.id.ed_searchall))
        // Returning "" rejects the inserted text and returning null accepts it unchanged; emoji
        // and a lone space are rejected.
        val emojiFilter = object : InputFilter {
            // 特殊表情正则表达式
            internal var emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)

            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                if (emoji.matcher(source).find()) {//匹配到表情
                    CommonUtil.showToask(baseContext, "不支持输入表情")
                    return ""
                } else if (source == " ") {
                    return ""
                }
                return null
            }
        }
        val findViewById1 = findViewById<ClearEditText>(R.id.ed_searchall)
        // Replaces any filters set earlier on this field, so only the emoji filter and a
        // 20-character cap stay active.
        findViewById1.filters = arrayOf(emojiFilter, InputFilter.LengthFilter(20))
        // Pull-to-refresh restarts at page 1, so getSearchData clears datas before adding the new
        // rows.
        LoadUtils.refresh(baseContext, findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout?, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                pageNum = 1
                getSearchData(true)
            }
        })
        val imvSearchBack = findViewById<ImageView>(R.id.imv_search_back)
        imvSearchBack.visibility = View.GONE
        // The same button either clears a non-empty input, which also fires onTextChanged and
        // restores the panels, or closes the screen.
        findViewById<View>(R.id.search).setOnClickListener {
            //取消 并且清楚输入内容
            val str = findViewById<ClearEditText>(R.id.ed_searchall).text
            if (str.length > 0) {
                findViewById<ClearEditText>(R.id.ed_searchall).setText("")
                findViewById<View>(R.id.li_search_his).visibility = View.VISIBLE
            } else {
                finish()
            }
        }

        //搜索历史
        findViewById<RecyclerView>(R.id.recyclerView).load_Linear(baseContext)
        adapterH = SearchHistoryAdapter(baseContext, R.layout.item_history_list, listHistory, listener)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapterH


        //列表
        val recycle_list = findViewById<RecyclerView>(R.id.recycle_list)
        recycle_list.load_Linear(baseContext)
        // Each registration binds rows whose data is of the given bean type, so datas can mix
        // courses and lecturers in one list.
        mAdapter = SlimAdapter.create().register(R.layout.item_teacher_class, SlimInjector<SearchM.DataBean.ListBean> { data, injector ->
            injector.text(R.id.tv_title, data.courseTitle)
            injector.text(R.id.tv_flow, data.lecturerName)
            injector.text(R.id.tv_intro, data.courseCount.toString() + "视频")
            injector.text(R.id.tv_tclass_videonum, data.courseCount)
            // A null or empty view count is shown as "0".
            if (data.recordNum != null) {
                if (data.recordNum!!.isNotEmpty()) {
                    injector.text(R.id.tv_tclass_seenum, data.recordNum)
                } else {
                    injector.text(R.id.tv_tclass_seenum, "0")
                }
            } else {
                injector.text(R.id.tv_tclass_seenum, "0")
            }
            //单图
            injector.with(R.id.imv_type) { view ->
                ToolUtils.setImageViewPic(baseContext,view as ImageView?, R.mipmap.mo_340190, data.getCourseImage())
            }
            // The VIP badge appears only when isFree is "1" and isVipFree is "0".
            if ("1" == data.getIsFree() && "0" == data.getIsVipFree()) {
                injector.visible(R.id.iv_vip)
                injector.image(R.id.iv_vip, R.mipmap.pic_vip)
            } else {
                injector.gone(R.id.iv_vip)
            }
            injector.with(R.id.tv_btnright) { view ->
                view as TextView
                // An empty or zero price is shown as "免费" in gray; otherwise the price is shown
                // with "¥" in red.
                if (TextUtils.isEmpty(data.coursePrice) || data.coursePrice.toDouble() == 0.0) {
                    view.text = "免费"
                    view.setTextColor(recycle_list.context.resources.getColor(R.color.gray))
                } else {
                    view.text = "¥" + data.coursePrice
                    view.setTextColor(recycle_list.context.resources.getColor(R.color.red))
                }
                // Strike-through depends on isVip from the latest search response; it is skipped
                // for free items.
                if (isVip != "0" && "0" == data.isVipFree && view.getText().toString() != "免费") {
                    // Assigning flags replaces all paint flags, which is why anti-aliasing is set
                    // again next.
                    view.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线标注原价
                    view.paint.isAntiAlias = true//抗锯齿
                } else {
                    // Rows are recycled, so the strike-through must be cleared explicitly.
                    view.paint.flags = 0
                    view.paint.isAntiAlias = true//抗锯齿
                }
            }
            injector.clicked(R.id.li_type) {
                recycle_list.context.startActivity(Intent(recycle_list.context, ClassDetailActivity::class.java).putExtra("id", data.id))
            }
        }).register(R.layout.item_teacher, SlimInjector<SearchM.DataBean.LecturersBean> { bean, injector ->

            injector.text(R.id.tv_search_name, bean.lecturerName)
            injector.text(R.id.tv_search_intro, bean.summary)
            injector.with(R.id.imv_search_teacher) { view ->
                ToolUtils.setImageViewPic(baseContext,view as ImageView?, R.mipmap.mo_340190, bean.lecturerImg)
            }
            injector.clicked(R.id.li_teacher) { startActivity(Intent(baseContext, TeacherClassActivity::class.java).putExtra("id", bean.id).putExtra("name", bean.lecturerName)) }
        }).attachTo(recycle_list)
        /**
         * 条目被回收时释放其中正在播放的视频
         */
        recycle_list.setRecyclerListener { holder ->
            if (holder is SearchListAdapter.VideoViewHolder) {
                val mVideoPlayer = (holder as SearchListAdapter.VideoViewHolder).mVideoPlayer
                if (mVideoPlayer === NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
                }
            }
        }
        // Clear-all asks for confirmation first; doWork empties both the stored string and
        // listHistory.
        findViewById<TextView>(R.id.iv_del).setOnClickListener {
            PopupWindowCommonUtils.getInstance().getCommonDialog(baseContext, 5,
                    object : PopupWindowCommonUtils.PopupYearWindowCallBack {
                        override fun doBack() {
                        }

                        override fun doWork() {
                            putString("chatSearchHistory", "")
                            listHistory.clear()
                            if (listHistory.size == 0) {
                                findViewById<View>(R.id.recyclerView).visibility = View.GONE
                                findViewById<View>(R.id.li_empty).visibility = View.VISIBLE
                            } else {
                                findViewById<View>(R.id.recyclerView).visibility = View.VISIBLE
                                findViewById<View>(R.id.li_empty).visibility = View.GONE
                            }
                            adapterH!!.notifyDataSetChanged()
                        }
                    })
        }
        val mInflater = LayoutInflater.from(this)

        // Inflates one tag per hot keyword; clicking it fills the input, records the keyword and
        // searches.
        adapterF = object : TagAdapter<SearchMessM.DataBean.ListBean>(listHot) {
            override fun getView(parent: FlowLayout, position: Int, t: SearchMessM.DataBean.ListBean): View {

                val view = mInflater.inflate(R.layout.flowlayout_top,
                        findViewById<View>(R.id.flowlayout) as TagFlowLayout?, false)
                val textView = view.findViewById<TextView>(R.id.tv_flow)
                textView.text = t.keyword
                textView.setOnClickListener {
                    findViewById<ClearEditText>(R.id.ed_searchall).setText(listHot[position].keyword)
                    val str = GetString("chatSearchHistory")
                    // contains tests the whole stored string, so a keyword is skipped if it
                    // already appears anywhere as a substring.
                    if (!str.contains(findViewById<ClearEditText>(R.id.ed_searchall).text.toString())) {
                        // The first entry is written without a leading comma.
                        if (TextUtils.isEmpty(GetString("chatSearchHistory"))) {
                            putString("chatSearchHistory", findViewById<ClearEditText>(R.id.ed_searchall).text.toString())
                        } else {
                            putString("chatSearchHistory", GetString("chatSearchHistory") + "," + findViewById<ClearEditText>(R.id.ed_searchall).text.toString())
                        }
                    }
                    setHistory()
                    getSearchData(true)

                }
                return view
            }
        }
        findViewById<TagFlowLayout>(R.id.flowlayout).setAdapter(adapterF)
        // Returning true consumes the tag click, so selection handling is left to the text view's
        // own listener.
        findViewById<TagFlowLayout>(R.id.flowlayout).setOnTagClickListener { view, position, parent ->
            true
        }
        findViewById<TagFlowLayout>(R.id.flowlayout)!!.setOnSelectListener {
        }
        // Handles the keyboard search key: hides the keyboard, rejects empty input, records the
        // keyword, then searches.
        findViewById<ClearEditText>(R.id.ed_searchall).setOnEditorActionListener { view, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val imm = findViewById<View>(R.id.ed_searchall).context
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // currentFocus is expected to be non-null here, since the key came from the
                    // focused input.
                    imm.hideSoftInputFromWindow(currentFocus!!.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS)
                    if (TextUtils.isEmpty((findViewById<View>(R.id.ed_searchall) as ClearEditText).text.toString())) {
                        showToast("请输入搜索内容")
                    } else {
                        val str = GetString("chatSearchHistory")
                        if (!str.contains(findViewById<ClearEditText>(R.id.ed_searchall).text.toString())) {
                            // Always prepends ","; an empty history therefore becomes ",word", and
                            // setHistory skips the empty piece.
                            putString("chatSearchHistory", GetString("chatSearchHistory") + "," + findViewById<ClearEditText>(R.id.ed_searchall).text.toString())
                        }
                        setHistory()
                        adapterF.notifyDataChanged()
                        getSearchData(true)
                    }
                }
                else -> {
                }
            }
            // Returning false leaves the event unconsumed.
            false
        }
        findViewById<ClearEditText>(R.id.ed_searchall).addTextChangedListener(this)

    }

    //监听输入框
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        val text = findViewById<ClearEditText>(R.id.ed_searchall).text
        if (text.length == 0) {//清楚操作要隐藏
            datas.clear()
            mAdapter.notifyDataSetChanged()
            findViewById<View>(R.id.li_search_history).visibility = View.VISIBLE
            findViewById<View>(R.id.li_search_hot).visibility = View.VISIBLE
            findViewById<View>(R.id.swipe_refresh).visibility = View.GONE
            setHistory()
        }
    }

    /**
     * 清除
     */
    var listener: SearchHistoryAdapter.SearchChatAdapterListener = object : SearchHistoryAdapter.SearchChatAdapterListener {
        // Deletes one history entry. Because the list is reversed, index 0 is the last stored
        // entry, which has no trailing comma. Example with "a,b,c": deleting c replaces "c",
        // leaving "a,b,"; deleting b replaces "b,", leaving "a,c".
        override fun qiangDan(item: String, index: Int) {
            val chatSearchHistory = GetString("chatSearchHistory")
            //清楚一个Item（列表为逆序，首项是存储中的最后一项）
            if (listHistory.indexOf(item) == 0) {
                putString("chatSearchHistory", chatSearchHistory.replace(item, ""))
            } else {
                putString("chatSearchHistory", chatSearchHistory.replace("$item,", ""))
            }
            // listHistory is updated directly instead of calling setHistory, so the visible order
            // stays as shown.
            listHistory.remove(item)
            if (listHistory.size == 0) {
                findViewById<View>(R.id.recyclerView).visibility = View.GONE
                findViewById<View>(R.id.li_empty).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.recyclerView).visibility = View.VISIBLE
                findViewById<View>(R.id.li_empty).visibility = View.GONE
            }
            adapterH!!.notifyDataSetChanged()
        }

        // Re-runs the search with the history keyword, using the current pageNum.
        override fun jump(item: String, index: Int) {
            findViewById<ClearEditText>(R.id.ed_searchall).setText(item)
            getSearchData(true)
        }
    }

    /**
     * Fetches the hot keywords, shows or hides their section depending on whether any came back,
     * and refills listHot in place for adapterF.
     */
    fun getMessData(isShow: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.SearchMess, Const.POST)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<SearchMessM>(baseContext, request, true, SearchMessM::class.java) {
            override fun doWork(data: SearchMessM, isOne: Boolean) {
                if (data.data!!.list.size > 0) {
                    findViewById<View>(R.id.li_search_hot).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.li_search_hot).visibility = View.GONE
                }
                listHot.clear()
                listHot.addAll(data.data.list)
                adapterF.notifyDataChanged()
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                "200" == obj.getString("code")
            }
        }, true, isShow)
    }

    //加载数据
    var isVip: String = "0"
    /**
     * Posts the current input text and pageNum, adding an Authorization token header only when a
     * user is stored.
     */
    fun getSearchData(isShow: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.Search, Const.POST)
        if (SPutils.getCurrentUser(baseContext) != null) {
            request.addHeader("Authorization", SPutils.getCurrentUser(baseContext).getToken())
        }
        request.add("keyWord", findViewById<ClearEditText>(R.id.ed_searchall).text.toString())
        request.add(Params.page, pageNum)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<SearchM>(baseContext, request, true, SearchM::class.java) {
            override fun doWork(data: SearchM, isOne: Boolean) {
                // Page 1 replaces the results; later pages append to them.
                if (pageNum == 1) {
                    datas.clear()
                }
                findViewById<View>(R.id.li_search_his).visibility = View.GONE
                // Within each page, courses are added before lecturers, so lecturers follow that
                // page's courses.
                datas.addAll(data.data.list)
                datas.addAll(data.data.lecturers)
                mAdapter.updateData(datas).notifyDataSetChanged()
                findViewById<View>(R.id.li_search_history).visibility = View.GONE
                findViewById<View>(R.id.li_search_hot).visibility = View.GONE
                findViewById<View>(R.id.swipe_refresh).visibility = View.VISIBLE
                isVip = data.data.isVip
            }

            // Always stops the refresh spinner and chooses between the results list and the
            // empty-result view based on datas.
            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setRefreshing(false)
                if (datas.size == 0) {
                    findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
                    findViewById<View>(R.id.recycle_list).visibility = View.GONE
                    findViewById<ImageView>(R.id.empty_img).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.empty_img).setBackgroundResource(R.mipmap.pic_ico001)
                    findViewById<TextView>(R.id.empty_hint).text="没有找到相关课程"
                } else {
                    findViewById<View>(R.id.empty_view).visibility = View.GONE
                    findViewById<View>(R.id.recycle_list).visibility = View.VISIBLE
                }
                // A response code other than "200" shows the server's "info" message as a toast.
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, isShow)
    }

}
