/*
 * Every field, data included, starts as an empty string or a fresh object, and every amount is
 * text that callers must parse before doing arithmetic.
 */
package com.evnorix.model

/**
 * 购买页信息：商品图片、标题、价格和用户的学习币余额；shortAmount 是还差的学习币（"0" 表示足够），
 * needRecharge 为 "1" 表示需要充值。
 */
class BuyPageMessM {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var img: String = ""
        var title: String = ""
        var price: String = ""
        var userAmount: String = ""
        var shortAmount: String = ""
        var needRecharge: String = ""
    }
}
