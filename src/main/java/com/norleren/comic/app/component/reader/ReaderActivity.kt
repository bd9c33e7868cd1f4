/*
 * Hosts the comic reader fragment in the content container. start() packs the book and chapter ids
 * into an intent, and onCreate hands them to ComicReaderFragment.newInstance. Back presses are
 * offered to that fragment first.
 */
package com.norleren.comic.app.component.reader

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class ReaderActivity : AppCompatActivity() {
    override fun onBackPressed() {
        val f = supportFragmentManager.findFragmentById(android.R.id.content)
        // The fragment takes the back press only when it is a ReaderBaseFragment and canHandleBack
        // returns true. Otherwise the default handling runs.
        if (f is ReaderBaseFragment && f.canHandleBack()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the extras, a NAVIGATION route (reader/{book id}) names the book; otherwise the
        // ids fall back to 0.
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ComicReaderFragment.newInstance(
                        intent.getIntExtra(KEY_BOOK, intent.data?.lastPathSegment?.toIntOrNull() ?: 0), intent.getIntExtra(KEY_CHAPTER, 0)
                ))
                .commit()
    }

    companion object {
        private const val KEY_BOOK = "book_id"
        private const val KEY_CHAPTER = "chapter_id"

        @JvmStatic
        fun start(context: Context, bookId: Int, chapterId: Int) {
            val intent = Intent(context, ReaderActivity::class.java)
            intent.putExtra(KEY_BOOK, bookId)
            intent.putExtra(KEY_CHAPTER, chapterId)
            context.startActivity(intent)
        }
    }
}
