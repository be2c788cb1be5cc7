/*
 * Nested as data.fileUrl; a new object holds empty strings, not null.
 */
package com.evnorix.model

/**
 * 图片上传结果：fileUrl 是服务器上的文件地址。
 */
class UpdateImgM {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var fileUrl: String = ""
    }
}
