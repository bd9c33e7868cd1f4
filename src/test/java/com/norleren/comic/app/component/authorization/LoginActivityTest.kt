/*
 * Walks LoginActivity's phone sign-in: the chooser screen, then the AuthorizationFragmentJv form,
 * which first asks only for a number. On submit it switches to password login (loginMode 1) for a
 * known number or to registration (loginMode 0) for an unknown one. Registration needs an SMS code
 * read from the server, a password and a nickname. The helpers type into fields and click with an
 * idle after each click, so the form's state can be checked between steps. The last tests check
 * the forgot-password intent and a WeChat result delivered to the open chooser.
 */
package com.norleren.comic.app.component.authorization

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.norleren.comic.R
import com.norleren.comic.app.component.accountcenter.AccountTestBase
import com.norleren.comic.app.component.accountcenter.changepwd.ChangePassActivity
import com.norleren.comic.app.provider.AppProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : AccountTestBase() {

    /** LoginActivity shows the chooser; "phone" swaps in the phone form (QQ stays hidden). */
    private fun openPhoneForm(): Pair<LoginActivity, AuthorizationFragmentJv> {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.sign_in_qq).visibility)
        activity.findViewById<View>(R.id.sign_in_phone).performClick()
        idle()
        val form = activity.supportFragmentManager.fragments.filterIsInstance<AuthorizationFragmentJv>().single()
        return activity to form
    }

    private fun click(activity: LoginActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun type(activity: LoginActivity, id: Int, text: String) {
        // No idle is needed, because setText takes effect at once; only clicks start asynchronous
        // work.
        activity.findViewById<EditText>(id).setText(text)
    }

    @Test
    fun loginWithPassword() {
        val (activity, form) = openPhoneForm()
        // The form first asks for the number alone.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.authorization_password_area).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.authorization_register_area).visibility)
        assertEquals("继续", activity.findViewById<TextView>(R.id.authorization_submit).text.toString())
        type(activity, R.id.authorization_phone, "13800000001")
        click(activity, R.id.authorization_submit)
        // 13800000001 is expected to be known to the server, so the form switches to password
        // login.
        assertEquals("a known number switches to the password form", 1, form.loginMode)
        assertEquals("登录", activity.findViewById<TextView>(R.id.authorization_submit).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.authorization_password_area).visibility)
        // In password mode the SMS code field is not shown.
        assertFalse("no SMS code to log in", activity.findViewById<View>(R.id.authorization_code).isShown)

        // "123456" is the password the test expects this account to have.
        type(activity, R.id.authorization_password, "123456")
        click(activity, R.id.authorization_submit)
        assertTrue(loggedIn())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wrongPasswordKeepsTheForm() {
        val (activity, form) = openPhoneForm()
        type(activity, R.id.authorization_phone, "13800000001")
        click(activity, R.id.authorization_submit)
        type(activity, R.id.authorization_password, "wrong!")
        click(activity, R.id.authorization_submit)
        // A wrong password leaves the user signed out, keeps the screen open and keeps the form in
        // password mode.
        assertFalse(loggedIn())
        assertFalse(activity.isFinishing)
        assertEquals(1, form.loginMode)
    }

    @Test
    fun registerWithSmsCode() {
        val phone = "13900000077"
        val (activity, form) = openPhoneForm()
        type(activity, R.id.authorization_phone, phone)
        click(activity, R.id.authorization_submit)
        // A number the server does not know switches the form to registration.
        assertEquals("an unknown number switches to registration", 0, form.loginMode)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.authorization_register_area).visibility)

        click(activity, R.id.countDownChronometer)
        // The click helper already ran idle, so the code request has reached the server and
        // lastSmsCode returns the code.
        val code = server.lastSmsCode(phone)!!
        assertFalse("the code button waits for the countdown", activity.findViewById<View>(R.id.countDownChronometer).isEnabled)

        type(activity, R.id.authorization_password, "secret1")
        // A nickname that starts with a digit is expected to be refused, so nobody gets signed in.
        type(activity, R.id.authorization_nickname, "1abc")
        click(activity, R.id.authorization_submit)
        assertFalse("a nickname may not start with a digit", loggedIn())

        type(activity, R.id.authorization_nickname, "新读者")
        // The code is put in only now, together with a valid nickname, for the submit that should
        // succeed.
        activity.findViewById<TextView>(R.id.authorization_code).text = code
        click(activity, R.id.authorization_submit)
        assertTrue(loggedIn())
        assertTrue(activity.isFinishing)
        val user = AppProviders.getAccountProvider().getCurrentUser().blockingFirst()
        assertEquals("新读者", user.name)
        // The new account is expected to carry both the nickname and the registered number.
        assertEquals(phone, user.mobile)
    }

    @Test
    fun forgotPasswordOpensResetScreen() {
        val (activity, _) = openPhoneForm()
        click(activity, R.id.authorization_get_password)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ChangePassActivity::class.java.name, next.component!!.className)
        // The forgot-password link is expected to open ChangePassActivity with "reset" true, the
        // mode AccountScreensTest uses for the SMS reset.
        assertTrue(next.getBooleanExtra("reset", false))
    }

    @Test
    fun wechatAnswerArrivesAsBroadcast() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        // The opensdk's answer activity sends "WECHAT_LOGIN"; the stand-in refuses WeChat codes,
        // so the chooser stays open and nobody is signed in.
        com.norleren.comic.wxapi.WXEntryActivity.sendLoginResult(activity, true, "wx-code")
        idle()
        assertFalse(loggedIn())
        assertFalse(activity.isFinishing)
    }
}
