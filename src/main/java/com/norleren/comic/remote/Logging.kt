package com.norleren.comic.remote

import okhttp3.logging.HttpLoggingInterceptor

/** Logger handed to the HTTP logging interceptor. */
object Logging {
    /**
     * Passed to the logging interceptor in ApiProvider, whose level stays NONE there.
     */
    internal object ConsoleLogger : HttpLoggingInterceptor.Logger {
        // Log lines are discarded.
        override fun log(message: String) {}
    }
}
