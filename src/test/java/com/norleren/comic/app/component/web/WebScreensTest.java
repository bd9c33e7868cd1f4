/*
 * Exercises the web screens against a StubServer that StandIn starts for each test.
 * HelperWebActivity is opened once from a navigation link intent and once from a plain url extra,
 * and SearchableWebActivity through its start method. Loaded pages are read from the WebView's
 * shadow, and menu actions and clicks are checked by the next activity each screen starts.
 */
package com.norleren.comic.app.component.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.norleren.comic.app.component.search.SearchActivity;
import com.norleren.comic.app.component.web.fragment.WebFragment;
import com.norleren.comic.testing.StandIn;

import config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StandIn.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /** The link route (push, banners) opens HelperWebActivity on the page; its help menu opens the help page. */
    @Test
    public void theLinkRouteShowsThePageAndTheHelpMenuTheHelpPage() {
        String page = AppConfig.baseH5Url() + "event.html";
        // The page URL is encoded with Uri.encode, so its colon and slashes stay inside the single
        // url query value.
        Intent intent = new Intent("elritix.intent.action.NAVIGATION",
                Uri.parse("elritix://navigator/link?url=" + Uri.encode(page)));
        HelperWebActivity activity = Robolectric.buildActivity(HelperWebActivity.class, intent).setup().get();
        // Idling the main looper lets the screen load the page before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = activity.findViewById(com.norleren.comic.R.id.web_view);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // The help item is passed straight to onOptionsItemSelected as a RoboMenuItem carrying its
        // id.
        activity.onOptionsItemSelected(new RoboMenuItem(com.norleren.comic.R.id.action_help));
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchableWebActivity.class.getName(), help.getComponent().getClassName());
        // The help page URL is the H5 base URL plus helpPath, passed in the url extra.
        assertEquals(AppConfig.baseH5Url() + AppConfig.helpPath, help.getStringExtra("url"));
    }

    @Test
    public void aPageThatNeedsLoginAsksForItWhenSignedOut() {
        // The page URL carries auth=1, and nothing signs in during this test, so building the
        // screen is expected to start the login screen at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelperWebActivity.class)
                .putExtra("url", AppConfig.baseH5Url() + "mine.html?auth=1");
        HelperWebActivity activity = Robolectric.buildActivity(HelperWebActivity.class, intent).setup().get();
        assertEquals("com.norleren.comic.app.component.authorization.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the signed-in page is not loaded behind the login
        assertNull(activity.getSupportFragmentManager().findFragmentById(com.norleren.comic.R.id.container));
    }

    @Test
    public void theHelpPageSearchBoxOpensTheSearchScreen() {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // start records the intent on the host, and the screen is then built from that intent.
        SearchableWebActivity.start(from, AppConfig.baseH5Url() + AppConfig.helpPath);
        Intent intent = shadowOf(from).getNextStartedActivity();
        SearchableWebActivity activity = Robolectric.buildActivity(SearchableWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = activity.findViewById(com.norleren.comic.R.id.web_view);
        assertEquals(AppConfig.baseH5Url() + AppConfig.helpPath, shadowOf(web).getLastLoadedUrl());
        // Clicking the search box in the help page's screen opens the search screen.
        activity.findViewById(com.norleren.comic.R.id.search_web_search_box).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
