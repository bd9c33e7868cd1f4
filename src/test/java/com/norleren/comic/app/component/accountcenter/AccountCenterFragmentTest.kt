/*
 * Opens AccountCenterFragment in a bare FragmentActivity with the app theme and checks what it
 * shows and which screens its entries start, signed in or signed out. AccountTestBase supplies
 * app, login and idle. The job manager is created with AppJobCreator before each test. Signed in,
 * the texts and visibilities follow the profile the server returns for that account; signed out,
 * the logged-out panel takes the place of the details and the pay entry leads to login.
 */
package com.norleren.comic.app.component.accountcenter

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.evernote.android.job.JobManager
import com.norleren.comic.R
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
import com.norleren.comic.app.job.AppJobCreator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The "me" tab (MainPagerAdapter's "user" page), hosted here in a plain activity. */
@RunWith(RobolectricTestRunner::class)
class AccountCenterFragmentTest : AccountTestBase() {

    @Before
    fun jobs() {
        // Set up before the fragment opens, so the job manager exists with the app's job creator
        // for anything the screen schedules.
        JobManager.create(app).addJobCreator(AppJobCreator())
    }

    private fun open(): Pair<FragmentActivity, AccountCenterFragment> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The theme is set on the host before the fragment's views are inflated.
        host.setTheme(R.style.AppTheme)
        val fragment = AccountCenterFragment.newInstance()
        // commitNow adds the fragment synchronously; idle then lets the loaded profile reach the
        // views.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return host to fragment
    }

    private fun opens(host: FragmentActivity, id: Int): String {
        host.findViewById<View>(id).performClick()
        idle()
        // Returns the class the click started; if nothing was started, nextStartedActivity is null
        // and the !! throws.
        return shadowOf(host).nextStartedActivity.component!!.className
    }

    @Test
    fun profileBalancesSignLabelAndVipFromTheServer() {
        login("13800000001")
        val (host, _) = open()
        // The nickname, id and the coin and premium balances all come from the server's profile
        // for the signed-in account.
        assertEquals("漫画读者", host.findViewById<TextView>(R.id.account_center_header_nick).text.toString())
        assertEquals("ID: 1001", host.findViewById<TextView>(R.id.account_center_header_id).text.toString())
        assertEquals("300", host.findViewById<TextView>(R.id.account_center_coin).text.toString())
        assertEquals("50", host.findViewById<TextView>(R.id.account_center_premium).text.toString())
        assertEquals("签到", host.findViewById<TextView>(R.id.account_center_sign_msg).text.toString())
        assertEquals("VIP until 2030-12-31", View.VISIBLE, host.findViewById<View>(R.id.account_center_vip).visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.account_center_logout).visibility)
        // isShown rather than visibility: the login button sits in the logged-out panel, so it is
        // hidden through that parent even when its own visibility is VISIBLE.
        assertFalse("the login button goes with the logged-out panel", host.findViewById<View>(R.id.account_center_login).isShown)
    }

    @Test
    fun entriesOpenTheirScreens() {
        login("13800000001")
        val (host, _) = open()
        assertEquals(PayActivity::class.java.name, opens(host, R.id.account_center_pay))
        assertEquals(LotteryActivity::class.java.name, opens(host, R.id.account_center_sign))
        assertEquals(UserInfoActivity::class.java.name, opens(host, R.id.account_center_user_info))
        // Both the user info entry and the header avatar open UserInfoActivity.
        assertEquals(UserInfoActivity::class.java.name, opens(host, R.id.account_center_header_avatar))
        assertEquals(FeedbackActivity::class.java.name, opens(host, R.id.account_center_feedback))
        assertEquals(PaymentActivity::class.java.name, opens(host, R.id.account_center_pay_log))
        assertEquals(ReadLogActivity::class.java.name, opens(host, R.id.account_center_read_log))
        assertEquals(SubscribeRecordActivity::class.java.name, opens(host, R.id.account_center_subscribe_record))
        assertEquals(ChangePassActivity::class.java.name, opens(host, R.id.account_center_password_change))
        // Settings is a toolbar menu item, so it is triggered through the menu rather than by a
        // view click.
        host.findViewById<Toolbar>(R.id.account_center_toolbar).menu.performIdentifierAction(R.id.account_center_settings, 0)
        assertEquals(SettingActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun signedOutShowsTheLoginPanel() {
        val (host, _) = open()
        // Signed out, the logged-out panel is visible while the detail, cost and VIP areas are
        // gone.
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.account_center_logout).visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.account_center_detail).visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.account_center_cost_view).visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.account_center_vip).visibility)
        assertTrue(host.findViewById<View>(R.id.account_center_login).isShown)
        assertEquals(LoginActivity::class.java.name, opens(host, R.id.account_center_login))
        // Without an account the pay entry leads to LoginActivity instead of PayActivity.
        assertEquals("pay needs a login", LoginActivity::class.java.name, opens(host, R.id.account_center_pay))
    }
}
