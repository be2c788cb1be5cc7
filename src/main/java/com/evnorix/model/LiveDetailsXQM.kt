/*
 * Wraps the live detail response; every property starts non-null except the lecturer's image and
 * content, which start as null.
 */
package com.evnorix.model

/**
 * 直播详情：直播本身（list）、讲师，是否已收藏（isCollecon，"0" 未收藏）和是否已报名（isApply，"0" 未报名）。
 */
class LiveDetailsXQM {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var isCollecon: String = ""
        var isApply: String = ""
        var list: ListBean = ListBean()
        var lecturer: LecturerBean = LecturerBean()

        class ListBean {
            var id: String = ""
            var liveTitle: String = ""
            var liveImage: String = ""
            var liveTime: String = ""
            var liveContent: String = ""
            var liveUrl: String = ""
            var regFee: String = ""
        }

        class LecturerBean {
            var lecturerName: String = ""
            /**
             * Nullable, unlike every other field here, so readers must handle null before loading
             * or showing these two fields.
             */
            var lecturerImg: String? = null
            var content: String? = null
        }
    }
}
