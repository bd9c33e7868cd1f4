/*
 * Shows the payment web page in a WebView and connects its JavaScript requests to native payment
 * calls on a PaymentViewModel. The page's "pay" handler picks Alipay, WeChat or the third channel
 * by channel id, and the presenter's streams (loading, token, order, message, error, payResult)
 * are observed on the main thread and passed to consumer objects or back to the page. A local
 * broadcast from WechatPayActivity reports the result. On success it starts a charge query, and
 * the next time loading turns false the finish consumer runs. The lifecycle order matters:
 * onAttach creates the bridge and presenter, onCreateView registers the receiver, onViewCreated
 * wires the WebView and subscriptions, and onDestroyView undoes both.
 */
package com.norleren.comic.app.component.payment

import com.norleren.comic.app.thirdpart.wechat.WechatPayActivity
import io.reactivex.disposables.CompositeDisposable
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import butterknife.BindView
import butterknife.ButterKnife
import com.norleren.comic.R
import com.norleren.comic.app.bridge.JsBridge
import com.norleren.comic.app.bridge.JsBridge2
import com.norleren.comic.app.bridge.UrlRouter
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.app.util.WebViewUtils
import com.norleren.comic.app.view.LoadingDialog
import com.norleren.comic.app.widget.ScrollChildSwipeRefreshLayout
import com.norleren.comic.presentation.payment.PaymentFactory
import com.norleren.comic.presentation.payment.PaymentViewModel
import com.umeng.analytics.MobclickAgent
import config.AppConfig
import java.io.IOException
import org.json.JSONObject
import elritix.io.component.util.ObjectUtil
import elritix.io.component.util.StreamUtil

/**
 * 支付页
 */
class PayFragment : Fragment() {

    companion object {

        /**
         * 支付页
         */
        @JvmStatic
        val payUrl: String get() = AppConfig.baseH5Url() + AppConfig.payPage

        /**
         * Stores the flag under "auto_back", the same key onAttach reads back into autoBack; the
         * Bundle is sized for that single entry.
         */
        @JvmStatic
        fun newInstance(autoBack: Boolean): PayFragment {
            val fragment = PayFragment()
            val bundle = Bundle(1)
            bundle.putBoolean("auto_back", autoBack)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Shared by onPageFinished and onProgressChanged, so one animator drives the bar and is
     * retargeted rather than recreated.
     */
    private var progressAnimator: ObjectAnimator? = null
    /**
     * Created only in onViewCreated; the receiver and the "pay" handler show it, so they depend on
     * the view having been set up.
     */
    lateinit var loadingDialog: LoadingDialog
    private lateinit var jsBridge: JsBridge
    /**
     * Defaults to false and is overwritten in onAttach only when arguments are present.
     */
    @JvmField var autoBack: Boolean = false
    private lateinit var presenter: PaymentViewModel
    /**
     * Cleared in onDestroyView with clear(), which leaves the set usable for a recreated view.
     */
    private val disposables = CompositeDisposable()
    lateinit var mProgressBar: ProgressBar
    lateinit var mWebView: WebView
    lateinit var mRefreshLayout: ScrollChildSwipeRefreshLayout
    /** Set while the balance is queried after a paid answer: the end of that query closes the screen if asked. */
    private var chargeQueried = false

    /**
     * The WebView is destroyed only here, after onDestroyView has already unregistered the
     * receiver and cleared the subscriptions.
     */
    override fun onDestroy() {
        super.onDestroy()
        mWebView.destroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.web_frag, container, false)
        ButterKnife.bind(this, view)

        // 注册广播接收器，用户接收支付结果
        val filter = IntentFilter(WechatPayActivity.ACTION_PAY_RESULT)
        // The receiver is registered here and unregistered in onDestroyView(). The registration must be kept
        // paired with that call.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(payResultReceiver, filter)

        return view
    }

    /**
     * Reads "status" and "message" from the extras; getInt gives 0 for a missing status, so only
     * an explicit 1 counts as success. On success chargeQueried is set before queryChargeResult,
     * so the loading observer sees the flag when that query ends. A broadcast without extras is
     * ignored.
     */
    private val payResultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras
            if (bundle != null) {
                val status = bundle.getInt("status")
                val message = bundle.getString("message")
                if (status == 1) {   //success
                    ToastUtils.showToast(requireContext(), message)
                    loadingDialog.show()
                    chargeQueried = true
                    presenter.queryChargeResult()
                } else {  //failed
                    ToastUtils.showToast(requireContext(), message)
                }
            }

        }
    }

    /**
     * The bridge and presenter are built here, before onCreateView and onViewCreated use them; a
     * new presenter is created on every attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val args = arguments
        if (args != null) {
            autoBack = args.getBoolean("auto_back", false)
        }

        jsBridge = JsBridge(context)
        presenter = PaymentFactory.createPaymentViewModel(
                AppProviders.getPaymentRepository(),
                AppProviders.getAccountProvider()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WebViewUtils.configureWebView(mWebView)
        jsBridge.attach(mWebView)
        mRefreshLayout.setScrollUpChild(mWebView)
        // Each value is turned into text with "" +, so a missing key becomes the text "null"; for
        // example, a call without user_coupon_id passes "null" as the coupon id.
        jsBridge.registerHandler("pay") { params ->
            val channelId = "" + params["channel_id"]
            val payClass = "" + params["type"]
            val orderFee = "" + params["order_fee"]
            val userCouponId = "" + params["user_coupon_id"]

            // The Alipay and WeChat branches set a message and show a dialog that touches outside
            // cannot dismiss. The third channel calls the presenter without showing the dialog.
            // Any other channel id only shows a toast.
            if (ObjectUtil.equalsNullSafe(channelId, AppConfig.channelAlipay())) {
                //支付宝支付
                loadingDialog.message = "即将使用支付宝付款"
                loadingDialog.setCanceledOnTouchOutside(false)
                loadingDialog.show()
                presenter.paymentByAlipay(channelId, payClass, orderFee, userCouponId)

            } else if (ObjectUtil.equalsNullSafe(channelId, AppConfig.channelWechat())) {
                //微信支付
                loadingDialog.message = "即将使用微信付款"
                loadingDialog.setCanceledOnTouchOutside(false)
                loadingDialog.show()
                presenter.paymentByWechat(channelId, payClass, orderFee, userCouponId)

            } else if (ObjectUtil.equalsNullSafe(channelId, AppConfig.channelNowPay())) {
                //一钱充支付
                presenter.paymentByYqc(channelId, payClass, orderFee, userCouponId)

            } else {
                showToast("不受当前版本支持的支付类型")
            }
            null
        }

        // The four values are cast with as String, so a missing or non-text entry throws instead
        // of passing on. The result and the failure go to handlers that hold the page's success or
        // failed callback name.
        jsBridge.registerHandler("interactProxy") { params ->
            val action = params["action"] as String
            val request = params["params"] as String
            val successCallback = params["success"] as String
            val failedCallback = params["failed"] as String
            // This subscription goes into the presenter's disposables, so it is disposed by the
            // presenter.disposables.clear() call in onDestroyView(), not with this fragment's own set.
            presenter.disposables.add(presenter.signInteract(action, request)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(PaymentViewModel.PaymentResultHandler<String>(presenter, successCallback),
                            PaymentViewModel.PaymentFailureHandler<Throwable>(presenter, failedCallback)))
            null
        }


        // The default text stays in place until the "pay" handler overwrites it for Alipay or
        // WeChat; the receiver shows the dialog without resetting the message.
        loadingDialog = LoadingDialog(requireContext())
        loadingDialog.message = "查询充值结果"

        // CookieManager is a process-wide singleton, so this turns off cookies for every WebView
        // in the app. Third-party cookie control exists only from API 21, hence the version check.
        CookieManager.getInstance().setAcceptCookie(false)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, false)
        }
        mWebView.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }

            // After each finished page, the page's "init" function is called with {"version":
            // versionName} through a bridge URL. The bar is then animated from its current value
            // to 100 over 200 ms, for example 60 to 100, and hidden at the end.
            override fun onPageFinished(view: WebView, url: String) {
                // inject version
                val param = android.support.v4.util.ArrayMap<String, Any>()
                param.put("version", AppConfig.versionName)
                val json = JSONObject(param).toString()
                view.loadUrl(JsBridge2.buildUrl("init", json))
                // progress bar
                val from = mProgressBar.progress
                val to = 100
                var animator = progressAnimator
                if (animator != null) {
                    animator.cancel()
                    animator.setIntValues(from, to)
                } else {
                    animator = ObjectAnimator.ofInt(mProgressBar, "progress", from, to)
                    animator.duration = 200
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    progressAnimator = animator
                }
                // Dropping older listeners keeps exactly one hide listener, however many pages
                // finish on the same animator.
                animator.removeAllListeners()
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        mProgressBar.visibility = View.GONE
                    }
                })
                animator.start()
                // Stops the pull-to-refresh spinner once the page has loaded.
                mRefreshLayout.isRefreshing = false
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // On API 21 and later the request overload forwards to the String overload, so
                // both paths go through jsBridge.interceptUrlRequest. A true result stops the
                // WebView from loading the URL itself.
                return shouldOverrideUrlLoading(view, request.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return jsBridge.interceptUrlRequest(url)
            }

            // Host lookup, I/O and timeout errors show the bundled no-network page, and every
            // other code shows the load-failed page. An IOException from reading the asset is only
            // printed, leaving the WebView as it was.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                when (errorCode) {
                    ERROR_HOST_LOOKUP, ERROR_IO, ERROR_TIMEOUT -> try {
                        noNetwork(view)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    else -> try {
                        error404(view)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }
        }
        mWebView.webChromeClient = object : WebChromeClient() {

            // Retargets the shared animator from the current value to the new one, for example 30
            // to 70 over 200 ms.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                val from = mProgressBar.progress
                val to = newProgress
                var animator = progressAnimator
                if (animator != null) {
                    // Clearing listeners before the cancel drops any hide listener left by
                    // onPageFinished, so mid-load progress never hides the bar.
                    animator.removeAllListeners()
                    animator.cancel()
                    animator.setIntValues(from, to)
                } else {
                    animator = ObjectAnimator.ofInt(mProgressBar, "progress", from, to)
                    animator.duration = 200
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    progressAnimator = animator
                }
                animator.start()
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                val activity = activity
                // This returns early when activity is null, so the title is not set.
                if (activity == null) return
                // A title that matches the web URL pattern is not used, so the activity keeps its
                // previous title.
                if (!Patterns.WEB_URL.matcher(title).matches()) {
                    activity.title = title
                }
            }
        }
        // Loads the pay page from companion payUrl; onResume, which follows, reloads it.
        UrlRouter.loadWithUserAgent(mWebView, payUrl)

        // Each pull-to-refresh gesture is passed to PayStartConsumer along with this fragment.
        disposables.add(com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout.refreshes(mRefreshLayout).subscribe(PayStartConsumer(this)))
        //加载状态监听
        disposables.add(presenter.loading.asObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe { isRefreshing ->
            if (!isRefreshing) {
                // Runs each time loading turns false. The flag is cleared before PayFinishConsumer
                // runs, so only the first loading end after a successful payment triggers it.
                mRefreshLayout.isRefreshing = false
                mProgressBar.visibility = View.GONE
                if (chargeQueried) {
                    chargeQueried = false
                    PayFinishConsumer(this).accept(Unit)
                }
            }
        })
        // 以下是非Uri回调操作
        // 支付宝支付
        disposables.add(presenter.mToken.asObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(PayAlipayConsumer(this)))
        // 微信支付
        disposables.add(presenter.mOrder.asObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(PayWechatConsumer(this)))
        // 一钱充
        disposables.add(presenter.mMessage.asObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(PayNowConsumer(this)))
        // The emitted error message is shown as a toast and the loading dialog is closed.
        disposables.add(presenter.errorMessage.asObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(PayUrlConsumer(this)))
        // Each pair's two values become the arguments of jsBridge.sendJsFunctionCall, which calls
        // back into the page on the main thread.
        disposables.add(presenter.payResult.asObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe { pair -> jsBridge.sendJsFunctionCall(pair.first, pair.second) })
    }

    @Throws(IOException::class)
    private fun error404(view: WebView) {
        // Reads the bundled asset as UTF-8 and loads it in place of the failing page, with no base
        // URL.
        view.loadDataWithBaseURL(null, StreamUtil.readUtf8(requireContext().assets.open("loadfailed.html")).toString(), "text/html", "UTF-8", null)
    }

    @Throws(IOException::class)
    private fun noNetwork(view: WebView) {
        // Same as error404 except for the asset, nonetwork.html.
        view.loadDataWithBaseURL(null, StreamUtil.readUtf8(requireContext().assets.open("nonetwork.html")).toString(), "text/html", "utf-8", null)
    }

    /**
     * Undoes the receiver registration from onCreateView and clears both this fragment's and the
     * presenter's subscriptions.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(payResultReceiver)
        disposables.clear()
        presenter.disposables.clear()
    }


    override fun onPause() {
        super.onPause()
        // Paired with onPageStart in onResume, so the analytics page "pay" spans the time the
        // fragment is resumed.
        MobclickAgent.onPageEnd("pay")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("pay")
        // Runs on every resume, including the first one right after onViewCreated, so the pay page
        // is fetched again whenever the fragment comes back to the foreground.
        mWebView.reload()
    }

    /**
     * 向用户显示一个错误的消息
     */
    fun showToast(message: String) {
        // Used by the "pay" handler when the channel is not supported.
        ToastUtils.showToast(requireContext(), message)
    }
}
