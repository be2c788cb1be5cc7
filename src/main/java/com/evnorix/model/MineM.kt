package com.evnorix.model

/**
 * Figures for the "mine" page: plan and feedback counts (as text) and the user's contact data.
 */
class MineM {
    var code: String = ""
    var info: String = ""
    var data: Data = Data()

    class Data {
        var mobile: String = ""
        var nickName: String = ""
        var avatar: String = ""
        var planNum: String = ""
        var leaveMessNum: String = ""
    }
}
