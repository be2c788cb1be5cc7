/*
 * Shows lecturers from an IndexM in a two-column grid, each card with a square photo, a name and
 * an HTML description, and opens TeacherClassActivity for the tapped lecturer. onCreateView reads
 * the IndexM from the model argument, onViewCreated builds the adapter in init_title, and
 * setMenuVisibility fills datas from that model shortly after the page becomes visible. Scrolling
 * to the end calls getIndexData, which posts the next page number and appends the returned
 * lecturers to the same datas list. pageNum, isLoadingMore and mAdapter come from the base
 * fragment and coordinate these loads.
 */
package com.evnorix.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evnorix.base.BaseFragment
import com.evnorix.education.R
import com.evnorix.education.TeacherClassActivity
import com.evnorix.model.IndexM
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.nohttp.CallServer
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.DisplayUtils
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.Tools
import com.yolanda.nohttp.NoHttp
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector
import org.json.JSONObject

class TeacherFragment : BaseFragment() {
    private lateinit var model: IndexM
    var datas = ArrayList<Any>()
    var type = ""
    companion object {
        /**
         * Only records the category string in type; the IndexM that the page lists has to be
         * supplied separately under the model argument key.
         */
        fun inistance(catcary: String): TeacherFragment {
            var fragment = TeacherFragment()
            fragment.type = catcary
            return fragment
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Fails with an exception if arguments are absent or the model entry is not an IndexM.
        model = arguments!!.getSerializable("model") as IndexM
        return inflater.inflate(R.layout.fragment_teacher, container, false)
    }
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (view != null) view!!.visibility = if (menuVisible) View.VISIBLE else View.GONE
        if (menuVisible) {
            // The 50 ms post defers the first fill until after the view is set up; the size check
            // loads from the model only once, because setData always leaves at least one item in
            // datas.
            Handler().postDelayed({
                if (datas.size == 0) {
                    setData()
                }
            }, 50)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_title()

    }

    private fun setData() {
        datas.clear()
        datas.addAll(model.data.getLecturers())
        // An empty lecturer list becomes a single empty String, which the adapter renders with
        // layout_empty as the no-lecturers row; e.g. zero lecturers gives datas = [""] and one
        // empty-state row.
        if (datas.size==0){
            datas.add("")
        }
        // Skips the refresh when init_title has not yet created the adapter.
        if (mAdapter != null) {
            mAdapter!!.updateData(datas).notifyDataSetChanged()
        }
    }

    override fun init_title() {
        super.init_title()
        LoadUtils.loadingasGridview(context, null, requireView().findViewById(R.id.recycle_list),2, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                // isLoadingMore blocks a second request while one is in flight; pageNum is
                // advanced first, and getIndexData's onFinally rolls it back on failure.
                if (!isLoadingMore) {
                    isLoadingMore = true
                    pageNum++
                    getIndexData(false)
                }
            }
        })
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycle_list)
        mAdapter = SlimAdapter.create()
                .register(R.layout.item_index_teacher, object : SlimInjector<IndexM.DataBean.LecturersBean> {
                    override fun onInject(data: IndexM.DataBean.LecturersBean, injector: IViewInjector<out IViewInjector<*>>) {
                        // The plain tv_intro view is hidden on each card, and the lecturer's
                        // description is shown instead through the WebView below.
                        injector
                                .with(R.id.imv_head, IViewInjector.Action { view ->
                                    val imageView = view as ImageView
                                    // Sizes the photo as a square of half the screen width minus
                                    // 90dp; e.g. a 1080px-wide screen at density 3 gives (1080 -
                                    // 270) / 2 = 405px per side, so two cards fit side by side.
                                    val screenWidthPixels = DisplayUtils.getScreenWidthPixels(activity)
                                    val params = LinearLayout.LayoutParams(
                                           (screenWidthPixels -DisplayUtils.dp2px(recyclerView.context, 90f))/2,
                                            (screenWidthPixels -DisplayUtils.dp2px(recyclerView.context, 90f))/2)
                                    imageView.layoutParams = params
                                    // Glide loads the resolved lecturer image URL, showing
                                    // mo_190250 while loading and on error, with animation turned
                                    // off.
                                    Glide.with(recyclerView.context).load(Tools.getUrl(data.lecturerImg)).apply(RequestOptions()
                                            .placeholder(R.mipmap.mo_190250)
                                            .error(R.mipmap.mo_190250)
                                            .dontAnimate())
                                            .into(imageView)

                                })
                                .text(R.id.tv_name, data.lecturerName)
                                .gone(R.id.tv_intro)
                                .text(R.id.tv_intro,data.contentText)
                                .clicked(R.id.lay_top, View.OnClickListener {
                                    val intent = Intent(activity, TeacherClassActivity::class.java)
                                    intent.putExtra("id", data.id)
                                    intent.putExtra("name", data.lecturerName)
                                    startActivity(intent)
                                })
                                .with(R.id.web_indexteature_intro, object : IViewInjector.Action<View>{
                                    override fun action(view: View?) {
                                        val web = view as WebView
                                        // Wraps data.content in a minimal HTML page whose CSS
                                        // centers a 90%-wide block, shrinks headings to body size
                                        // and caps images at the container width so they stay
                                        // inside the card.
                                        val html = ("<!doctype html><html>\n" +
                                                "<meta charset=\"utf-8\">" +
                                                "<style type=\"text/css\">" +
                                                "body{padding:" +
                                                "0; " +
                                                "margin:0;}\n" +
                                                ".view_h1{ width:90%%;" +
                                                "display:block; overflow:hidden;" +
                                                " margin:0 auto; font-size:1.2em; color:#333;" +
                                                " padding:1em 0; line-height:1.2em; text-align:center;}\n" +
                                                ".view_time{ width:90%; " +
                                                "display:block; " +
                                                "text-align:center;" +
                                                "overflow:hidden; margin:0 auto;" +
                                                " font-size:1em; color:#999;}\n.con{" +
                                                "width:90%; margin:0 auto; color:#fff;" +
                                                " color:#333; padding:0.5em 0; overflow:hidden;" +
                                                " display:block; font-size:0.92em; line-height:1.8em;}\n" +
                                                ".con h1,h2,h3,h4,h5,h6{" +
                                                " font-size:1em;}\n" +
                                                " .con img{width: auto; max-width: 100%;" +
                                                "height: auto;" +
                                                "margin:0 auto;}\n" +
                                                "</style>\n" +
                                                "<body style=\"padding:0; margin:0; \"><div class=\"con\">" + data.content + "</div></body></html>")

                                        // The image base URL resolves relative links in content,
                                        // such as image paths; the page is loaded as UTF-8
                                        // text/html with no history URL.
                                        web.loadDataWithBaseURL(BaseHttpIP.Base_IpIMage, html, "text/html", "UTF-8", null)
                                    }

                                })
                    }
                })
                .register(R.layout.layout_empty, object:SlimInjector<String> {
                    override fun onInject(p0: String?, injector: IViewInjector<out IViewInjector<*>>) {
                        // Shows the empty-state text and icon for the placeholder String that
                        // setData adds.
                        injector.visible(R.id.tv_base).visible(R.id.iv_base).text(2131296658,"没有找到相关导师")
                    }
                }).attachTo(requireView().findViewById<RecyclerView>(R.id.recycle_list))
    }
    fun getIndexData(b: Boolean) {
        // Posts the current pageNum to the index endpoint; b is passed unchanged to CallServer.
        val request = NoHttp.createStringRequest(BaseHttpIP.index, Const.POST)
        request.add(Params.page, pageNum)
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<Any>(activity, request, true, IndexM::class.java) {
            override fun doWork(o: Any, isCache: Boolean) {
                val model = o as IndexM
                // Appends rather than replaces, so each successful page extends the existing grid.
                datas.addAll(model.data.getLecturers())
                mAdapter.notifyDataSetChanged()
            }
            // Clears isLoadingMore so the next scroll can load again; for any code other than
            // "200" it undoes the pageNum increment and shows the server's info message.
            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                isLoadingMore = false
                if (!"200".equals(obj.getString("code"))) {
                    pageNum--
                    CommonUtil.showToask(activity, obj.getString("info"))
                }
            }
        }, true, b)
    }
}
