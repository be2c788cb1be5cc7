package com.evnorix.model

/**
 * The tax number (kpCode) of a company picked from the company search.
 */
class CompanyCodeM {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var kpCode: String = ""
    }
}
