package com.evnorix.model

/**
 * Learning-coin recharge options and the user's coin balance (amount); check is set on the client
 * (1 = chosen option).
 */
class ChargeCinfigMessM {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var amount: String = ""
        var lists: List<ListsBean> = ArrayList()

        class ListsBean {
            var id: String = ""
            var amount: String = ""
            var discount: String = ""
            var check: Int = 0
        }
    }
}
