/*
 * Hosts UserInfoFragment full-screen under a toolbar whose up arrow acts as back. onCreate
 * installs the toolbar, blanks its title and puts the fragment into R.id.container. onResume and
 * onPause report the screen to Umeng analytics.
 */
package com.norleren.comic.app.component.accountcenter.userinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.norleren.comic.R
import com.norleren.comic.app.AppResources
import com.umeng.analytics.MobclickAgent

class UserInfoActivity : AppCompatActivity() {

    companion object {
        /**
         * JvmStatic lets Java callers write UserInfoActivity.start(context) without going through
         * Companion.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UserInfoActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        setSupportActionBar(findViewById<Toolbar>(AppResources.Id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setTitle("")
        }
        // Runs on every onCreate, including after recreation, so a fragment restored into the
        // container is replaced by a new UserInfoFragment.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, UserInfoFragment())
        }.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // The up arrow still falls through to super, and super's result is what gets returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
