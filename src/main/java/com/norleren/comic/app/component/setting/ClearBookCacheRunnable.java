/*
 * Clears the book cache for SettingActivity. A loading dialog is shown on the calling thread,
 * every entry under each BOOK_CACHE_FOLDERS folder is deleted on the io scheduler, and then, on
 * the main thread, the dialog is dismissed and either mBookCacheSize reads 0KB or a toast asks the
 * user to retry. The folders themselves remain; only their contents are removed.
 */
package com.norleren.comic.app.component.setting;

import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.app.view.LoadingDialog;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Deletes the cached books and chapters (the book cache folders) behind a loading dialog, then
 * shows the book cache size as 0KB. Downloads are kept.
 */
final class ClearBookCacheRunnable implements Runnable {
    private final SettingActivity activity;

    ClearBookCacheRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final SettingActivity a = activity;
        // The dialog is built and shown on the caller's thread, so run() has to be called on the
        // main thread.
        final LoadingDialog loadingDialog = new LoadingDialog(a);
        loadingDialog.setMessage("正在清除书籍数据");
        loadingDialog.show();
        final File cacheDir = a.getExternalCacheDir();
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                for (String folder : SettingActivity.BOOK_CACHE_FOLDERS) {
                    File[] entries = new File(cacheDir, folder).listFiles();
                    // listFiles gives null for a folder that is missing or unreadable; that folder
                    // is skipped, not treated as an error.
                    if (entries == null) continue;
                    for (File entry : entries) {
                        deleteRecursively(entry);
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        a.mBookCacheSize.setText("0KB");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(a.getApplicationContext(), "清除失败，请重试");
                    }
                });
    }

    /**
     * Depth first, because File.delete fails on a non-empty directory. A false result from delete
     * is not checked, so the success branch runs even when some files remain.
     */
    static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
