/*
 * Hosts a CommentFragment for one book in the activity's content area. start puts the book in the
 * "book" extra and onCreate reads it back, while the pause and resume hooks report to analytics.
 */
package com.norleren.comic.app.component.comment

import android.os.Bundle
import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import com.norleren.comic.R
import com.norleren.comic.domain.model.Book
import com.umeng.analytics.MobclickAgent

class CommentActivity : AppCompatActivity() {
    companion object {
        /** All comments of the book, with its header and the comment types as tabs. */
        @JvmStatic
        fun start(context: Context, book: Book) {
            context.startActivity(Intent(context, CommentActivity::class.java).putExtra("book", book))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)

        // The cast throws if the extra is missing or is not a Book.
        val book = intent.getSerializableExtra("book") as Book

        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, CommentFragment.newInstance(book))
                .commit()
    }

    override fun onPause() {
        super.onPause()
        // Paired with the onResume call below so each visible session is reported.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
