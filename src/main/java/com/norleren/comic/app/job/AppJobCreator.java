/*
 * Maps job tags to new job instances for the job scheduler; each call returns a fresh job, and an
 * unknown tag yields null, so no job is made for it.
 */
package com.norleren.comic.app.job;

public final class AppJobCreator implements com.evernote.android.job.JobCreator {

    @Override
    public com.evernote.android.job.Job create(String tag) {
        switch (tag) {
            case "bookshelf_sync_job":
                return new BookshelfSyncJob();
            case "bookshelf_push_job":
                return new BookshelfPushJob();
            case "user_info_sync":
                return new UserInfoSyncJob();
            case "package_download":
                return new ApkDownloadJob();
            default:
                return null;
        }
    }
}
