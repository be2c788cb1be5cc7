package com.evnorix.model

/**
 * A page of one lecturer's courses; isVip "0" means the user is not a VIP. onLine "1" marks an
 * online course.
 */
class TeacherCourseLIstM {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var isVip: String = ""
        var lists: List<ListsBean> = ArrayList()

        class ListsBean {
            var courseId: String = ""
            var courseTitle: String = ""
            var courseImage: String = ""
            var courseCount: String = ""
            var recordNum: String = ""
            var coursePrice: Double = 0.0
            var lecturerName: String = ""
            var isFree: String = ""
            var isVipFree: String = ""
            var onLine: String = ""
        }
    }
}
