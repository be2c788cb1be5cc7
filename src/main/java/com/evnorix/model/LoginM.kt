package com.evnorix.model

/**
 * Tokens handed out at sign-in.
 */
class LoginM {
    var code: String = ""
    var info: String = ""
    var data: Data = Data()

    class Data {
        var access_token: String = ""
        var refresh_token: String = ""
    }
}
