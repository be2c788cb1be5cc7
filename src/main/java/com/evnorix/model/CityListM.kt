/*
 * Plain holder of code, msg and msgcode strings plus nullable info.
 */
package com.evnorix.model

class CityListM {
    var info: String? = ""
    var code: String = ""
    var msg: String = ""
    var msgcode: String = ""
}
