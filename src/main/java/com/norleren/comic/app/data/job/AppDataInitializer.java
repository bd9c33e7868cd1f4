package com.norleren.comic.app.data.job;

import com.norleren.comic.app.job.JobScheduler;

/**
 * Data jobs of the app's start: brings the user's info and bookshelf up to date with the server
 * (each job does nothing while nobody is logged in).
 */
public final class AppDataInitializer {

    private AppDataInitializer() {
    }

    public static void init() {
        JobScheduler.scheduleUserInfoSync();
        JobScheduler.scheduleBookshelfSync();
    }
}
