package com.evnorix.model

/**
 * Stored playback positions: per course (cid) the last video (vid) and its position (plasytime).
 */
class PlayTimeM {
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var cid: String = ""
        var vid: String = ""
        var plasytime: Int = 0
    }
}
