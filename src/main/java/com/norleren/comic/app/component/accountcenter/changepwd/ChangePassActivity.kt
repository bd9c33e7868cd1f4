/*
 * Drives a password reset form where the user enters a phone number, requests a verification code
 * and then submits that code with a new password. Taps on the submit button and on the countdown
 * chronometer both land in onClick, which checks the fields and forwards the request to a
 * ResetPasswordPresenter. Replies come back on three presenter subjects that onCreate subscribes
 * to on the main thread, feeding a message handler, a result consumer and a phone consumer.
 * onClick relies on onCreate having run, since the presenter and loading dialog are lateinit, and
 * onDestroy clears both the presenter's subscriptions and the activity's own.
 */
package com.norleren.comic.app.component.accountcenter.changepwd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.norleren.comic.R
import com.norleren.comic.app.util.AppUtils
import com.norleren.comic.app.view.LoadingDialog
import com.norleren.comic.app.widget.CountDownChronometer
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.presenter.account.PresenterFactory
import com.norleren.comic.presenter.account.ResetPasswordPresenter
import com.umeng.analytics.MobclickAgent
import elritix.io.component.util.PhoneUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

open class ChangePassActivity : AppCompatActivity(), View.OnClickListener {
    @BindView(R.id.toolbar)
    internal lateinit var mToolbar: Toolbar

    @BindView(R.id.change_phone)
    internal lateinit var mPhone: EditText
    @BindView(R.id.change_password)
    internal lateinit var mPassword: EditText
    @BindView(R.id.change_code)
    internal lateinit var mCode: EditText
    @BindView(R.id.change_code_chronometer)
    internal lateinit var mChronometer: CountDownChronometer
    @BindView(R.id.change_password_toggle)
    internal lateinit var mPasswordToggle: ImageView
    @BindView(R.id.change_submit)
    internal lateinit var mButton: Button

    /**
     * Records which state onPasswordToggle last set; false means the next toggle removes the mask
     * and shows the text.
     */
    private var passwordVisible: Boolean = false
    private lateinit var presenter: ResetPasswordPresenter
    @JvmField var presetPhone: String? = null
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Holds the three subject subscriptions made in onCreate so onDestroy can drop them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Dismisses the loading dialog first, so any presenter message also ends the spinner started
     * on submit; a null message shows an empty snackbar.
     */
    fun showMessage(message: String?) {
        loadingDialog.dismiss()
        Snackbar.make(window.decorView, message.orEmpty(), Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Handles clicks from both the submit button and the code chronometer, so the phone check
     * below applies to each of them.
     */
    override fun onClick(v: View) {
        val phone = mPhone.text.toString()
        // trim with it <= ' ' strips spaces and control characters from both ends before the
        // length check.
        val password = mPassword.text.toString().trim { it <= ' ' }
        val code = mCode.text.toString()
        // The phone is validated only while mPhone is enabled; a disabled field skips this check.
        if (mPhone.isEnabled && !PhoneUtil.isMobileNumber(phone)) {
            AppUtils.hideKeyboard(v)
            showMessage("请正确填写手机号码")
            return
        }
        // A preset phone number takes the place of the typed one
        val thePhone = if (TextUtils.isEmpty(presetPhone)) phone else presetPhone
        when (v.id) {
            R.id.change_submit -> {
                if (TextUtils.isEmpty(code)) {
                    AppUtils.hideKeyboard(v)
                    showMessage("请正确填写手机验证码")
                    return
                }
                // Only the minimum length is enforced here: "abcde" is rejected and "abcdef"
                // passes.
                if (TextUtils.isEmpty(password) || (password.length < 6)) {
                    AppUtils.hideKeyboard(v)
                    showMessage("请填写6-16新密码")
                    return
                }
                // The dialog cannot be cancelled by the user, so it stays up until showMessage
                // dismisses it.
                loadingDialog.show()
                presenter.resetPassword(thePhone!!, password, code)
            }
            R.id.change_code_chronometer -> {
                presenter.requestLoginCode(thePhone!!)
                // Disabling the chronometer blocks repeated code requests until one of its
                // listener callbacks enables it again.
                v.isEnabled = false
                // The countdown target is 120_000 ms, which is two minutes from now.
                mChronometer.time = System.currentTimeMillis() + 120_000
                mChronometer.startCountDown()
            }
            else                         -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.change_pass_act)
        ButterKnife.bind(this)
        // The flag defaults to false when the activity is launched without the extra, which makes
        // the session request below run.
        val isReset = intent.getBooleanExtra(INTENT_RESET_PASSWORD, false)
        mToolbar.title = "重置密码"
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        loadingDialog = LoadingDialog(this)
        loadingDialog.setCancelable(false)
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.message = ""
        mButton.setOnClickListener(this)
        mChronometer.setOnClickListener(this)
        // Both callbacks restore a clickable chronometer showing the request-code label; onTick
        // does this only when the time reads exactly 0.
        mChronometer.setOnChronometerTickListener(object :
                                                      CountDownChronometer.CountDownListener {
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
        presenter = PresenterFactory.createResetPasswordPresenter(AppProviders.getAccountProvider())
        presenter.disposables.clear()
        // A session is requested only outside reset mode.
        if (!isReset) presenter.requestSession()
        // Each subject is observed on the main thread because its handler touches views.
        disposables.add(presenter.messageSubject.asObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showMessage))
        disposables.add(presenter.resultSubject.asObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChangePassResultConsumer(this)))
        disposables.add(presenter.userSubject.asObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChangePassPhoneConsumer(this)))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.disposables.clear()
        disposables.clear()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow acts like back, and the super call still runs for every item.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Switching transformationMethod between the password mask and null hides or reveals the text,
     * and the icon is swapped to match.
     */
    @OnClick(R.id.change_password_toggle)
    fun onPasswordToggle(v: View) {
        if (passwordVisible) {
            mPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            mPasswordToggle.setImageResource(R.drawable.ic_password_invisible)
        } else {
            mPassword.transformationMethod = null
            mPasswordToggle.setImageResource(R.drawable.ic_password_visible)
        }
        passwordVisible = !passwordVisible
    }

    override fun onPause() {
        super.onPause()
        // onPageEnd pairs with onPageStart in onResume under the same PAGE name for analytics page
        // tracking.
        MobclickAgent.onPageEnd(PAGE)
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart(PAGE)
    }

    companion object {
        private val INTENT_RESET_PASSWORD = "reset"
        private val PAGE = "change password"

        /**
         * Launches the activity; passing reset=true skips the session request in onCreate.
         */
        @JvmStatic
        fun start(context: Context, reset: Boolean) {
            val starter = Intent(context, ChangePassActivity::class.java)
            starter.putExtra(INTENT_RESET_PASSWORD, reset)
            context.startActivity(starter)
        }
    }
}
