/*
 * A one-button alert dialog fragment: callers set the title, message, button text and listener
 * through chained setters, then call showIn or show. The values sit in plain fields and reach the
 * bound views only in onViewCreated, so they must be set before the view is created.
 * onCreateDialog supplies a translucent dialog that an outside touch closes, and onResume fixes
 * the window at 280 dp wide with the height wrapping the content.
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

class DownloadAlertDialog:DialogFragment(){

    /**
     * These are looked up lazily by id in the fragment's view, so they can be read only after
     * onCreateView has returned a view.
     */
    private val mViewTitle: TextView by bindView(R.id.download_alert_title)
    private val mViewMessage: TextView by bindView(R.id.download_alert_message)
    private val mViewConfirm: TextView by bindView(R.id.download_alert_confirm)

    /**
     * When this is null, onViewCreated shows fixed default text instead.
     */
    var title: CharSequence? = null
    var message: CharSequence? = null

    var confirmText: String? = null
    var confirmListener: View.OnClickListener? = null
    
    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.TranslucentDialog)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_download_alert, container, false)
    }

    /** Chained setters as the callers use them: title, message, button, then showIn. */
    fun title(title: CharSequence): DownloadAlertDialog = apply { this.title = title }

    fun message(message: CharSequence): DownloadAlertDialog = apply { this.message = message }

    fun button(text: String, listener: View.OnClickListener?): DownloadAlertDialog = apply {
        confirmText = text
        confirmListener = listener
    }

    fun showIn(fm: FragmentManager) = show(fm)

    fun show(fm: FragmentManager) {
        // This uses the same tag as DownloadConfirmDialog.
        super.show(fm, "download_confirm")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewTitle.text = title ?: "提示"
        mViewMessage.text = message ?: "请确认"

        mViewConfirm.text = confirmText ?: "确认"
        mViewConfirm.setOnClickListener {
            // The listener runs before dismiss(), so it still sees the dialog's views.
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
        // This runs on every resume, so the 280 dp width, converted to pixels, is applied again
        // each time.
        val width = DimensionUtil.dipToPx(280)
        dialog.window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
