/*
 * Builds the account-centre screen: it inflates the layout, wires RxBinding click streams on its
 * rows and header to activities, and fills the header and balance views from a User delivered by a
 * presenter. The presenter is created in onAttach, before any view exists, so onViewCreated, the
 * click handlers and the visibility hint can all use it. onViewCreated subscribes to the
 * presenter's result subject on the main thread, and each result flips the screen from its
 * logged-out layout to the logged-in one. Fragment-owned subscriptions are cleared in
 * onDestroyView, presenter-owned ones in onDetach.
 */
package com.norleren.comic.app.component.accountcenter

import io.reactivex.functions.Consumer
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.norleren.comic.R
import com.norleren.comic.app.R.id as Id
import com.norleren.comic.app.component.accountcenter.bindphone.BindPhoneActivity
import com.norleren.comic.app.component.accountcenter.changepwd.ChangePassActivity
import com.norleren.comic.app.component.accountcenter.record.payment.PaymentActivity
import com.norleren.comic.app.component.accountcenter.record.subscribe.SubscribeRecordActivity
import com.norleren.comic.app.component.accountcenter.userinfo.UserInfoActivity
import com.norleren.comic.app.component.authorization.LoginActivity
import com.norleren.comic.app.component.lottery.LotteryActivity
import com.norleren.comic.app.component.payment.PayActivity
import com.norleren.comic.app.component.readlog.ReadLogActivity
import com.norleren.comic.app.component.setting.FeedbackActivity
import com.norleren.comic.app.component.setting.SettingActivity
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.job.JobScheduler
import com.norleren.comic.app.util.DateUtils2
import com.norleren.comic.app.widget.IconTextView
import com.norleren.comic.domain.model.User
import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.presenter.account.PresenterFactory
import com.norleren.comic.presenter.account.UserInfoPresenter
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.math.abs
import elritix.io.component.graphic.GlideWith
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class AccountCenterFragment : Fragment() {
  /**
   * Assigned in onAttach; every later method reads it, and setUserVisibleHint checks isInitialized
   * because the hint can arrive before attach.
   */
  private lateinit var viewModel: UserInfoPresenter
  /**
   * Holds the click and result subscriptions for the current view; clear() rather than dispose()
   * keeps it reusable when the view is created again.
   */
  private val disposables = CompositeDisposable()
  /**
   * Set only by setUpUser; onPasswordChangeClick checks isInitialized before reading mobile, since
   * no result may have arrived yet.
   */
  lateinit var user: User

  companion object {
    @JvmStatic
    fun newInstance() = AccountCenterFragment()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(
      R.layout.account_center_frag, container, false
    )
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // Created here rather than in onViewCreated so the fetch below starts as early as possible and
    // the presenter exists before any view code runs.
    viewModel =
      PresenterFactory.create(AppProviders.accountProvider as AccountRepository)

    viewModel.fetchUserInfo()
    JobScheduler.scheduleUserInfoSync()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Starts in the logged-out layout; only setUpUser switches to the logged-in panels, so a
    // screen that never receives a user stays logged out.
    setLoggedInViews(false)
    // Shrink the avatar as the app bar collapses
    view.findViewById<AppBarLayout>(Id.appbar_layout)
      .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        view.findViewById<CircleImageView>(Id.account_center_header_avatar).scaleX =
          1 - abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
        // Scale falls linearly with collapse: offset 0 gives 1.0, and with totalScrollRange 200 an
        // offset of -50 gives 1 - 50/200 = 0.75, reaching 0 when fully collapsed.
        view.findViewById<CircleImageView>(Id.account_center_header_avatar).scaleY =
          1 - abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
      })
    val disposablePay =
      RxView.clicks(view.findViewById<RelativeLayout>(Id.account_center_pay)).subscribe(Consumer<Any> {
        runIfLoggedIn {
          PayActivity.start(requireContext())
        }
      })
    disposables.add(disposablePay)

    val disposableSign =
      RxView.clicks(view.findViewById<RelativeLayout>(Id.account_center_sign)).subscribe(Consumer<Any> {
        runIfLoggedIn {
          LotteryActivity.start(requireContext())
        }
      })
    disposables.add(disposableSign)

    val disposableAvatar = RxView.clicks(view.findViewById<CircleImageView>(Id.account_center_header_avatar))
      .subscribe(Consumer<Any> {
        runIfLoggedIn {
          UserInfoActivity.start(requireContext())
        }
      })
    disposables.add(disposableAvatar)

    val disposableFeedback =
      RxView.clicks(view.findViewById<IconTextView>(Id.account_center_feedback)).subscribe(Consumer<Any> {
        // Feedback opens without the login gate, as does the read log below.
        FeedbackActivity.start(requireContext())
      })
    disposables.add(disposableFeedback)

    val disposableUserInfo =
      RxView.clicks(view.findViewById<IconTextView>(Id.account_center_user_info)).subscribe(Consumer<Any> {
        runIfLoggedIn { UserInfoActivity.start(requireContext()) }
      })
    disposables.add(disposableUserInfo)

    val disposableLogin =
      RxView.clicks(view.findViewById<Button>(Id.account_center_login)).subscribe(Consumer<Any> {
        // Both branches of runIfLoggedIn end in LoginActivity here, so this button opens login
        // whether or not the session is checked in.
        runIfLoggedIn {
          LoginActivity.start(requireContext())
        }
      })
    disposables.add(disposableLogin)

    val disposableViewLog =
      RxView.clicks(view.findViewById<IconTextView>(Id.account_center_pay_log)).subscribe(Consumer<Any> {
        runIfLoggedIn {
          PaymentActivity.start(requireContext())
        }
      })
    disposables.add(disposableViewLog)

    val disposableChangePsw =
      RxView.clicks(view.findViewById<IconTextView>(Id.account_center_password_change))
        .subscribe(Consumer<Any> { onPasswordChangeClick() })
    disposables.add(disposableChangePsw)

    val disposableReadLog =
        RxView.clicks(view.findViewById<IconTextView>(Id.account_center_read_log)).subscribe(Consumer<Any> {
          ReadLogActivity.start(requireContext())
        })
    disposables.add(disposableReadLog)

    val disposableSubscribeLog =
      RxView.clicks(view.findViewById<IconTextView>(Id.account_center_subscribe_record)).subscribe(Consumer<Any> {
        runIfLoggedIn {
          SubscribeRecordActivity.start(requireContext())
        }
      })
    disposables.add(disposableSubscribeLog)

    view.findViewById<Toolbar>(Id.account_center_toolbar).inflateMenu(R.menu.account_center)

    // Returning true for every item marks all menu clicks as handled, including ids other than
    // settings.
    view.findViewById<Toolbar>(Id.account_center_toolbar).setOnMenuItemClickListener {
      when (it.itemId) {
        R.id.account_center_settings -> {
          SettingActivity.start(requireContext())
          true
        }
        else -> true
      }
    }

    // observeOn the main thread is needed because setUpUser writes to views; the subscription
    // lives in the fragment's own set, so it ends with the view.
    val disposableInfo =
      viewModel.resultSubject.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(this::setUpUser)
    disposables.add(disposableInfo)
  }

  override fun setUserVisibleHint(isVisible: Boolean) {
    super.setUserVisibleHint(isVisible)
    if (isVisible && ::viewModel.isInitialized) {
      // Both callbacks are empty, so the balance result and any error are ignored here; the
      // subscription is tied to the presenter's set, which onDetach clears.
      val disposableWallet = viewModel.user.getBalance().subscribe({ }, { })
      viewModel.disposables.add(disposableWallet)
    }
  }

  override fun onDetach() {
    super.onDetach()
    // Clears the presenter's subscriptions, including balance requests added in
    // setUserVisibleHint, when the fragment leaves its context.
    viewModel.disposables.clear()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    disposables.clear()
  }

  /**
   * Relies on view being non-null (view!!), which holds because results are observed only between
   * onViewCreated and onDestroyView.
   */
  private fun setUpUser(user: User) {
    this.user = user
    setLoggedInViews(true)
    GlideWith.with(requireContext()).load(user.avatar)
      .apply(com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.img_user).error(R.drawable.img_user).centerCrop().dontAnimate())
      .into(view!!.findViewById<CircleImageView>(Id.account_center_header_avatar))
    view!!.findViewById<TextView>(Id.account_center_header_nick).text =
      if (user.name.isEmpty()) "书友" else user.name
    view!!.findViewById<TextView>(Id.account_center_header_id).text =
      String.format("ID: %d", user.id)
    view!!.findViewById<TextView>(Id.account_center_coin).text = user.coin.toString()
    view!!.findViewById<TextView>(Id.account_center_premium).text = user.premium.toString()
    view!!.findViewById<TextView>(Id.account_center_sign_msg).text =
      if (user.checkedIn) "今日已签到" else "签到"
    // The VIP badge hides when the expiry date, parsed with pattern yyyy-MM-dd, lies before now,
    // and shows otherwise.
    if (DateUtils2.isBeforeNow(user.vipExpiredDate, "yyyy-MM-dd")) {
      view!!.findViewById<ImageView>(Id.account_center_vip).visibility = View.GONE
    } else {
      view!!.findViewById<ImageView>(Id.account_center_vip).visibility = View.VISIBLE
    }
  }

  /**
   * Login state comes from the presenter's user.isCheckedIn(), not from the user field, so gating
   * works before any result arrives; otherwise the login screen opens instead of the action.
   */
  private fun runIfLoggedIn(runnable: () -> Unit) {
    if (viewModel.user.isCheckedIn()) {
      runnable.invoke()
    } else {
      LoginActivity.start(requireContext())
    }
  }

  /**
   * The logged-out panel is always the inverse of the cost view and detail scroll view, so exactly
   * one side is visible.
   */
  private fun setLoggedInViews(isLoggedIn: Boolean) {
    view!!.findViewById<ConstraintLayout>(Id.account_center_logout).visibility =
      if (isLoggedIn) View.GONE else View.VISIBLE
    view!!.findViewById<ConstraintLayout>(Id.account_center_cost_view).visibility =
      if (isLoggedIn) View.VISIBLE else View.GONE
    view!!.findViewById<NestedScrollView>(Id.account_center_detail).visibility =
      if (isLoggedIn) View.VISIBLE else View.GONE
  }

  /**
   * Checks run in order: not checked in goes to login; no loaded user returns silently; an empty
   * mobile asks to bind a phone first; otherwise the password screen opens with false.
   */
  private fun onPasswordChangeClick() {
    if (!viewModel.user.isCheckedIn()) {
      LoginActivity.start(requireContext())
      return
    }
    if (!::user.isInitialized) {
      return
    }
    if (user.mobile.isEmpty()) {
      val alert = AlertDialog.Builder(requireContext())
        .setTitle("提示")
        .setMessage("绑定手机后才能设置密码，您当前未绑定手机，是否前往绑定？")
        .setPositiveButton("前往绑定") { _, _ ->
          BindPhoneActivity.start(requireContext())
        }
        .setNegativeButton("取消", null)
        .create()
      alert.show()
    } else {
      ChangePassActivity.start(requireContext(), false)
    }
  }
}
