package com.norleren.comic.app.job;

/**
 * Built by AppJobCreator when it gets the "bookshelf_push_job" tag.
 */
public final class BookshelfPushJob extends com.evernote.android.job.c_2 {

    @Override
    protected com.evernote.android.job.c_2.b_2 a(com.evernote.android.job.c_2.a_2 params) {
        return null;
    }
}
