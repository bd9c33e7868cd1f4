/*
 * Hosts the ranking screen in one activity. onCreate inflates its layout and then places a new
 * RankingFragment into the window's content container. onResume and onPause report the activity to
 * MobclickAgent analytics.
 */
package com.norleren.comic.app.component.ranking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.norleren.comic.R
import com.umeng.analytics.MobclickAgent

class RankingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ranking)
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, RankingFragment())
            .commit()

    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Callers only need a Context. The explicit intent targets this class and carries no
            // extras.
            context.startActivity(Intent(context, RankingActivity::class.java))
        }
    }
}
