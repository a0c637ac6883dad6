/*
 * Wraps an AlertDialog.Builder behind a private constructor, so instances come only from the three
 * companion factories, which set the title and an optional message. Every setter returns the same
 * builder, so calls chain. build() creates the dialog once and caches it; setters called after
 * that do not change the dialog already made.
 */
package app.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog

/** A confirmation dialog whose positive button names a destructive action. */
class AlertDialogBuilder private constructor(activity: Activity) {
    private val builder = AlertDialog.Builder(activity)

    /**
     * The negative button gets no listener; a click simply dismisses the dialog.
     */
    fun setNegativeLabelRes(res: Int): AlertDialogBuilder = apply { builder.setNegativeButton(res, null) }

    fun setPositiveButtonRes(res: Int, listener: DialogInterface.OnClickListener): AlertDialogBuilder =
        apply { builder.setPositiveButton(res, listener) }

    fun setPositiveButtonText(text: String, listener: DialogInterface.OnClickListener): AlertDialogBuilder =
        apply { builder.setPositiveButton(text, listener) }

    /**
     * Null until build() first runs; from then on every build() and show() returns this cached
     * dialog.
     */
    private var dialog: AlertDialog? = null

    fun setCancelable(cancelable: Boolean): AlertDialogBuilder = apply { builder.setCancelable(cancelable) }

    fun setCustomView(view: View): AlertDialogBuilder = apply { builder.setView(view) }

    /** The dialog this builder shows; made once, so show() and build().dismiss() reach the same one. */
    fun build(): AlertDialog = dialog ?: builder.create().also { dialog = it }

    /**
     * A second call shows the same cached dialog again rather than creating another.
     */
    fun show(): AlertDialog = build().also { it.show() }

    companion object {
        @JvmStatic
        fun createDestructiveString(activity: Activity, title: String, content: String?): AlertDialogBuilder =
            AlertDialogBuilder(activity).also {
                it.builder.setTitle(title)
                // A null content leaves the dialog without a message, while the title is always
                // set.
                if (content != null) it.builder.setMessage(content)
            }

        @JvmStatic
        fun createWithStringTitle(activity: Activity, title: String?, content: String?): AlertDialogBuilder =
            AlertDialogBuilder(activity).also {
                // Here the title is optional too, unlike createDestructiveString.
                if (title != null) it.builder.setTitle(title)
                if (content != null) it.builder.setMessage(content)
            }

        /** content -1: no message. */
        @JvmStatic
        fun createDestructive(activity: Activity, title: Int, content: Int): AlertDialogBuilder =
            AlertDialogBuilder(activity).also {
                // Title and message are string resource ids, which the builder resolves.
                it.builder.setTitle(title)
                if (content != -1) it.builder.setMessage(content)
            }
    }
}
