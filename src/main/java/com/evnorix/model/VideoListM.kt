package com.evnorix.model

/**
 * A list of short videos: name, cover image and playable address.
 */
class VideoListM {
    var code: String = ""
    var info: String = ""
    var `object`: ObjectBean = ObjectBean()

    class ObjectBean {
        var lists: List<ListsBean> = ArrayList()

        class ListsBean {
            var videoName: String = ""
            var cover: String = ""
            var realPath: String = ""
        }
    }
}
