/*
 * A two-button confirm dialog fragment. The title, message, and the cancel and confirm texts and
 * listeners are kept in private fields, filled through setters that return this for chaining, then
 * copied into the bound views in onViewCreated. Several alias methods forward to the same setters:
 * positive and setPositiveButton both set confirm, and negative and setNegativeButton both set
 * cancel. Dialog creation, layout inflation and the 280 dp width set in onResume follow the same
 * pattern as the one-button alert.
 */
package com.norleren.comic.app.component.download

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norleren.comic.R
import kotterknife.bindView
import elritix.io.component.util.DimensionUtil

class DownloadConfirmDialog : DialogFragment() {

    /**
     * These are looked up lazily in the fragment's view and are valid only once onCreateView has
     * returned it.
     */
    private val mViewTitle: TextView by bindView(R.id.download_confirm_title)
    private val mViewMessage: TextView by bindView(R.id.download_confirm_message)
    private val mViewCancel: TextView by bindView(R.id.download_confirm_cancel)
    private val mViewConfirm: TextView by bindView(R.id.download_confirm_confirm)


    /**
     * These stay null unless a setter runs before onViewCreated, and null gives default text.
     */
    private var title: CharSequence? = null
    private var message: CharSequence? = null

    private var cancelText: String? = null
    private var cancelListener: View.OnClickListener? = null

    private var confirmText: String? = null
    private var confirmListener: View.OnClickListener? = null

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.TranslucentDialog)
        // Closing the dialog with an outside touch cancels it without running either button
        // listener.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                  savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_download_confirm, container, false)
    }

    fun setTitle(title: CharSequence): DownloadConfirmDialog {
        this.title = title
        return this
    }

    fun setMessage(message: CharSequence): DownloadConfirmDialog {
        this.message = message
        return this
    }

    /**
     * A null listener is allowed. Cancel still calls dismiss() afterwards.
     */
    fun setCancelButton(text: String, listener: View.OnClickListener?):
            DownloadConfirmDialog {
        this.cancelText = text
        this.cancelListener = listener
        return this
    }

    /**
     * With a null listener, the confirm button only dismisses the dialog.
     */
    fun setConfirmButton(text: String, listener: View.OnClickListener?):
            DownloadConfirmDialog {
        this.confirmText = text
        this.confirmListener = listener
        return this
    }

    /** The names the callers use for the setters above. */
    fun title(title: CharSequence) = setTitle(title)

    fun message(message: CharSequence) = setMessage(message)

    fun positive(text: String, listener: View.OnClickListener?) = setConfirmButton(text, listener)

    fun negative(text: String, listener: View.OnClickListener?) = setCancelButton(text, listener)

    fun setPositiveButton(text: String, listener: View.OnClickListener?) = setConfirmButton(text, listener)

    fun setNegativeButton(text: String, listener: View.OnClickListener?) = setCancelButton(text, listener)

    fun showIn(fm: FragmentManager) = show(fm)

    fun show(fm: FragmentManager) {
        // DownloadAlertDialog uses the same tag, so a lookup by this tag may find either dialog.
        super.show(fm, "download_confirm")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewTitle.text = title ?: "提示"
        mViewMessage.text = message ?: "请确认"

        mViewConfirm.text = confirmText ?: "确认"
        // Each button label falls back to its own fixed default when no text was set.
        mViewCancel.text = cancelText ?: "取消"
        // Each listener runs before dismiss(), whether or not it is null.
        mViewCancel.setOnClickListener {
            cancelListener?.onClick(it)
            dismiss()
        }
        mViewConfirm.setOnClickListener {
            confirmListener?.onClick(it)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog
        // This is applied again on every resume: 280 dp converted to pixels, with the height
        // wrapping the content.
        val width = DimensionUtil.dipToPx(280)
        dialog.window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
