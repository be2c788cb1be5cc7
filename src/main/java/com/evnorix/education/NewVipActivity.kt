/*
 * Lists the VIP offers of the vipPage endpoint in a vertical list bound with SlimAdapter, each row
 * showing a name and a ¥-prefixed price. onCreate registers the row binder and attaches it to list
 * before loading, and the reply later refills that same list.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.evnorix.base.BaseActivity
import com.evnorix.education.activity.EnterpriseVIPActivity
import com.evnorix.education.activity.PersonalVIPActivity
import com.evnorix.model.VipPageM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_new_vip.*
import net.idik.lib.slimadapter.SlimAdapter

/**
 * The 会员 screen opened from the home page: the VIP offers of vipPage with their names and prices;
 * a tap on an offer opens the purchase screen of a personal or an enterprise VIP.
 */
class NewVipActivity : BaseActivity() {
    /**
     * Given to updateData at creation and afterwards only cleared and refilled, never replaced, so
     * the adapter and this field keep referring to one list.
     */
    var list = ArrayList<VipPageM.DataBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_vip)
        init_title("会员")
        recycle_vip.layoutManager = LinearLayoutManager(baseContext)
        mAdapter = SlimAdapter.create().register<VipPageM.DataBean>(R.layout.item_new_vip) { data, injector ->
            injector.text(R.id.tv_vip_name, data.name)
                    .text(R.id.tv_vip_price, "¥" + data.price)
                    .clicked(R.id.li_vip) {
                        // Only type "1" goes to the personal screen, which also receives the price
                        // as money; any other value, the empty string included, opens the
                        // enterprise screen with the id alone.
                        if (data.type == "1") {
                            startActivity(Intent(baseContext, PersonalVIPActivity::class.java).putExtra("id", data.id).putExtra("money", data.price))
                        } else {
                            startActivity(Intent(baseContext, EnterpriseVIPActivity::class.java).putExtra("id", data.id))
                        }
                    }
        }.attachTo(recycle_vip).updateData(list)
        getData(true)
    }

    private fun getData(isShow: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.vipPage, Const.POST)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<VipPageM>(baseContext, request, true, VipPageM::class.java) {
            override fun doWork(data: VipPageM, isOne: Boolean) {
                // Replacing the contents rather than appending keeps a second load from listing
                // each offer twice.
                list.clear()
                list.addAll(data.data)
                mAdapter.notifyDataSetChanged()
            }
        }, true, isShow)
    }
}
