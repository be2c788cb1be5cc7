/*
 * Profile fields are text under data, each starting empty; data itself is nullable, so readers
 * must handle null even though a new object holds a DataBean.
 */
package com.evnorix.model

/**
 * The user's basic profile; sex "1" is female, "2" male.
 */
class UserDataMessM {
    var code: String = ""
    var info: String = ""
    var data: DataBean? = DataBean()

    class DataBean {
        var userName: String = ""
        var sex: String = ""
        var birthday: String = ""
        var company: String = ""
        var deptName: String = ""
        var positionName: String = ""
        var mobile: String = ""
        var email: String = ""
    }
}
