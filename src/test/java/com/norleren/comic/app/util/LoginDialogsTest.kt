/*
 * Shows the login-needed dialog on a bare FragmentActivity and presses its buttons. Each test
 * checks the next started intent through Robolectric's activity shadow and that the dialog has
 * closed. host sets up the activity and then applies the app theme. The first two tests open the
 * dialog through LoginDialogs.showLoginDialog and find it with ShadowDialog.getLatestDialog. The
 * last test builds a CommonHintDialog by hand, with a LoginActivityClickListener bound to a
 * fragment.
 */
package com.norleren.comic.app.util

import android.app.Dialog
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView
import com.norleren.comic.R
import com.norleren.comic.app.component.authorization.LoginActivity
import com.norleren.comic.app.view.CommonHintDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The login-needed dialogs (app-core job 6) open the login screen. */
@RunWith(RobolectricTestRunner::class)
class LoginDialogsTest {

    /**
     * setTheme runs after setup but before any dialog is built from this activity.
     */
    private fun host(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .apply { setTheme(R.style.AppTheme) }

    @Test
    fun loginButtonOpensTheLoginScreenAndCloses() {
        val activity = host()
        LoginDialogs.showLoginDialog(activity)
        // getLatestDialog returns the dialog that showLoginDialog has just shown.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals("该操作需登录后才能继续，是否现在登录/注册？",
                dialog.findViewById<TextView>(R.id.dialog_common_tip_text).text.toString())
        dialog.findViewById<View>(R.id.dialog_common_button_positive).performClick()
        // The positive button starts LoginActivity from the host activity and dismisses the
        // dialog.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun cancelOnlyCloses() {
        val activity = host()
        LoginDialogs.showLoginDialog(activity)
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.dialog_common_button_negative).performClick()
        assertFalse(dialog.isShowing)
        // Cancel starts no activity at all, only dismissing the dialog.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun fragmentFormPassesTheLoginType() {
        val activity = host()
        val fragment = Fragment()
        // The fragment is added with a tag and no container, and committed at once so it is
        // attached before its listener runs.
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        val dialog = CommonHintDialog(activity)
        dialog.setPositiveButton("登录/注册", LoginActivityClickListener(fragment, dialog))
        dialog.show()
        dialog.findViewById<View>(R.id.dialog_common_button_positive).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The fragment-based listener passes login type 2; the -1 default would show up if the
        // extra were missing.
        assertEquals(2, next.getIntExtra(LoginActivity.EXTRA_LOGIN_TYPE, -1))
        assertFalse(dialog.isShowing)
    }
}
