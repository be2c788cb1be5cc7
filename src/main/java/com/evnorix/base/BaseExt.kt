package com.evnorix.base

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Toast

/** Shows msg as a short toast. */
fun Context.showToast(msg: String?) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("showToastIn")
fun showToast(context: Context, msg: String?) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

/** Gives the list a vertical LinearLayoutManager. */
fun RecyclerView.load_Linear(context: Context) {
    layoutManager = LinearLayoutManager(context)
}
