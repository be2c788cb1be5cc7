package com.evnorix.model

/**
 * A plain server reply that carries only its code and info text.
 */
class CommonM {
    var code: String = ""
    var info: String = ""
}
