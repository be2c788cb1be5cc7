package com.evnorix.model

/**
 * The signed-in user's start data: id, nickname, avatar and the IM token.
 */
class LoginInitM {
    var code: String = ""
    var info: String = ""
    var data: Data = Data()

    class Data {
        var id: String = ""
        var nickName: String = ""
        var avatar: String = ""
        var rongToken: String = ""
    }
}
