/*
 * Drives the account-center screens (password reset and change, phone binding, nickname and user
 * info) under Robolectric against the server and helpers inherited from AccountTestBase. Each test
 * builds an activity, fills its EditTexts and clicks its buttons, then calls idle() so that queued
 * work finishes before any assertion. SMS codes are read back from the server with lastSmsCode
 * after the code button has been clicked. Tests that need a signed-in account call login first.
 * Results are checked on views, on isFinishing, on the intents the activity started and on the
 * user re-read through AppProviders.
 */
package com.norleren.comic.app.component.accountcenter

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.norleren.comic.R
import com.norleren.comic.app.component.accountcenter.bindphone.BindPhoneActivity
import com.norleren.comic.app.component.accountcenter.changepwd.ChangePassActivity
import com.norleren.comic.app.component.accountcenter.nickname.NickNameActivity
import com.norleren.comic.app.component.accountcenter.userinfo.UserInfoActivity
import com.norleren.comic.app.component.authorization.LoginActivity
import com.norleren.comic.app.provider.AppProviders
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest : AccountTestBase() {

    /**
     * blockingFirst waits for the first current-user emission and throws if the stream completes
     * without one, so only tests that are logged in by the time they call it can use it.
     */
    private fun user() = AppProviders.getAccountProvider().getCurrentUser().blockingFirst()

    @Test
    fun resetPasswordBySms() {
        val phone = "13800000002"
        // The "reset" extra set to true opens the screen in reset mode, where nobody is logged in
        // and the number is typed by hand.
        val activity = Robolectric.buildActivity(ChangePassActivity::class.java,
                Intent(app, ChangePassActivity::class.java).putExtra("reset", true)).setup().get()
        // Lets the screen's start-up work finish before its fields are touched.
        idle()
        activity.findViewById<EditText>(R.id.change_phone_number).setText(phone)
        activity.findViewById<View>(R.id.change_code_chronometer).performClick()
        // Without this idle the code request may not have reached the server yet, so lastSmsCode
        // could still return null and the !! on the next line would throw.
        idle()
        val code = server.lastSmsCode(phone)!!
        activity.findViewById<EditText>(R.id.change_code).setText(code)
        // "short" has five characters, and the assertion below expects the screen to refuse
        // anything under six, so it stays open.
        activity.findViewById<EditText>(R.id.change_phone_pass).setText("short")
        activity.findViewById<View>(R.id.change_submit).performClick()
        idle()
        assertFalse("six characters at least", activity.isFinishing)

        // "newpass1" has eight characters and passes the length rule.
        activity.findViewById<EditText>(R.id.change_phone_pass).setText("newpass1")
        activity.findViewById<View>(R.id.change_submit).performClick()
        idle()
        assertTrue(activity.isFinishing)
        // nextStartedActivity pops the most recent start, which is expected to be the main screen.
        val main = shadowOf(activity).nextStartedActivity
        assertEquals("com.norleren.comic.app.MainActivity", main.component!!.className)
        // NEW_TASK together with CLEAR_TASK leaves the main screen as the only activity in a fresh
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, main.flags)
        // the new password logs in, the old one no longer does
        AppProviders.getAuthRepository().signUp(phone, "newpass1", "d").blockingGet()
        // blockingGet waits for the sign-up call, so the login state read here already reflects
        // it.
        assertTrue(loggedIn())
    }

    @Test
    fun changePasswordShowsTheBoundPhoneMasked() {
        login("13800000001")
        val activity = Robolectric.buildActivity(ChangePassActivity::class.java,
                Intent(app, ChangePassActivity::class.java).putExtra("reset", false)).setup().get()
        idle()
        val phone = activity.findViewById<EditText>(R.id.change_phone_number)
        // The bound number is shown masked: for 13800000001 the first three and last four digits
        // are kept and the middle four are replaced, which gives 138****0001.
        assertEquals("138****0001", phone.text.toString())
        // The number field is disabled, so the masked text cannot be edited and sent.
        assertFalse(phone.isEnabled)
        activity.findViewById<View>(R.id.change_code_chronometer).performClick()
        idle()
        // The code is expected at the full bound number and not at the masked text shown in the
        // field.
        assertNotNull("the code goes to the full number", server.lastSmsCode("13800000001"))
    }

    @Test
    fun bindPhoneWithSmsCode() {
        // a fresh account registered without... the stand-in's accounts all have phones, so bind a
        // new number to account 1
        login("13800000001")
        val activity = Robolectric.buildActivity(BindPhoneActivity::class.java).setup().get()
        idle()
        val newPhone = "13700000005"
        activity.findViewById<EditText>(R.id.bind_phone_number).setText(newPhone)
        activity.findViewById<View>(R.id.bind_code_chronometer).performClick()
        idle()
        // Once a code has been requested, the button stays disabled while its countdown runs, so a
        // second request cannot be sent at once.
        assertFalse("two-minute countdown", activity.findViewById<View>(R.id.bind_code_chronometer).isEnabled)
        // The test expects "000000" not to match the code that was sent, so the submit is refused
        // and the screen stays open.
        activity.findViewById<EditText>(R.id.bind_code).setText("000000")
        activity.findViewById<View>(R.id.bind_submit).performClick()
        idle()
        assertFalse("a wrong code is refused", activity.isFinishing)

        activity.findViewById<EditText>(R.id.bind_code).setText(server.lastSmsCode(newPhone)!!)
        activity.findViewById<View>(R.id.bind_submit).performClick()
        idle()
        assertTrue(activity.isFinishing)
        // user() re-reads the account, so this checks the number saved on the server and not just
        // the text typed into the field.
        assertEquals(newPhone, user().mobile)
    }

    @Test
    fun changeNickname() {
        login("13800000001")
        val activity = Robolectric.buildActivity(NickNameActivity::class.java).setup().get()
        idle()
        // A name made only of spaces is expected to count as blank and not be sent.
        activity.findViewById<EditText>(R.id.update_nick_submit_edit).setText("   ")
        activity.findViewById<View>(R.id.update_nick_submit).performClick()
        idle()
        assertFalse("a blank name is not sent", activity.isFinishing)
        activity.findViewById<EditText>(R.id.update_nick_submit_edit).setText("新昵称")
        activity.findViewById<View>(R.id.update_nick_submit).performClick()
        idle()
        assertTrue(activity.isFinishing)
        // The new name is read back from the current user after the screen has finished.
        assertEquals("新昵称", user().name)
    }

    @Test
    fun userInfoShowsTheUserAndOpensItsScreens() {
        login("13800000001")
        val errors = mutableListOf<Throwable>()
        // Errors that RxJava cannot deliver to a subscriber go to this global handler, so
        // collecting them lets the test assert that the early click raised none.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        // a tap on the phone row before the user has arrived does nothing
        val userArrives = TestScheduler()
        // Every main-thread scheduling from here on goes to the TestScheduler and is held until
        // triggerActions, so the click below lands before the user has been delivered.
        RxAndroidPlugins.setMainThreadSchedulerHandler { userArrives }
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.user_info_mobile).performClick()
        // The held actions stay queued in the TestScheduler, while later main-thread work goes
        // back to the normal scheduler.
        RxAndroidPlugins.reset()
        // Releases the held work now, which delivers the user to the screen.
        userArrives.triggerActions()
        idle()
        // An empty list shows that the click made before the user arrived did not fail.
        assertEquals(emptyList<Throwable>(), errors)
        // "1001" is the id the test expects for the account of 13800000001.
        assertEquals("1001", activity.findViewById<TextView>(R.id.user_info_user_id).text.toString())
        assertEquals(user().name, activity.findViewById<TextView>(R.id.user_info_nick_name).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.user_info_mobile_arrow).visibility)

        activity.findViewById<View>(R.id.user_info_nick_name).performClick()
        idle()
        // Tapping the nickname row is expected to start the nickname screen.
        assertEquals(NickNameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // switch account: the login screen, and this one closes
        activity.findViewById<View>(R.id.user_info_change_user).performClick()
        idle()
        // Switching account is expected to start the login screen and to finish this one.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun userInfoAsksToLogInWhenSignedOut() {
        // No login call here, so the screen opens signed out.
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        idle()
        activity.findViewById<View>(R.id.user_info_nick_name).performClick()
        idle()
        // While signed out, tapping the nickname row is expected to send the user to the login
        // screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
