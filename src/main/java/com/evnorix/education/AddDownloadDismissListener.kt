package com.evnorix.education

import android.content.DialogInterface

/**
 * Shared stateless listener; dismissing the dialog does nothing.
 * Dismissing the add-download dialog needs no action.
 */
object AddDownloadDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // doing nothing
    }

}
