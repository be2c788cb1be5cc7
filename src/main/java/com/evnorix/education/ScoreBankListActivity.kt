/*
 * Shows a five-tab pager of score bank lists, one ScoreBankFragment per tab, above a four-step
 * progress bar. The override of init_title() builds the fragments, binds them to the ViewPager
 * through MyPagerAdapter and links the SlidingTabLayout to that pager. init_Listener then wires
 * the three clickable views to onClick. Selecting a tab drives the progress bar: the first tab
 * hides it, and any other tab shows it and calls setViews. setViews first resets every step
 * through setInitViews and then lights the steps up to the tab's index. The step panel can be
 * folded and unfolded, and the two other buttons open separate activities.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.flyco.tablayout.SlidingTabLayout
import com.evnorix.adapter.TabFragmentAdapter
import com.evnorix.base.BaseActivity
import com.evnorix.fragment.MyPagerAdapter
import com.evnorix.fragment.ScoreBankFragment

class ScoreBankListActivity : BaseActivity() {

    private var myPagerAdapter: TabFragmentAdapter? = null
    /**
     * Tab labels handed to MyPagerAdapter; they are filled in init_title() and never cleared, so
     * their order must match the fragment order in fragments.
     */
    var list_Tab = ArrayList<String>()
    /**
     * Pages for the pager; the fragment at index i is built with i, so tab position and fragment
     * index agree.
     */
    var fragments = ArrayList<Fragment>()

    /**
     * Labels given to SlidingTabLayout; they repeat list_Tab's five strings in the same order, and
     * their count has to equal the pager's page count.
     */
    var mTitles = arrayOf("全部证书", "可转换学分", "申请转换证明", "获得转换证明", "成功转换学分")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_bank_seconed)
        init_title("学分银行", "申请证明记录")
        // Runs after init_title(...) returns, so the listeners attach to views of the layout set
        // just above.
        init_Listener()
    }

    override fun init_title() {
        super.init_title()
        //选项卡布局
        val viewpager_scorebanks = findViewById<ViewPager>(R.id.viewpager_scorebanks)
        // Keeps up to three pages on each side of the current one alive; from page 0, pages 1 to 3
        // are retained while page 4 falls outside the limit.
        viewpager_scorebanks.setOffscreenPageLimit(3)
        list_Tab.add("全部证书")
        list_Tab.add("可转换学分")
        list_Tab.add("申请转换证明")
        list_Tab.add("获得转换证明")
        list_Tab.add("成功转换学分")
        // 0..4 is inclusive, giving five fragments, one per label.
        for (i in 0..4) {
            val scoreBankFragment = ScoreBankFragment().inistance(i)
            scoreBankFragment.arguments = Bundle().apply { putInt("type", i) }
            fragments.add(scoreBankFragment)
        }

        // Both lists share the same order, which keeps each page's fragment and label at the same
        // index.
        val adapter = MyPagerAdapter(getSupportFragmentManager(), fragments, list_Tab)

        val viewpager_scorebanks1 = findViewById<ViewPager>(R.id.viewpager_scorebanks)
        viewpager_scorebanks1.setAdapter(adapter)

        // The library reads the pager's adapter here, so the adapter must already be set; the
        // title array length has to match its five pages.
        findViewById<SlidingTabLayout>(R.id.tab_scorebank).setViewPager(
            findViewById<ViewPager>(R.id.viewpager_scorebanks),
            mTitles
        )

        findViewById<ViewPager>(R.id.viewpager_scorebanks).setOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Called only when the selected page changes, not for the page shown first, so the
                // step bar's initial visibility comes from the layout. Example: picking the third
                // tab (position 2) shows li_score_buzhou and lights steps 1 and 2.
                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        findViewById<LinearLayout>(R.id.li_score_buzhou).setVisibility(View.GONE)
                    } else {
                        findViewById<LinearLayout>(R.id.li_score_buzhou).setVisibility(View.VISIBLE)
                        setViews(position)
                    }
                }
            })
    }


    fun init_Listener() {
        // This activity is the click listener for all three views; onClick tells them apart by id.
        findViewById<LinearLayout>(R.id.li_scorebz_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_nav_right).setOnClickListener(this)
        findViewById<Button>(R.id.bt_scorebank_save).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Toggles the li_buzhou panel based on its current visibility. The arrow image
            // switches to xia when folding and shang when unfolding, so icon and panel stay in
            // step only if the layout starts them consistent.
            R.id.li_scorebz_close ->
                if (findViewById<LinearLayout>(R.id.li_buzhou).getVisibility() == View.VISIBLE) {
                    findViewById<ImageView>(R.id.imv_scorebz_close).setBackgroundResource(R.mipmap.xia)
                    findViewById<LinearLayout>(R.id.li_buzhou).setVisibility(View.GONE)
                } else {
                    findViewById<ImageView>(R.id.imv_scorebz_close).setBackgroundResource(R.mipmap.shang)
                    findViewById<LinearLayout>(R.id.li_buzhou).setVisibility(View.VISIBLE)
                }

            R.id.tv_nav_right ->
                //申请转换记录
                startActivity(Intent(this, ChangeRecordActivity::class.java))

            // Forwards the idCard extra this activity was started with; if it was absent,
            // getStringExtra returns null and the new activity receives a null extra.
            R.id.bt_scorebank_save ->
                //申请转换证明
                startActivity(
                    Intent(this, AddCertificateActivity::class.java).putExtra(
                        "idCard",
                        intent.getStringExtra("idCard")
                    )
                )

        }
    }


    /**
     * Puts all four step icons and labels and the seven connector views back into the unlit look
     * (yuan2, light, lighter). Without this reset, going from position 4 to position 1 would leave
     * steps 2 to 4 lit.
     */
    fun setInitViews() {
        findViewById<ImageView>(R.id.imv_1).setBackgroundResource(R.mipmap.yuan2)
        findViewById<ImageView>(R.id.imv_2).setBackgroundResource(R.mipmap.yuan2)
        findViewById<ImageView>(R.id.imv_3).setBackgroundResource(R.mipmap.yuan2)
        findViewById<ImageView>(R.id.imv_4).setBackgroundResource(R.mipmap.yuan2)

        findViewById<TextView>(R.id.tv_1).setTextColor(resources.getColor(R.color.light))
        findViewById<TextView>(R.id.tv_2).setTextColor(resources.getColor(R.color.light))
        findViewById<TextView>(R.id.tv_3).setTextColor(resources.getColor(R.color.light))
        findViewById<TextView>(R.id.tv_4).setTextColor(resources.getColor(R.color.light))

        findViewById<View>(R.id.view_11).setBackgroundColor(resources.getColor(R.color.lighter))
        findViewById<View>(R.id.view_2).setBackgroundColor(resources.getColor(R.color.lighter))
        findViewById<View>(R.id.view_22).setBackgroundColor(resources.getColor(R.color.lighter))
        findViewById<View>(R.id.view_3).setBackgroundColor(resources.getColor(R.color.lighter))
        findViewById<View>(R.id.view_33).setBackgroundColor(resources.getColor(R.color.lighter))
        findViewById<View>(R.id.view_4).setBackgroundColor(resources.getColor(R.color.lighter))
        findViewById<View>(R.id.view_44).setBackgroundColor(resources.getColor(R.color.lighter))
    }


    /**
     * 根据选中的页高亮对应的步骤
     */
    fun setViews(position: Int) {

        // Reset first so only the steps for this position end up lit.
        setInitViews()

        // Lighting is cumulative: position n lights icons and labels 1 to n plus view_11, and each
        // step k from 2 up also lights view_k and view_kk. Any other position, including 0, leaves
        // everything in the reset state.
        when (position) {
            1 -> {
                findViewById<ImageView>(R.id.imv_1).setBackgroundResource(R.mipmap.yuan1)
                findViewById<TextView>(R.id.tv_1)
                    .setTextColor(resources.getColor(R.color.GoldBuLingBuLingNew))
                findViewById<View>(R.id.view_11).setBackgroundColor(
                    resources.getColor(R.color.GoldBuLingBuLingNew)
                )
            }
            2 -> {
                findViewById<ImageView>(R.id.imv_1).setBackgroundResource(R.mipmap.yuan1)
                findViewById<ImageView>(R.id.imv_2).setBackgroundResource(R.mipmap.yuan1)
                findViewById<TextView>(R.id.tv_1)
                    .setTextColor(resources.getColor(R.color.GoldBuLingBuLingNew))
                findViewById<TextView>(R.id.tv_2)
                    .setTextColor(resources.getColor(R.color.GoldBuLingBuLingNew))
                findViewById<View>(R.id.view_11).setBackgroundColor(
                    resources.getColor(R.color.GoldBuLingBuLingNew)
                )
                findViewById<View>(R.id.view_2).setBackgroundColor(
                    resources.getColor(R.color.GoldBuLingBuLingNew)
                )
                findViewById<View>(R.id.view_22).setBackgroundColor(
                    resources.getColor(
                        R.color.GoldBuLingBuLingNew
                    )
                )
            }
            3 -> {


                findViewById<ImageView>(R.id.imv_1).setBackgroundResource(R.mipmap.yuan1)
                findViewById<ImageView>(R.id.imv_2).setBackgroundResource(R.mipmap.yuan1)
                findViewById<ImageView>(R.id.imv_3).setBackgroundResource(R.mipmap.yuan1)
                findViewById<TextView>(R.id.tv_1)
                    .setTextColor(resources.getColor(R.color.GoldBuLingBuLingNew))
                findViewById<TextView>(R.id.tv_2)
                    .setTextColor(resources.getColor(R.color.GoldBuLingBuLingNew))
                findViewById<TextView>(R.id.tv_3)
                    .setTextColor(resources.getColor(R.color.GoldBuLingBuLingNew))
                findViewById<View>(R.id.view_11).setBackgroundColor(
                    resources.getColor(R.color.GoldBuLingBuLingNew)
                )
                findViewById<View>(R.id.view_2).setBackgroundColor(
                    resources.getColor(R.color.GoldBuLingBuLingNew)
                )
                findViewById<View>(R.id.view_22).setBackgroundColor(
                    resources.getColor(
                        R.color.GoldBuLingBuLingNew
                    )
                )
                findViewById<View>(R.id.view_3).setBackgroundColor(
                    resources.getColor(
                        R.color.GoldBuLingBuLingNew
                    )
                )
                findViewById<View>(R.id.view_33).setBackgroundColor(
                    resources.getColor(
                        R.color.GoldBuLingBuLingNew
                    )
                )
            }
            4 -> {
                findViewById<ImageView>(R.id.imv_1).setBackgroundResource(R.mipmap.yuan1)
                findViewById<ImageView>(R.id.imv_2).setBackgroundResource(R.mipmap.yuan1)
                findViewById<ImageView>(R.id.imv_3).setBackgroundResource(R.mipmap.yuan1)
                findViewById<ImageView>(R.id.imv_4).setBackgroundResource(R.mipmap.yuan1)
                findViewById<TextView>(R.id.tv_1)
                    .setTextColor(resources.getColor(R.color.GoldBuLingBuLingNew))
                findViewById<TextView>(R.id.tv_2)
                    .setTextColor(resources.getColor(R.color.GoldBuLingBuLingNew))
                findViewById<TextView>(R.id.tv_3)
                    .setTextColor(resources.getColor(R.color.GoldBuLingBuLingNew))
                findViewById<TextView>(R.id.tv_4)
                    .setTextColor(resources.getColor(R.color.GoldBuLingBuLingNew))
                findViewById<View>(R.id.view_11).setBackgroundColor(
                    resources.getColor(R.color.GoldBuLingBuLingNew)
                )
                findViewById<View>(R.id.view_2).setBackgroundColor(
                    resources.getColor(R.color.GoldBuLingBuLingNew)
                )
                findViewById<View>(R.id.view_22).setBackgroundColor(
                    resources.getColor(
                        R.color.GoldBuLingBuLingNew
                    )
                )
                findViewById<View>(R.id.view_3).setBackgroundColor(
                    resources.getColor(
                        R.color.GoldBuLingBuLingNew
                    )
                )
                findViewById<View>(R.id.view_33).setBackgroundColor(
                    resources.getColor(
                        R.color.GoldBuLingBuLingNew
                    )
                )
                findViewById<View>(R.id.view_4).setBackgroundColor(
                    resources.getColor(
                        R.color.GoldBuLingBuLingNew
                    )
                )
                findViewById<View>(R.id.view_44).setBackgroundColor(
                    resources.getColor(
                        R.color.GoldBuLingBuLingNew
                    )
                )
            }
        }
    }
}
