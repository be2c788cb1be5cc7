package com.evnorix.education

import android.content.DialogInterface

/**
 * Shared stateless listener; dismissing the dialog does nothing.
 */
object AddDownloadDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
    }

}
