/*
 * Checks the manifest's intent filters by resolving navigation intents through the package manager
 * Robolectric builds from the app's manifest. target builds an intent with the custom navigation
 * action, the parsed URI, the default category and any extra categories. It returns the resolved
 * activity's class name with the package prefix removed, or null when no filter matches.
 */
package com.norleren.comic.app.deeplink;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The elritix.intent.action.NAVIGATION routes the manifest declares and the screens they reach. */
@RunWith(RobolectricTestRunner.class)
public class NavigationRoutesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String target(String uri, String... categories) {
        // Every category on an intent must be declared by a filter for that filter to match.
        // Adding CATEGORY_DEFAULT therefore resolves the intent the way startActivity would.
        Intent intent = new Intent("elritix.intent.action.NAVIGATION", Uri.parse(uri)).addCategory(Intent.CATEGORY_DEFAULT);
        for (String c : categories) intent.addCategory(c);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // For example, the full name of MainActivity under com.norleren.comic. comes back as
        // app.MainActivity.
        return info == null ? null : info.activityInfo.name.replace("com.norleren.comic.", "");
    }

    @Test
    public void eachRouteReachesItsScreen() {
        assertEquals("app.MainActivity", target("elritix://navigator/home/bookshelf"));
        assertEquals("app.MainActivity", target("elritix://navigator/home/store"));
        assertEquals("app.component.bookdetail.BookDetailActivity", target("elritix://navigator/book/12"));
        assertEquals("app.component.reader.ReaderActivity", target("elritix://navigator/reader/12"));
        assertEquals("app.component.web.HelperWebActivity", target("elritix://navigator/link?url=http%3A%2F%2F127.0.0.1%2Fh5%2Fa.html"));
        assertEquals("app.component.lottery.LotteryActivity", target("elritix://navigator/lottery"));
        // The query string is not part of path matching, so the wechat route resolves whatever
        // order parameters it carries.
        assertEquals("app.thirdpart.wechat.WechatPayActivity", target("elritix://navigator/wechat/login?appId=wx"));
    }

    @Test
    public void aBookWebPageIsTheAppLinkOfTheBook() {
        assertEquals("app.component.bookdetail.BookDetailActivity",
                target("http://127.0.0.1:8080/h5/book/12.html", Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void unknownRoutesReachNothing() {
        assertNull(target("elritix://navigator/coupon"));
        // The same path under another scheme must reach nothing, which shows that the scheme takes
        // part in routing.
        assertNull(target("other://navigator/book/1"));
    }
}
