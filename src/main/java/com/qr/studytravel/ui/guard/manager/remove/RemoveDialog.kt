/*
 * Builds and shows a two-button confirmation AlertDialog with the given title and message. The
 * positive button forwards the dialog and button id to removedListener, while the negative button
 * only dismisses. The dialog is returned already showing, so the caller can keep or close it.
 */
package com.qr.studytravel.ui.guard.manager.remove

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

object RemoveDialog {
    fun show(
        activity: FragmentActivity,
        title: String, msg: String,
        removedListener: (dialog: DialogInterface?, which: Int) -> Unit
    ): AlertDialog {
        val dialog = AlertDialog.Builder(activity, 0)
            .setMessage(msg)
            .setTitle(title)
            .setPositiveButton("移除") { dialog, which ->
                removedListener(dialog, which)
            }.setNegativeButton("取消") { dialog, _ ->
                dialog?.dismiss()
            }
            .create()
        dialog.show()
        return dialog
    }
}
