package com.evnorix.model

/**
 * Which third-party accounts are bound: "0" means not bound, anything else is the binding id.
 */
class BindAccountMessM {
    var code: String = ""
    var info: String = ""
    var data: Data = Data()

    class Data {
        var qq: String = "0"
        var weixin: String = "0"
        var weibo: String = "0"
    }
}
