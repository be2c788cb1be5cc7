package com.evnorix.model

/**
 * Splash adverts; the launcher shows one image of the list per start.
 */
class GetAdvert {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var list: List<ListBean> = ArrayList()

        class ListBean {
            var id: String = ""
            var originalImg: String = ""
        }
    }
}
