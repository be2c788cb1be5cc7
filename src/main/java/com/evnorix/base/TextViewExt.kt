package com.evnorix.base

import android.text.Html
import android.text.Spanned
import android.widget.TextView

import com.example.huan.R

fun TextView.setColor(text: String, key: String) {
    val result = text.replace(key, "<font color='${resources.getColor(R.color.colorAccent)}'>${key}</font>")
    setText(Html.fromHtml(result))
}

fun TextView.setColor(text: String, key: String, color: String) {
    val result = text.replace(key, "<font color='${color}'>${key}</font>")
    setText(Html.fromHtml(result))
}

/**
 * Without a color argument, the highlight uses one fixed color.
 */
fun getColorText(text: String, key: String): Spanned {
    val result = text.replace(key, "<font color='#F90629'>${key}</font>")
    return Html.fromHtml(result)
}

fun getColorText(text: String, key: String, color: String): Spanned {
    val result = text.replace(key, "<font color='${color}'>${key}</font>")
    return Html.fromHtml(result)
}


/**
 * Decodes a sequence of "\uXXXX" escapes into the characters they stand for.
 */
fun TextView.setUnicodeText(text: String) {
    if (text.length == 0) {
        setText(text)
    } else {
        var pos = 0
        val sb = StringBuilder()
        do {
            // Skips the two escape characters, so the input must begin with an escape.
            val utfPost = pos + 2
            pos = text.indexOf("\\u", utfPost)
            val end = if (pos == -1) text.length else pos
            sb.append(text.substring(utfPost, end).toInt(16).toChar())
        } while (pos > -1)
        setText(sb.toString())
    }

}
