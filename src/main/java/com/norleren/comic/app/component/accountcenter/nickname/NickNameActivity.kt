/*
 * Hosts NickNameFragment in R.id.container under a toolbar that has an up arrow and a nickname
 * title, and reports pause and resume to the analytics agent. The fragment is added with replace
 * on every onCreate, so a recreated activity swaps in a fresh fragment instead of keeping the
 * restored one.
 */
package com.norleren.comic.app.component.accountcenter.nickname

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import com.norleren.comic.R
import com.norleren.comic.app.AppResources
import com.umeng.analytics.MobclickAgent

class NickNameActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: android.content.Context) {
            context.startActivity(android.content.Intent(context, NickNameActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nick_name)
        setSupportActionBar(findViewById(AppResources.Id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setTitle("修改昵称")
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, NickNameFragment())
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // item is nullable here, so the safe call makes a null item fall through to super.
        when (item?.itemId) {
            android.R.id.home -> onBackPressed()
        }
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
