/*
 * A nested holder: code and info sit beside data, whose list.rows keeps one entry per live; every
 * field starts as an empty string or an empty list, never null.
 */
package com.evnorix.model

/**
 * 直播列表的一页，以及用户是否是会员（isVip）。
 */
class LivesListM {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var isVip: String = ""
        var list: ListBean = ListBean()

        class ListBean {
            var rows: ArrayList<RowsBean> = ArrayList()

            class RowsBean {
                var id: String = ""
                var liveTitle: String = ""
                var liveImage: String = ""
                var liveTime: String = ""
            }
        }
    }
}
