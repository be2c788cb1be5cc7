package com.evnorix.model

/**
 * The VIP offers of vipPage: each offer's id, name and price, and its type, "1" a personal VIP and
 * "2" an enterprise VIP.
 */
class VipPageM {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var id: String = ""
        var name: String = ""
        var price: Int = 0
        var type: String = ""
    }
}
