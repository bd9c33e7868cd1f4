/*
 * Shows a confirmation dialog whenever the observed stream emits, and passes a
 * ClearBookCacheRunnable for the activity to that dialog. The emitted value itself is ignored.
 */
package com.norleren.comic.app.component.setting;

import io.reactivex.functions.Consumer;
import com.norleren.comic.app.util.LoginDialogs;

final class ClearCacheConsumer implements Consumer {
    private final SettingActivity activity;

    ClearCacheConsumer(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        // The message asks the user to confirm deleting every cached book and chapter.
        LoginDialogs.showConfirmDialog(this.activity, "确定要删除所有已缓存的书籍和章节数据吗？", new ClearBookCacheRunnable(this.activity));
    }
}
