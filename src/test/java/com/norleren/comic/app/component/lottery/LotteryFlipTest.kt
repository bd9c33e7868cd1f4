/*
 * Checks the daily sign-in card dialog against the account held by AppProviders. A signed-in user
 * opens LotteryFlipFragment on a bare FragmentActivity and taps the third card. The test reads the
 * six coin values, lets the flip and the fade run, and checks the prize text. A second dialog on
 * the same host must be refused by a toast, and the premium read back through a fresh signUp must
 * have grown by exactly the coins under the tapped card.
 */
package com.norleren.comic.app.component.lottery

import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norleren.comic.R
import com.norleren.comic.app.component.accountcenter.AccountTestBase
import com.norleren.comic.app.provider.AppProviders
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LotteryFlipTest : AccountTestBase() {

    /**
     * Reads the current user from the provider's stream; its premium field is the balance compared
     * before and after signing.
     */
    private fun user() = AppProviders.getAccountProvider().getCurrentUser().blockingFirst()

    /** The sign button's dialog (LotteryFlipFragment); a card is picked by tapping it. */
    private fun signByCard(host: FragmentActivity, card: Int): LotteryFlipFragment {
        val dialog = LotteryFlipFragment.newInstance()
        dialog.show(host.supportFragmentManager, LotteryFlipFragment::class.java.simpleName)
        idle()
        val cards = dialog.view!!.findViewById<ViewGroup>(R.id.lottery_flip_parent)
        // card is a child index in the cards container, so 2 taps the third card, whose value the
        // test reads as coins[2].
        cards.getChildAt(card).performClick()
        idle()
        return dialog
    }

    @Test
    fun flippedCardRevealsTheCoinsWonAndSecondSignInTheSameDayIsRefused() {
        login("13800000001")
        val before = user().premium
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The app theme is set on the host before the dialog inflates its views into it.
        host.setTheme(R.style.AppTheme)

        val dialog = signByCard(host, 2)
        val coins = listOf(R.id.lottery_coin_1, R.id.lottery_coin_2, R.id.lottery_coin_3,
                R.id.lottery_coin_4, R.id.lottery_coin_5, R.id.lottery_coin_6)
                .map { dialog.view!!.findViewById<TextView>(it).text.toString().toInt() }
        val won = coins[2]
        // With all six values distinct, coins[2] names exactly one prize, so the text and balance
        // checks below cannot match a different card by chance.
        assertEquals("all six prizes are shown", 6, coins.toSet().size)
        // The cards turn to their coin sides, then the info with the prize fades in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(1f, dialog.view!!.findViewById<View>(R.id.lottery_coin_3).alpha)
        assertEquals(View.VISIBLE, dialog.view!!.findViewById<View>(R.id.lottery_flip_info).visibility)
        assertEquals("恭喜您获得了${won}赠币", dialog.view!!.findViewById<TextView>(R.id.lottery_flip_desc).text.toString())
        dialog.dismiss()
        idle()

        signByCard(host, 0)
        assertEquals("今日您已签到", ShadowToast.getTextOfLatestToast())
        // the server granted the prize once (a fresh login reads the account back)
        val after = AppProviders.getAuthRepository().signUp("13800000001", "123456", "device-1").blockingGet()
        assertEquals(before + won, after.premium)
    }
}
