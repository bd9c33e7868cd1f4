/*
 * Downloads an APK from the url extra into the external cache directory. When a hash extra is
 * given, it checks the file's SHA-1 against that hash. A missing url or a hash mismatch fails the
 * job outright. HTTP errors and other exceptions are rescheduled until the failure count reaches
 * 3, and then the error is reported.
 */
package com.norleren.comic.app.job

import okhttp3.OkHttpClient
import okhttp3.Request
import com.evernote.android.job.Job
import com.tencent.mm.opensdk.utils.Log
import com.umeng.analytics.MobclickAgent
import elritix.io.component.util.HashUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

class ApkDownloadJob : Job() {

    override fun onRunJob(params: Params): Result {
        val url = params.extras.getString("url", "")
        val hash = params.extras.getString("hash", "")

        Log.d("download", "start download")

        if (url.isNullOrBlank()) {
            MobclickAgent.reportError(context, "download new apk, the url is null or empty")
            return Result.FAILURE
        }

        // In OkHttp, zero read and connect timeouts turn those limits off, so a slow download is
        // not cut off.
        val client = OkHttpClient.Builder()
            .readTimeout(0L, TimeUnit.SECONDS)
            .connectTimeout(0L, TimeUnit.SECONDS)
            .build()
        val request = Request.Builder()
            .get()
            .url(url!!)
            .build()
        try {
            client.newCall(request).execute().use { response ->

            if (response.isSuccessful) {
                val body = response.body()

                val iStream: InputStream? = body?.byteStream()

                // The file name comes from the url's hashCode, so the same url always writes to
                // the same file; the name can start with a minus sign, e.g. -12345.apk.
                val apkFile = File(this.context.externalCacheDir, url.hashCode().toString() + ".apk")
                val fos = FileOutputStream(apkFile)
                try {
                val buf = ByteArray(4096)
                if (iStream != null) {
                    while (true) {
                        val ch = iStream.read(buf)
                        if (ch == -1) break
                        fos.write(buf, 0, ch)
                    }
                    iStream.close()
                    fos.close()

                    // A blank hash skips the check; a mismatch deletes the file and returns
                    // FAILURE without another try.
                    if (!hash.isNullOrBlank() &&
                        HashUtils.hash(apkFile.inputStream(), HashUtils.HashAlgorithm.SHA_1) != hash
                    ) {
                        apkFile.delete()
                        return Result.FAILURE
                    } else {
                        Log.d("download", "下载已完成")
                    }
                }
                } finally {
                    fos.close()
                }
            } else {
                // Thrown so that a non-success status goes through the same retry logic as network
                // errors below.
                throw IOException("download failed with status " + response.code())
            }
            }

        } catch (e: Exception) {
            // Any failureCount other than 3 returns RESCHEDULE; at exactly 3 the error is reported
            // and the job gives up.
            if (params.failureCount != 3) return Result.RESCHEDULE
            else {
                MobclickAgent.reportError(context, e)
                return Result.FAILURE
            }
        }

        return Result.SUCCESS
    }

    companion object
}
