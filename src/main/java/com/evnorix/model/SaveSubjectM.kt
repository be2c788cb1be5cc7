/*
 * Carries only code and info, both starting as empty strings.
 */
package com.evnorix.model

/**
 * 提交测评答案的结果。
 */
class SaveSubjectM {
    var code: String = ""
    var info: String = ""
}
