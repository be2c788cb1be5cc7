package com.evnorix.model

/**
 * An offline course: place, deadline, price, places (enrollNum) and sign-ups (applyNum);
 * isApply "1" means the user signed up, applyType "0" means sign-up is closed.
 */
class offLineCourseDetailM {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var courseTitle: String = ""
        var courseImage: String = ""
        var courseContent: String = ""
        var courseAddress: String = ""
        var deadline: String = ""
        var coursePrice: String = "0"
        var enrollNum: String = ""
        var applyNum: String = ""
        var isApply: String = ""
        var applyType: String = ""
    }
}
