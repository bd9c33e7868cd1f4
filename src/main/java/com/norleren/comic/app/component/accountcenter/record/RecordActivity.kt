/*
 * Hosts one record screen chosen by the integer recordType extra: it sets a matching action-bar
 * title, places the matching fragment in the container and reports pause and resume to the Umeng
 * analytics agent. start only launches the chapter-subscription type, passing bookId on to
 * SubscribeFragment as a fragment argument.
 */
package com.norleren.comic.app.component.accountcenter.record

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.norleren.comic.R
import com.norleren.comic.app.AppResources
import com.norleren.comic.app.component.accountcenter.record.reward.RewardFragment
import com.norleren.comic.app.component.accountcenter.record.subscribe.SubscribeFragment
import com.umeng.analytics.MobclickAgent

class RecordActivity : AppCompatActivity() {

    companion object {

        @JvmStatic
        fun start(context: Context, bookId: String) {
            context.startActivity(Intent(context, RecordActivity::class.java).apply {
                // record type 3: chapter subscription records
                putExtra("recordType", 3)
                putExtra("bookId", bookId)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_subscribe)
        setSupportActionBar(findViewById<Toolbar>(AppResources.Id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)

            // A missing extra reads as -1 and matches no case, so the bar keeps its default title;
            // type 1 gets a title here but no fragment below.
            when (intent.getIntExtra("recordType", -1)) {
                1 -> setTitle("书包记录 ")
                2 -> setTitle("打赏记录 ")
                3 -> setTitle("章节订阅记录 ")
            }
        }

        val transaction = supportFragmentManager.beginTransaction()
        // Type 2 needs no arguments; type 3 forwards bookId, which is null if the extra was
        // absent.
        val fragment: Fragment? = when (intent.getIntExtra("recordType", -1)) {
            2 -> RewardFragment()

            3 -> {
                val frag = SubscribeFragment()
                val bundle = Bundle()
                bundle.putString("bookId", intent.getStringExtra("bookId"))
                frag.arguments = bundle

                frag
            }

            else -> null
        }

        if (fragment != null) {
            transaction.replace(R.id.container, fragment)
        }
        // Committed even when no fragment was chosen, leaving the container empty.
        transaction.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up arrow acts as back, and the superclass result is still returned.
        if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The agent's pause and resume calls are kept paired with the activity's own lifecycle
        // callbacks.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
