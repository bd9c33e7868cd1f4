/*
 * Lets the user submit a new nickname and reacts to the outcome. Each click on the submit button
 * is mapped to the current contents of the edit field. A blank value raises a toast and is
 * filtered out, and any other value goes to the presenter's updateNickName. Separately, the
 * presenter's user stream is observed on the main thread: on success it toasts and finishes the
 * host activity, and on error it toasts the message. The presenter is built in onCreate, so it
 * already exists when onViewCreated subscribes to it.
 */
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import com.norleren.comic.domain.model.User

class NickNameFragment : Fragment() {

    /**
     * Assigned in onCreate and lateinit, so it must not be read before then.
     */
    lateinit var mViewModel: ChangePasswordPresenter
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.nick_name_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // doOnNext toasts before filter drops the value, so a blank entry still gets feedback but
        // never reaches the presenter.
        disposables.add(RxView.clicks(update_nick_submit)
            .map(SubmitTextMapper(this))
            .doOnNext(BlankNameToaster(this))
            .filter(NotBlankPredicate)
            .subscribe(NickNameSubmitter(this)))

        val stateSubscription = mViewModel.observerUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StateConsumer(this))
        disposables.add(stateSubscription)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = PresenterFactory.createChangePasswordPresenter(AppProviders.getAccountProvider())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenter's subscriptions and then the fragment's own, both of them only when
        // the fragment is destroyed.
        mViewModel.disposables.clear()
        disposables.clear()
    }

    /**
     * Ignores the click event itself and returns the edit field's text as it is at the moment of
     * the click.
     */
    private class SubmitTextMapper(private val fragment: NickNameFragment) : Function<Any, String> {
        override fun apply(it: Any): String {
            val text = fragment.update_nick_submit_edit
            return text.text.toString()
        }
    }

    private class BlankNameToaster(private val fragment: NickNameFragment) : Consumer<String> {
        override fun accept(it: String) {
            // isBlank is true for empty or whitespace-only text, so "  " raises the toast just as
            // "" does.
            if (it.isBlank()) {
                ToastUtils.showToast(fragment.requireContext(), "请输入昵称")
            }
        }
    }

    /**
     * Holds no state, so a single object instance can serve as the filter.
     */
    private object NotBlankPredicate : Predicate<String> {
        override fun test(it: String): Boolean {
            return !it.isBlank()
        }
    }

    private class NickNameSubmitter(private val fragment: NickNameFragment) : Consumer<String> {
        override fun accept(it: String) {
            fragment.mViewModel.updateNickName(it)
        }
    }

    private class StateConsumer(private val fragment: NickNameFragment) : Consumer<ViewState<User>> {
        override fun accept(state: ViewState<User>) {
            handleUpdateState(fragment, state)
        }
    }

    companion object {
        /**
         * Only SUCCESS and ERROR are acted on, and every other LoadState is ignored; an ERROR with
         * a null message shows nothing.
         */
        private fun handleUpdateState(fragment: NickNameFragment, state: ViewState<User>) {
            when (state.state) {
                LoadState.SUCCESS -> {
                    ToastUtils.showToast(fragment.requireContext(), "修改成功")
                    fragment.activity?.finish()
                }
                LoadState.ERROR -> {
                    state.message?.let {
                        ToastUtils.showToast(fragment.requireContext(), it)
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }
    }
}
