/*
 * Phone sign-in form whose submit button does one of three things depending on loginMode: check
 * the account, sign up with a password, or bind an account with password, nickname and SMS code.
 * Every request goes through presenter, which is built in onCreate, and each request's disposable
 * joins presenter.disposables. Results come back on presenter's subjects, which onViewCreated
 * subscribes to on the main thread, along with the phone-field and button streams. The SMS
 * countdown button requests a code and then stays disabled until CountDownChronometer reaches
 * zero. Validation errors and presenter messages are shown through showError as an indefinite
 * Snackbar.
 */
package com.norleren.comic.app.component.authorization

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.norleren.comic.R
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.util.AppUtils
import com.norleren.comic.app.view.LoadingDialog
import com.norleren.comic.app.widget.CountDownChronometer
import com.norleren.comic.login.auth.AuthFactory
import com.norleren.comic.login.auth.AuthPresenter
import com.umeng.analytics.MobclickAgent
import config.AppConfig
import java.util.concurrent.TimeUnit
import elritix.io.component.util.PhoneUtil
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class AuthorizationFragmentJv : android.support.v4.app.Fragment() {

    @BindView(R.id.login_phone)
    lateinit var mPhone: EditText
    @BindView(R.id.login_code)
    lateinit var mCode: TextView
    @BindView(R.id.login_password)
    lateinit var mPassword: EditText
    @BindView(R.id.password_toggle)
    lateinit var mPasswordToggle: ImageView
    @BindView(R.id.login_get_password)
    lateinit var mGetPassword: View
    @BindView(R.id.login_submit)
    lateinit var mSubmit: Button
    @BindView(R.id.login_password_area)
    lateinit var mPasswordArea: View
    @BindView(R.id.login_register_area)
    lateinit var mRegisterArea: View
    @BindView(R.id.login_nickname)
    lateinit var mNickname: EditText
    @BindView(R.id.login_sms_timer)
    lateinit var mChronometer: CountDownChronometer

    /**
     * Created in onCreateView, so it cannot be used before the view exists.
     */
    internal lateinit var loadingDialog: LoadingDialog

    /**
     * Starts false and is flipped only by onPasswordToggle. It mirrors whether the password field
     * shows plain text.
     */
    private var passwordVisible: Boolean = false
    private lateinit var presenter: AuthPresenter
    private val disposables = CompositeDisposable()

    @JvmField internal var loginMode = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                   savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.authorization_frag, container, false)
        // Must run before any @BindView field is read; until then those lateinit fields throw.
        ButterKnife.bind(this, view)

        loadingDialog = LoadingDialog(requireContext())
        return view
    }

    /**
     * Clears the password, nickname and code inputs. It resets the chronometer through its started
     * flag and updateRunning, then re-enables the button with its initial label. The phone number
     * is left as typed.
     */
    fun resetForm() {
        mPassword.text.clear()
        mNickname.text.clear()
        mCode.text = ""
        mChronometer.started = false
        mChronometer.updateRunning()
        mChronometer.isEnabled = true
        mChronometer.text = "获取验证码"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both callbacks restore the button: onTick does so once time reads 0, onFinish
        // unconditionally. Either signal from the chronometer therefore re-enables it.
        mChronometer.setOnChronometerTickListener(object : CountDownChronometer.CountDownListener {
            override fun onTick(chronometer: CountDownChronometer) {
                if (chronometer.time == 0L) {
                    chronometer.isEnabled = true
                    chronometer.text = "获取验证码"
                }
            }

            override fun onFinish(chronometer: CountDownChronometer) {
                chronometer.isEnabled = true
                chronometer.text = "获取验证码"
            }
        })

        // Every subscription goes into disposables, which onDestroy() clears together with the presenter's
        // own.
        disposables.add(
            RxTextView.textChanges(mPhone).skip(1L).filter(StateFilter(this))
                .timestamp(TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(PhoneLoginModeConsumer(this))
        )

        // throttleFirst passes the first click and drops any others in the next 300 ms, so a
        // double tap reaches ChangePasswordOpener once.
        disposables.add(
            RxView.clicks(mGetPassword).throttleFirst(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(ChangePasswordOpener(this))
        )

        // Delivered on the main thread because showError touches views.
        disposables.add(
            presenter.messageSubject.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showError(it) }
        )

        disposables.add(
            presenter.registerState.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(
                LoginResultHandler(this)
            )
        )

        disposables.add(
            presenter.smsCodeState.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(
                AuthModeResultHandler(this)
            )
        )
    }

    /**
     * Hides the soft keyboard via mPhone, then shows a Snackbar that stays until dismissed. Its
     * action listener is built from the same snackbar instance.
     */
    fun showError(msg: String) {
        AppUtils.hideKeyboard(mPhone)
        val snackbar = Snackbar.make(mPhone, msg, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction("确定", SnackbarDismissListener(snackbar))
        snackbar.show()
    }

    /**
     * onViewCreated(view, ...) subscribes to presenter's subjects, so presenter must be built here first or
     * the lateinit read throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val authRepository = AppProviders.getAuthRepository()
        val accountProvider = AppProviders.getAccountProvider()
        presenter = AuthFactory.create(authRepository, accountProvider, AppConfig.getInstallId(requireContext()))
    }

    /**
     * onPageStart here pairs with onPageEnd in onPause under the same page name, so Umeng can time
     * the page.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("AuthorizationFragmentJv")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("AuthorizationFragmentJv")
    }

    /**
     * clear() disposes the view subscriptions but keeps the CompositeDisposable usable, so a
     * recreated view can add new ones in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Presenter requests are cleared only when the fragment itself is destroyed, so a request
        // in flight outlives a view recreation.
        presenter.disposables.clear()
        disposables.clear()
    }

    @OnClick(R.id.login_sms_timer)
    fun onChronometer(view: View) {
        val mobile = mPhone.text.toString()
        // Only a number PhoneUtil accepts starts a request and the countdown; anything else only
        // shows an error.
        if (PhoneUtil.isMobileNumber(mobile)) {
            presenter.disposables.add(
                presenter.userCase.requestLoginCode(mobile)
                    .subscribe(presenter.SmsSuccessAction(), presenter.SmsErrorConsumer())
            )

            view.isEnabled = false
            // The target is an absolute wall-clock time. For example, a click at 1,000,000 ms sets
            // 1,120,000, so the countdown runs 120 s.
            val time = 120 * 1000 + System.currentTimeMillis()
            mChronometer.time = time // 2分钟
            mChronometer.startCountDown()

        } else {
            showError("请输入正确手机号码")
        }
    }

    /**
     * A null transformationMethod shows the text as typed. passwordVisible is flipped last, so the
     * branch tests the old state, and the icon set reflects the new one.
     */
    @OnClick(R.id.password_toggle)
    fun onPasswordToggle(view: View) {
        val imgRes: Int
        if (passwordVisible) {
            mPassword.transformationMethod = PasswordTransformationMethod
                .getInstance()
            imgRes = R.drawable.ic_password_invisible
        } else {
            mPassword.transformationMethod = null
            imgRes = R.drawable.ic_password_visible
        }
        mPasswordToggle.setImageResource(imgRes)
        passwordVisible = !passwordVisible
    }


    @OnClick(R.id.login_submit)
    fun onSubmit(view: View) {
        val phoneNum = mPhone.text.toString()

        if (loginMode == -1) {
            if (PhoneUtil.isMobileNumber(phoneNum)) {
                // doOnError only observes the error and passes it on. The empty Consumer in
                // subscribe then handles it, because in RxJava 2 an error with no handler goes to
                // RxJavaPlugins, which by default crashes the app.
                presenter.disposables.add(
                    presenter.postAuthCase.repository.checkAccount(phoneNum)
                        .doOnError(
                            presenter.AuthErrorConsumer(
                            )
                        )
                        .subscribe(
                            presenter.BooleanConsumer(
                            ), Consumer<Throwable> { }
                        )
                )
            } else {
                showError("请正确填写手机号码")
            }
        } else if (loginMode == 1) {
            // trim { it <= ' ' } strips spaces and every lower char code at both ends, e.g. "
            // abc\t" becomes "abc". This branch only requires a non-empty result.
            val password = mPassword.text.toString().trim { it <= ' ' }

            if (TextUtils.isEmpty(password)) {
                showError("请填写密码")
                return
            }

            presenter.disposables.add(
                presenter.postAuthCase.repository.signUp(phoneNum, password, presenter.deviceId)
                    .doOnError(presenter.RegisterErrorConsumer())
                    .subscribe(presenter.LoginSuccessConsumer(), Consumer<Throwable> { })
            )
        } else if (loginMode == 0) {
            val password = mPassword.text.toString().trim { it <= ' ' }
            val nickname = mNickname.text.toString().trim { it <= ' ' }
            val code = mCode.text.toString().trim { it <= ' ' }

            // Length is checked after trimming: "abcde" (5) fails, "abcdef" (6) passes, and 17
            // characters fail.
            if (TextUtils.isEmpty(password) || password.length > 16 || password.length < 6) {
                showError("请填写6-16位的密码")
                return
            }

            // nickname must not start with a digit
            if (TextUtils.isEmpty(nickname) || nickname.matches("^\\d+.*".toRegex())) {
                // matches needs the whole string to fit, and .* accepts any tail, so "7up" is
                // rejected while "up7" passes.
                showError("请正确填写昵称，不能以数字开头")
                return
            }

            if (TextUtils.isEmpty(code)) {
                showError("请填写验证码")
                return
            }

            // All five values go out in one call; errors pass through ErrorConsumer and are then
            // swallowed by the empty Consumer.
            presenter.disposables.add(presenter.postAuthCase.repository
                .bindAccount(phoneNum, password, nickname, code, presenter.deviceId)
                .doOnError(presenter.ErrorConsumer())
                .subscribe(presenter.RegisterSuccessConsumer(), Consumer<Throwable> { }))
        }
    }

    companion object {

        @JvmStatic fun dismissSnackbar(snackbar: Snackbar) {
            snackbar.dismiss()
        }
    }
}
