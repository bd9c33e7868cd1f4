/*
 * Lets the user pick a sign-in route and turns a WeChat authorization into an app login. A WeChat
 * tap sends an SDK auth request. WechatLoginReceiver hands WECHAT_LOGIN broadcasts to
 * onAuthResult, which emits the auth code into the view model's messageSubject, where the onAttach
 * chain runs it through CodeMapper and ResultConsumer. loginState updates reach
 * SignInStateConsumer, which calls finishWithSuccess or showError, each of which dismisses the
 * loading dialog along with onAuthResult's failure branch and onDestroyView.
 */
package com.norleren.comic.app.component.authorization

import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.SingleSource
import android.support.v4.content.LocalBroadcastManager
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotterknife.bindView
import com.norleren.comic.R
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.app.view.LoadingDialog
import com.norleren.comic.login.auth.AuthCodePresenterFactory
import com.norleren.comic.presentation.component.authorization.SocialSignViewModel
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import config.AppConfig
import java.util.concurrent.TimeUnit

/**
 * Sign-in chooser. WeChat goes through the WeChat SDK, phone swaps in AuthorizationFragmentJv, and
 * the QQ entry is hidden in onViewCreated(view, ...).
 */
class SocialSignInFragment : android.support.v4.app.Fragment() {

    /**
     * Lazy, so requireContext() is only called on first access.
     */
    private val mAuthViewModel: SocialSignViewModel by lazy {
        val authRepository = AppProviders.getAuthRepository()
        val installId = AppConfig.getInstallId(requireContext())

        AuthCodePresenterFactory.create(authRepository, installId)
    }

    /**
     * Needs a context, so it is built on first use rather than at construction.
     */
    private val mDialog: LoadingDialog by lazy { LoadingDialog(requireContext()) }

    /**
     * Resolved from the fragment's view on first read, so it is only usable once the view exists;
     * the first read is in onViewCreated.
     */
    private val mQqView: View by bindView(R.id.sign_in_qq)
    private val mTipsView: View by bindView(R.id.sign_in_tips)

    /**
     * Registered when the view is inflated and unregistered in onDestroy().
     */
    private val wechatReceiver = WechatLoginReceiver()

    /**
     * Built on first use with the configured WeChat app id. The same id is passed to registerApp
     * and sent as the auth request's state.
     */
    private val mWxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(requireContext(), AppConfig.wechatAppId(), false)
    }

    /**
     * Setup runs inside apply on the inflated view. wechatReceiver is registered with the local
     * broadcast manager for the WECHAT_LOGIN action only, and registerApp runs only when WeChat is
     * installed.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.sign_in_frag, container, false).apply {
        requireActivity().title = "会员登录"
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            wechatReceiver,
            IntentFilter().apply { addAction("WECHAT_LOGIN") }
        )
        if (mWxApi.isWXAppInstalled) {
            mWxApi.registerApp(AppConfig.wechatAppId())
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Each auth code pushed into messageSubject passes CodeFilter, is mapped by CodeMapper,
        // and ends in ResultConsumer. The disposable joins viewModel.disposables, which onDestroy()
        // clears.
        val viewModel = mAuthViewModel
        val codes = viewModel.messageSubject.asObservable().filter(SocialSignViewModel.CodeFilter)
        val mapper = SocialSignViewModel.CodeMapper(viewModel)
        // flatMapSingle needs a Function returning SingleSource. The unchecked cast lets the
        // mapper pass under Any types, so a mismatched element type would only surface at runtime.
        @Suppress("UNCHECKED_CAST") val singleMapper = mapper as io.reactivex.functions.Function<Any, SingleSource<Any>>
        // Each code's Single is subscribed as codes arrive, and results are merged in the order
        // they complete.
        val disposable = codes.flatMapSingle(singleMapper)
            .doOnNext(SocialSignViewModel.ResultConsumer(viewModel)).subscribe()
        viewModel.disposables.add(disposable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mQqView.visibility = View.GONE
        mTipsView.visibility = View.GONE

        // Touches outside the dialog no longer cancel it; the back key is unaffected.
        mDialog.setCanceledOnTouchOutside(false)
        // QQ登录
        val qqLogin = view.findViewById<View>(R.id.sign_in_qq)
        // throttleFirst without a scheduler times on the computation scheduler, so observeOn
        // brings handling back to the UI thread.
        RxView.clicks(qqLogin).throttleFirst(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Any> { requestQQLogin() })

        // 微信登录
        val wxLogin = view.findViewById<View>(R.id.sign_in_weixin)
        RxView.clicks(wxLogin).throttleFirst(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Any> {
                // Without WeChat only a toast appears, and no dialog is opened.
                if (mWxApi.isWXAppInstalled) {
                    mDialog.setMessage("正在启动微信登录")
                    mDialog.show()
                    // The dialog stays up until onAuthResult's failure branch, showError or
                    // finishWithSuccess dismisses it.
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = AppConfig.wechatAppId()
                    mWxApi.sendReq(req)
                } else {
                    ToastUtils.showToast(requireContext(), "您未安装微信，无法使用微信登录")
                }
            })

        // 手机登录
        val phoneLogin = view.findViewById<View>(R.id.sign_in_phone)
        RxView.clicks(phoneLogin).throttleFirst(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Any> {
                // When fragmentManager is null, the tap does nothing.
                val fragmentManager = fragmentManager
                if (fragmentManager != null) {
                    val phoneLoginTag = "login_phone"
                    fragmentManager.findFragmentByTag(phoneLoginTag)
                    // Hiding instead of replacing keeps this fragment and its view. Because the
                    // transaction is on the back stack, back removes AuthorizationFragmentJv and
                    // shows this fragment again.
                    fragmentManager.beginTransaction()
                        .hide(this@SocialSignInFragment)
                        .add(R.id.container, AuthorizationFragmentJv())
                        .addToBackStack(phoneLoginTag)
                        .commit()
                }
            })

        // Observed on the main thread because SignInStateConsumer dismisses the dialog and may
        // show a Snackbar.
        mAuthViewModel.loginState.asObservable().observeOn(AndroidSchedulers.mainThread())
            .doOnNext(SignInStateConsumer(this)).subscribe()
    }

    /**
     * Dismisses the dialog before the host finishes with RESULT_OK. If activity is null, only the
     * dismiss happens.
     */
    internal fun finishWithSuccess() {
        mDialog.dismiss()
        activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun requestQQLogin() {
        fragmentManager
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("SignIn")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("SignIn")
    }

    internal fun showError(msg: String) {
        mDialog.dismiss()
        // view is null once onDestroyView has run; then only the dialog is dismissed.
        val view = view
        if (null != view) {
            Snackbar.make(view, msg, Snackbar.LENGTH_LONG).setAction("确定", null).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dismissing here keeps the dialog window from outliving the view.
        mDialog.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()

        // View-model subscriptions are dropped only at fragment destroy. The unregister pairs with
        // the registration in onCreateView.
        mAuthViewModel.disposables.clear()

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(wechatReceiver)
    }

    inner class WechatLoginReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // A missing "result" extra counts as false, i.e. RESULT_CANCELED. Passing
            // getRequestCode() makes onAuthResult's REQUEST_CODE check pass for every broadcast.
            val result = intent.getBooleanExtra("result", false)
            onAuthResult(
                this@SocialSignInFragment,
                getRequestCode(),
                if (result) Activity.RESULT_OK else Activity.RESULT_CANCELED,
                intent
            )
        }
    }

    companion object {

        private const val TYPE_PHONE = 1
        private const val REQUEST_CODE = 0x02
        private const val TYPE_QQ = 3
        private const val TYPE_WECHAT = 4

        fun getRequestCode() = REQUEST_CODE

        /**
         * Only RESULT_OK shows the dialog and, when requestCode is REQUEST_CODE (2), emits a code;
         * with any other requestCode the dialog shows and nothing is emitted. Any other resultCode
         * just dismisses the dialog.
         */
        fun onAuthResult(
            fragment: SocialSignInFragment,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ) {
            if (resultCode == Activity.RESULT_OK) {
                fragment.mDialog.setMessage("正在登录")
                fragment.mDialog.show()

                if (requestCode == REQUEST_CODE) {
                    // let { it } returns the value unchanged. A null data or missing "code" extra
                    // makes the elvis emit the literal "no_code", so an OK broadcast without a
                    // code still pushes "no_code" into messageSubject.
                    val authCode = data?.getStringExtra("code")?.let { it } ?: "no_code"
                    fragment.mAuthViewModel.messageSubject.emit(authCode)
                }
            } else {
                fragment.mDialog.dismiss()
            }
        }
    }
}
