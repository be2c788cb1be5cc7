/*
 * Keywords sit in data.list, one per entry; a new object starts with an empty list.
 */
package com.evnorix.model

/**
 * Hot search keywords.
 */
class SearchMessM {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var list: List<ListBean> = ArrayList()

        class ListBean {
            var keyword: String = ""
        }
    }
}
