package com.norleren.comic.app.component.comment

import android.os.Bundle
import android.support.v7.app.d_2
import com.norleren.comic.R
import com.norleren.comic.domain.model.Book
import com.umeng.analytics.MobclickAgent

class CommentActivity : d_2() {
    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)

        // Requires a Book under the "book" extra; the non-null cast throws if it is missing.
        val book = intent.getSerializableExtra("book") as Book

        supportFragmentManager.a()
                .b(android.R.id.content, CommentFragment.newInstance(book))
                .c()
    }

    /**
     * Analytics pause and resume are tied to this activity's lifecycle so the two calls stay
     * paired.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
