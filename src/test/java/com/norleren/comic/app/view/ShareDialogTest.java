/*
 * Checks the share dialog's path when the target messaging app is not installed. Tapping the
 * friend target shows a toast saying sharing is impossible and closes the dialog. The QQ target
 * stays hidden while the dialog is up.
 */
package com.norleren.comic.app.view;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share a book page to WeChat through the served opensdk: with no WeChat app it says so. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void sharingWithoutWechatSaysSo() throws Exception {
        // Resets ToastUtils' static toast field by reflection, so state left by an earlier test in
        // the same JVM cannot change which toast this click produces.
        java.lang.reflect.Field toast = com.norleren.comic.app.util.ToastUtils.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setShareContent("书名", "简介", "http://127.0.0.1:8080/h5/book/10001.html", "http://127.0.0.1:8080/images/cover/10001.png");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertFalse(dialog.mQQ.isShown());

        dialog.mFriend.performClick();
        // The toast and the dismissal may be posted to the main thread; idling its looper runs
        // them before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您未安装微信无法进行分享", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
