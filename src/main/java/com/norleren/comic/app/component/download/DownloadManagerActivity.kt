/*
 * Opens the download manager screen for one book. start puts the book id in the intent, and
 * onCreate reads it back and places DownloadManagerFragment.newInstance(id) in the content view.
 */
package com.norleren.comic.app.component.download

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class DownloadManagerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 0.
        val id = intent.getIntExtra("book_id", 0)
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content,
                        DownloadManagerFragment.newInstance(id))
                .commit()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bookId: Int) {
            val intent = Intent(context, DownloadManagerActivity::class.java)
            // This key must match the one read in onCreate.
            intent.putExtra("book_id", bookId)
            context.startActivity(intent)
        }
    }

}
