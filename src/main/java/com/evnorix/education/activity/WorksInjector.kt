/*
 * Binds one work-history entry into an item_gongzuojingli row: company, industry, position,
 * working-life text and duties go into text views, and an image view shows one of two status
 * icons.
 */
package com.evnorix.education.activity

import android.widget.ImageView
import com.evnorix.bean.RadarPage
import com.evnorix.education.R
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

object WorksInjector : SlimInjector<RadarPage.DataBean.WorksBean> {
    override fun onInject(data: RadarPage.DataBean.WorksBean, injector: IViewInjector<*>) {
        injector.text(R.id.tv_gongshi_name, data.companyName)
                .text(R.id.tv_hangye, data.operationType)
                .text(R.id.tv_zhiwei, data.position)
                .text(R.id.workingLife, data.workingLife.text)
                .text(R.id.tv_rengshi, data.workTask)
                .with(R.id.iv_shixixiao, IViewInjector.Action<ImageView> {
                    // Only the exact string "1" selects pic_ico108; any other value, including
                    // null, shows ico_qb_09x.
                    if (data.isWork == "1") {
                        it as ImageView
                        it.setBackgroundResource(R.mipmap.pic_ico108)
                    } else {
                        it as ImageView
                        it.setBackgroundResource(R.mipmap.ico_qb_09x)
                    }
                })
    }

}
