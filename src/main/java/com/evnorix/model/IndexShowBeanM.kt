package com.evnorix.model

/**
 * A recommended course shown as a wide row in the home tab list (every fifth entry).
 */
class IndexShowBeanM {
    var id: String = ""
    var courseTitle: String = ""
    var courseImage: String = ""
    var courseCount: String = ""
    var coursePrice: String = ""
    var iosPrice: String = ""
    var isVipFree: String = ""
    var lecturerId: String = ""
    var recordNum: String = ""
}
