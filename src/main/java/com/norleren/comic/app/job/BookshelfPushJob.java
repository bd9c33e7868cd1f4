/*
 * Job that AppJobCreator builds for the "bookshelf_push_job" tag; its onRunJob returns null.
 */
package com.norleren.comic.app.job;

public final class BookshelfPushJob extends com.evernote.android.job.Job {

    @Override
    protected com.evernote.android.job.Job.Result onRunJob(com.evernote.android.job.Job.Params params) {
        return null;
    }
}
