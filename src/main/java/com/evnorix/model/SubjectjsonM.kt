package com.evnorix.model

/**
 * 提交测评时一道题的答案：题目 id、所选选项 id、是否答对（1 对 0 错）和题号。
 */
class SubjectjsonM {
    var examId: String = ""
    var examoptId: String = ""
    var isTrue: Int = 0
    var sort: Int = 0
}
