package com.norleren.comic.app.component.authorization

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import butterknife.ButterKnife
import butterknife.Unbinder
import com.norleren.comic.R

/**
 * The login screen: a toolbar over R.id.container, which holds the sign-in chooser
 * (SocialSignInFragment); the chooser swaps in the phone form (AuthorizationFragmentJv) itself and
 * finishes this activity with RESULT_OK once a user is signed in.
 */
class LoginActivity : AppCompatActivity() {

    @JvmField
    var mToolbar: Toolbar? = null

    private var unbinder: Unbinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        unbinder = ButterKnife.bind(this)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, SocialSignInFragment())
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        unbinder?.unbind()
        unbinder = null
        super.onDestroy()
    }

    companion object {
        /** Extra naming where the login was asked for (the login dialogs pass 2). */
        const val EXTRA_LOGIN_TYPE = "login_type"

        @JvmStatic
        fun start(context: Context?) = start(context, 0)

        @JvmStatic
        fun start(context: Context?, type: Int) {
            if (context == null) return
            val intent = Intent(context, LoginActivity::class.java)
                .putExtra(EXTRA_LOGIN_TYPE, type)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
