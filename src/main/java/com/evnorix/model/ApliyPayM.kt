package com.evnorix.model

/**
 * 支付宝支付下单结果：data 是交给支付宝 SDK 的订单串。
 */
class ApliyPayM {
    var code: String = ""
    var info: String = ""
    var data: String = ""
}
