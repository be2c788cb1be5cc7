package com.evnorix.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Blank page of a pager. Selecting it opens another screen instead, so it only keeps the
 * schoolRegister value that its activity hands it.
 */
class BlackFragment : Fragment() {
    var schoolRegister = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FrameLayout(inflater.context)
    }

    fun getschoolRegister(schoolRegister: String) {
        this.schoolRegister = schoolRegister
    }
}
