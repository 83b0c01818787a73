package com.tellaza.defa.utility

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast

/**
 * The app's small UI helpers: a toast, one shared progress dialog and a plain alert. Java calls
 * them through the facade ExceptionsKt.
 */
private var progressDialog: ProgressDialog? = null

fun displayToast(context: Context, message: String?) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

/**
 * Shows the progress dialog with the given message; a dialog that is already showing is closed
 * first, so there is never more than one.
 */
fun showProgressDialog(context: Context, message: String?) {
    hideProgressDialog()
    val dialog = ProgressDialog(context)
    dialog.setMessage(message)
    dialog.setCancelable(false)
    dialog.show()
    progressDialog = dialog
}

fun hideProgressDialog() {
    val dialog = progressDialog
    progressDialog = null
    if (dialog != null && dialog.isShowing) {
        try {
            dialog.dismiss()
        } catch (e: IllegalArgumentException) {
            // its window is already gone with the activity that showed it
        }
    }
}

/**
 * An alert with a title (none when null), the message and an OK button that closes it.
 */
fun showAlertDialog(context: Context, title: String?, message: String?) {
    AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}
