package com.norleren.comic.app.component.accountcenter.nickname

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norleren.comic.R
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.presenter.account.ChangePasswordPresenter
import com.norleren.comic.presenter.account.PresenterFactory
import com.norleren.comic.rx.LoadState
import com.norleren.comic.rx.ViewState
import kotlinx.android.synthetic.main.nick_name_frag.*

class NickNameFragment : Fragment() {

    lateinit var mViewModel: ChangePasswordPresenter
    private val disposables = a.a.b.a_2()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.nick_name_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Blank submissions get a toast from BlankNameToaster and are rejected by
        // NotBlankPredicate. Only non-blank text reaches NickNameSubmitter.
        com.b.a.c.a_2.a(update_nick_submit)
            .d(SubmitTextMapper(this))
            .b(BlankNameToaster(this))
            .a(NotBlankPredicate)
            .c(NickNameSubmitter(this))

        val stateSubscription = mViewModel.observerUser()
            .a(a.a.a.b.a_2.a())
            .c(StateConsumer(this))
        // Kept so it is released together with the presenter's own disposables.
        disposables.a(stateSubscription)

    }

    override fun b(savedInstanceState: Bundle?) {
        super.b(savedInstanceState)
        // mViewModel is lateinit and onViewCreated reads it, so this must run first or
        // UninitializedPropertyAccessException is thrown.
        mViewModel = PresenterFactory.createChangePasswordPresenter(AppProviders.getAccountProvider())
    }

    override fun g() {
        super.g()
        mViewModel.disposables.c()
        disposables.c()
    }

    private class SubmitTextMapper(private val fragment: NickNameFragment) : a.a.d.f<Any, String> {
        override fun a(it: Any): String {
            // Reads the edit text when the event arrives; the incoming item itself is ignored.
            val text = fragment.update_nick_submit_edit
            return text.text.toString()
        }
    }

    private class BlankNameToaster(private val fragment: NickNameFragment) : a.a.d.e_2<String> {
        override fun a(it: String) {
            // isBlank also counts whitespace-only input, so "   " shows the toast.
            if (it.isBlank()) {
                ToastUtils.showToast(fragment.k(), "请输入昵称")
            }
        }
    }

    private object NotBlankPredicate : a.a.d.h<String> {
        override fun a_(it: String): Boolean {
            // This uses the same blank test as BlankNameToaster, so every input that is toasted is
            // also dropped.
            return !it.isBlank()
        }
    }

    private class NickNameSubmitter(private val fragment: NickNameFragment) : a.a.d.e_2<String> {
        override fun a(it: String) {
            fragment.mViewModel.updateNickName(it)
        }
    }

    private class StateConsumer(private val fragment: NickNameFragment) : a.a.d.e_2<ViewState> {
        override fun a(state: ViewState) {
            handleUpdateState(fragment, state)
        }
    }

    companion object {
        private fun handleUpdateState(fragment: NickNameFragment, state: ViewState) {
            when (state.state) {
                LoadState.SUCCESS -> {
                    ToastUtils.showToast(fragment.k(), "修改成功")
                    fragment.l()?.finish()
                }
                LoadState.ERROR -> {
                    // An error without a message shows nothing. States other than SUCCESS and
                    // ERROR are ignored.
                    state.message?.let {
                        ToastUtils.showToast(fragment.k(), it)
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }
    }
}
