package com.evnorix.model

/**
 * Companies whose name matches what the user typed as invoice title.
 */
class SelectCompanyM {
    var code: String = ""
    var info: String = ""
    var data: List<DataBean> = ArrayList()

    /**
     * name_length is the length of name; code is the key for the tax number look-up.
     */
    class DataBean {
        var name: String = ""
        var name_length: Int = 0
        var code: String = ""
        var kpCode: String = ""
    }
}
