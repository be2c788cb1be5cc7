package com.evnorix.model

/**
 * State of the user's score change application: isPass "0" waiting, "1" passed, "2" refused (with
 * opinion), "3" not applied.
 */
class ScoreM {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var isPass: String = ""
        var opinion: String = ""
    }
}
