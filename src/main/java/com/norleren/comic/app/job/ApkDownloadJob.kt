package com.norleren.comic.app.job

import c.aa
import c.x
import com.evernote.android.job.Job
import com.tencent.mm.opensdk.utils.Log
import com.umeng.analytics.MobclickAgent
import elritix.io.component.util.HashUtils
import java.io.File
import java.io.FileOutputStream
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

        val client = x.a_2()
            .b(0L, TimeUnit.SECONDS)
            .a(0L, TimeUnit.SECONDS)
            .a()
        val request = aa.a_2()
            .a()
            .a(url!!)
            .b()
        try {
            val response = client.a(request).a()

            if (response.a()) {
                val body = response.b()

                val iStream: InputStream? = body?.c()

                val apkFile = File(this.context.externalCacheDir, url.hashCode().toString() + ".apk")
                val fos = FileOutputStream(apkFile)

                val buf = ByteArray(4096)
                if (iStream != null) {
                    while (true) {
                        val ch = iStream.read(buf)
                        if (ch == -1) break
                        fos.write(buf, 0, ch)
                    }
                    iStream.close()
                    fos.close()

                    if (!hash.isNullOrBlank() &&
                        HashUtils.hash(apkFile.inputStream(), HashUtils.HashAlgorithm.SHA_1) != hash
                    ) {
                        apkFile.delete()
                        return Result.FAILURE
                    } else {
                        Log.d("download", "下载已完成")
                    }
                }
            }

        } catch (e: Exception) {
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
