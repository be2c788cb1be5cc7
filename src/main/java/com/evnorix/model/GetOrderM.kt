/*
 * Every property starts non-null, so reading data.orderId never yields null.
 */
package com.evnorix.model

/**
 * 下单结果：新订单的 id。
 */
class GetOrderM {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var orderId: String = ""
    }
}
