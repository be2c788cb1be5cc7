/*
 * Binds one enterprise evaluation entry into an item_qiyepingjia row, writing its content and
 * creation time into the row's two text views.
 */
package com.evnorix.education.activity

import com.evnorix.bean.RadarPage
import com.evnorix.education.R
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

object EvaluationInjector : SlimInjector<RadarPage.DataBean.EvaListBean> {
    override fun onInject(data: RadarPage.DataBean.EvaListBean, injector: IViewInjector<*>) {
        injector.text(R.id.tv_qiyepingjia, data.content)
                .text(R.id.tv_time, data.createTime)
    }

}
