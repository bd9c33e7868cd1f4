/*
 * Handles a download-finished broadcast by looking up the finished download through
 * DownloadManager and reading its local URI. It compares the file's SHA-1 with the hash stored
 * under "apk_hash" in the "preference" SharedPreferences. On a match it passes a URI for the file
 * to AppUtils.installApk, wrapping it through FileProvider on Android N and later. A missing local
 * URI, or a file that cannot be opened, ends in a failure toast.
 */
package com.norleren.comic.app.receiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import com.norleren.comic.app.util.AppUtils
import com.norleren.comic.app.util.ObjectUtils
import com.norleren.comic.app.util.ToastUtils
import elritix.io.component.util.HashUtils
import java.io.File
import java.io.FileNotFoundException

/**
 * package:com.norleren.comic.app.receiver
 * file:PackageInstallReceiver
 *
 * 下载完成之后的广播接收器，从 SharedPreferences 拿到 apk_hash，计算下载的 apk 文件的 hash，对比以后，安装 apk；
 * 如果升级失败，toast 提示用户
 */
class PackageInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // -1 is returned when the extra is absent, so broadcasts without a download id are ignored
        // entirely.
        val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        if (downloadId != -1L) {
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downloadFileUri = downloadManager.getUriForDownloadedFile(downloadId)
            val query = DownloadManager.Query()
            val c = downloadManager.query(query.setFilterById(downloadId))
            // An empty cursor and a null column value both collapse to an empty string, which the
            // next check treats as a failed download.
            val uriString = (if (c.moveToFirst()) c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) else "") ?: ""
            c.close()
            if (uriString.isEmpty()) {
                ToastUtils.showToast(context, "魔情小说更新失败，请重试")
                return
            }

            val settings = context.getSharedPreferences("preference", Context.MODE_PRIVATE)
            // The expected hash must have been saved earlier under this key; if it is absent, the
            // default is returned instead.
            val apkHash = settings.getString("apk_hash", "")
            try {
                // 升级包正确
                if (ObjectUtils.equals(HashUtils.hash(context.contentResolver.openInputStream(downloadFileUri), HashUtils.HashAlgorithm.SHA_1), apkHash)) {
                    // From N on, file URIs cannot be shared with other apps, so the local path is
                    // turned into a content URI; the authority string must match a declared
                    // FileProvider.
                    val contentUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val uri = Uri.parse(uriString)
                        FileProvider.getUriForFile(context, "com.norleren.comic.provider", File(uri.path))
                    } else {
                        Uri.parse(uriString)
                    }
                    AppUtils.installApk(context, contentUri)
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                // Only an unopenable download reaches this path; other exception types are not
                // caught here.
                ToastUtils.showToast(context, "魔情小说更新失败，请重试")
            }
        }
    }
}
