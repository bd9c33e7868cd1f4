/*
 * Lets a user bind a phone number: the user enters a number, requests a verification code by
 * tapping a countdown chronometer, then submits the number and code. Clicks are checked here and
 * passed to a BindPhonePresenter. The presenter's message and result subjects are observed on the
 * main thread: messages appear as snackbars and results go to BindPhoneResultConsumer. The loading
 * dialog shown on submit is closed by any message. Subscriptions made in onCreate are cleared in
 * onDestroy, along with the presenter's own disposables.
 */
package com.norleren.comic.app.component.accountcenter.bindphone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import butterknife.BindView
import butterknife.ButterKnife
import com.norleren.comic.R
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.util.AppUtils
import com.norleren.comic.app.view.LoadingDialog
import com.norleren.comic.app.widget.CountDownChronometer
import com.norleren.comic.presenter.account.BindPhonePresenter
import com.norleren.comic.presenter.account.PresenterFactory
import com.umeng.analytics.MobclickAgent
import elritix.io.component.util.PhoneUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class BindPhoneActivity : AppCompatActivity(), View.OnClickListener {

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar
    @BindView(R.id.bind_phone_number)
    lateinit var mPhone: EditText
    @BindView(R.id.bind_code)
    lateinit var mCode: EditText
    @BindView(R.id.bind_submit)
    lateinit var mButton: Button
    @BindView(R.id.bind_code_chronometer)
    lateinit var mChronometer: CountDownChronometer

    /**
     * Created in onCreate after the views are bound; onClick and onDestroy both rely on it being
     * set.
     */
    private lateinit var presenter: BindPhonePresenter
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Holds the two subject subscriptions made in onCreate so that onDestroy can drop them.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bind_phone_act)

        ButterKnife.bind(this)

        mToolbar?.title = "绑定手机"
        setSupportActionBar(mToolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // Back and outside touches cannot close this dialog, so it stays up until showMessage
        // dismisses it.
        loadingDialog = LoadingDialog(this)
        loadingDialog.setCancelable(false)
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.message = "正在绑定"

        mButton?.setOnClickListener(this)
        mChronometer?.setOnClickListener(this)
        // Re-enables the chronometer that onClick disabled, so a new code can be requested once
        // the countdown is over.
        mChronometer?.setOnChronometerTickListener(object : CountDownChronometer.CountDownListener {
            override fun onTick(chronometer: CountDownChronometer) {
                if (chronometer.time == 0L) {
                    chronometer.isEnabled = true
                    chronometer.setText("获取验证码")
                }
            }

            override fun onFinish(chronometer: CountDownChronometer) {
                chronometer.isEnabled = true
                chronometer.setText("获取验证码")
            }

        })

        presenter = PresenterFactory
            .createBindPhonePresenter(AppProviders.getAccountProvider())
        disposables.add(
            presenter.messageSubject.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMessage)
        )
        disposables.add(
            presenter.resultSubject.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BindPhoneResultConsumer(this))
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears this activity's subscriptions and the presenter's disposables, so presenter
        // emissions no longer reach this screen.
        disposables.clear()
        presenter.disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Dismisses the loading dialog first, so any message from the presenter also ends the submit
     * state; a null message shows an empty snackbar.
     */
    fun showMessage(message: String?) {
        loadingDialog.dismiss()
        Snackbar.make(window.decorView, message.orEmpty(), Snackbar.LENGTH_SHORT).show()
    }

    override fun onClick(v: View) {
        val phone = mPhone?.text.toString()
        val code = mCode?.text.toString()
        // The phone check runs before the id switch, so an invalid number blocks both submitting
        // and requesting a code.
        if (!PhoneUtil.isPhoneNumber(phone)) {
            AppUtils.hideKeyboard(v)
            showMessage("请正确填写手机号码")
            return
        }
        when (v.id) {
            // 确认绑定
            R.id.bind_submit -> {
                if (TextUtils.isEmpty(code)) {
                    AppUtils.hideKeyboard(v)
                    Snackbar.make(v, "请填写手机验证码", Snackbar.LENGTH_SHORT).show()
                    return
                }
                // The dialog stays visible until the presenter emits a message, which reaches
                // showMessage.
                loadingDialog.show()

                presenter.bindPhone(phone, code)
            }
            // 发送验证码
            R.id.bind_code_chronometer -> {

                presenter.requestCode(phone)
                // Disabled right away so that repeated taps cannot send more code requests until
                // the countdown listener re-enables it.
                v.isEnabled = false
                // The target is two minutes ahead of the wall clock: 2 × 60,000 = 120,000 ms after
                // now.
                mChronometer.time = System.currentTimeMillis() + DateUtils.MINUTE_IN_MILLIS * 2
                mChronometer.startCountDown()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Page end is reported before the session pause, the reverse of the order in onResume, and
        // it uses the same page name so the two calls pair up.
        MobclickAgent.onPageEnd("bind phone")
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart("bind phone")
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BindPhoneActivity::class.java))
        }
    }
}
