package com.evnorix.model

/**
 * Reply to posting a comment; only code and info are read.
 */
class ReplayM {
    var code: String = ""
    var info: String = ""
}
