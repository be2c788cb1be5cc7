/*
 * Rows sit directly under data, each with id, title and image as text; a new object starts with an
 * empty rows list.
 */
package com.evnorix.model

/**
 * 线下课程列表的一页。
 */
class offCourseListM {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var rows: ArrayList<RowsBean> = ArrayList()

        class RowsBean {
            var id: String = ""
            var courseTitle: String = ""
            var courseImage: String = ""
        }
    }
}
