package com.evnorix.even

/**
 * 支付结果的 EventBus 消息，even 是消息文字（如 "微信支付成功"）。
 */
class PayEven(var even: String = "")
