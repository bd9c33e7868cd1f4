/*
 * A bottom-anchored dialog collects a comment for a target id and posts it through a view model
 * built from the comment repository. onCreate wires the click and text streams. Submit trims the
 * input, rejects short text with a toast, disables the controls, then calls postComment. The view
 * model's postResult stream re-enables the controls and dispatches each result, dismissing on
 * success. showFor must set the target fields before show(), and detaching clears both disposable
 * sets.
 */
package com.norleren.comic.app.component.bookdetail

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.norleren.comic.R
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.presentation.component.comment.CommentDialogViewModel
import com.norleren.comic.comment.CommentModule
import com.norleren.comic.rx.LoadState
import com.norleren.comic.presentation.data.Resource
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class CommentEditDialog(context: Context) :
    Dialog(context, R.style.Theme_AppCompat_Dialog_Loading_Fullscreen) {
    /**
     * Read when a submit is posted; showFor writes both fields before the dialog is shown.
     */
    private var commentTargetId = 0
    private var commentTargetType = 0

    /**
     * Looked up on every access rather than cached, so it only resolves after setContentView has
     * run in onCreate.
     */
    private val closeButton: View
        get() = findViewById<View>(R.id.comment_edit_close)
    private val submitButton: View
        get() = findViewById<View>(R.id.comment_edit_submit)
    private val inputView: EditText
        get() = findViewById<EditText>(R.id.comment_edit_input)
    private val countView: TextView
        get() = findViewById<TextView>(R.id.comment_edit_count)

    /**
     * Created on first use, which is the postResult subscription near the end of onCreate.
     */
    private val viewModel: CommentDialogViewModel by lazy {
        CommentModule.createCommentPoster(AppProviders.getCommentRepository())
    }
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_comment_edit)
        window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }
        // Neither back nor an outside tap closes the dialog, so it closes through the close button
        // or a successful post.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        RxView.clicks(closeButton).subscribe {
            dismiss()
        }

        // throttleFirst drops taps within 400 ms of an accepted one, so a double tap yields one
        // submit.
        RxView.clicks(submitButton).throttleFirst(400, TimeUnit.MILLISECONDS)
            .map {
                inputView.text.toString().trim()
            }.doOnNext {
                // For example, "  abcd " trims to "abcd", whose length of 4 triggers this toast,
                // and the filter below then drops it.
                if (it.length < 5) ToastUtils.showToast(context, "请输入内容后再提交, 内容不少于5个字")
            }.filter { it.length >= 5 }.doOnNext {
                // Stays disabled until postResult emits.
                submitButton.isEnabled = false
                inputView.isEnabled = false
            }.subscribe {
                viewModel.postComment(commentTargetId, commentTargetType, it)
            }

        // 计数
        RxTextView.afterTextChangeEvents(inputView).doOnNext {
            // For example, 12 characters shows "12/500".
            countView?.text = String.format("%s/500", it.editable()?.length ?: 0)
        }.filter { (it.editable()?.length ?: 0) > 500 }.doOnNext {
            countView?.text = "500/500"
        }.subscribe {
            // At 503 characters this deletes 500..503. The edit fires the stream again at length
            // 500, which passes neither filter, so it stops there.
            it.editable()?.delete(500, it.editable()?.length ?: 500)
        }

        // Observed on the main thread because it touches views. Every emission re-enables the
        // controls, whatever its state.
        disposables.add(viewModel.postResult.asObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext {
            submitButton.isEnabled = true
            inputView.isEnabled = true
        }.subscribe { dispatchResult(it) })
    }

    private fun dispatchResult(result: Resource<String>) {
        // Any other state leaves the dialog unchanged.
        when (result.state) {
            LoadState.ERROR -> {
                ToastUtils.showToast(context, result.message)
            }

            LoadState.SUCCESS -> {
                ToastUtils.showToast(context, result.data)
                dismiss()
            }

            else -> {}
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The view model's subscriptions are cleared as well as the dialog's own.
        viewModel.disposables.clear()
        disposables.clear()
    }

    fun showFor(id: Int) {
        commentTargetId = id
        // This entry point always uses type 0.
        commentTargetType = 0
        show()
    }

    companion object {
        /** Opens the dialog for a comment on the book. */
        @JvmStatic
        fun start(context: Context, bookId: Int) {
            CommentEditDialog(context).showFor(bookId)
        }
    }
}
