package com.norleren.comic.app.component.lottery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.norleren.comic.R
import com.umeng.analytics.MobclickAgent

/**
 * The sign-in (lottery) screen: hosts LotteryFragment in R.id.container. Opened from the "me" tab
 * and by the navigation link elritix://navigator/lottery (manifest).
 */
class LotteryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lottery)
        // LotteryFragment brings its own toolbar (title and back arrow); the host's stays hidden.
        findViewById<android.view.View>(R.id.toolbar).visibility = android.view.View.GONE
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, LotteryFragment.newInstance())
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LotteryActivity::class.java))
        }
    }
}
