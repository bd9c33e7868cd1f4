package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @After
    public void reset() {
        AppConfig.setApiBaseUrl(AppConfig.DEFAULT_BASE_URL);
        AppConfig.setH5BaseUrl(null);
    }

    @Test
    public void addressesPointAtThisMachineAndCanBeChanged() {
        assertEquals("http://127.0.0.1:8080/", AppConfig.baseUrl());
        assertEquals("http://127.0.0.1:8080/h5/", AppConfig.baseH5Url());
        assertEquals("127.0.0.1", AppConfig.baseH5UrlHost());

        AppConfig.setApiBaseUrl("http://localhost:9000");
        assertEquals("http://localhost:9000/", AppConfig.baseUrl());
        assertEquals("http://localhost:9000/h5/pay.html", AppConfig.baseH5Url() + AppConfig.payPage);
        AppConfig.setH5BaseUrl("http://10.0.2.2:8081/pages");
        assertEquals("10.0.2.2", AppConfig.baseH5UrlHost());
        assertEquals("http://10.0.2.2:8081/pages/", AppConfig.baseH5Url());
    }

    @Test
    public void jsCallUrlsAreRoutedByTheirSchemeAndHost() {
        Uri uri = Uri.parse(String.format(AppConfig.jsUrlFormat, "pay", "%7B%7D"));
        assertEquals(AppConfig.appScheme, uri.getScheme());
        assertEquals(AppConfig.jsCallHost, uri.getHost());
        assertEquals("pay", uri.getLastPathSegment());
        assertEquals("%7B%7D", uri.getEncodedFragment());
    }

    @Test
    public void installIdIsMadeOnceAndKept() {
        Context context = RuntimeEnvironment.getApplication();
        String id = AppConfig.getInstallId(context);
        assertFalse(id.isEmpty());
        assertEquals(id, AppConfig.getInstallId(context));
    }

    @Test
    public void settingsAreStoredInPreferences() {
        SharedPreferences prefs = AppSettings.getPreferences(RuntimeEnvironment.getApplication());
        assertTrue(AppSettings.isPushTopicEnabled(prefs));
        AppSettings.INSTANCE.setPushEnabled(prefs, false);
        assertFalse(AppSettings.isPushTopicEnabled(prefs));

        assertFalse(AppSettings.isExperimentEnabled(prefs));
        AppSettings.INSTANCE.markExperimentOpened(prefs);
        assertTrue(AppSettings.isExperimentEnabled(prefs));
        AppSettings.INSTANCE.setExperimentEnabled(prefs, false);
        assertFalse(AppSettings.isExperimentEnabled(prefs));

        assertEquals(FlipAnimationMode.TRANSLATION, AppSettings.getFlipAnimationMode(prefs));
        AppSettings.setFlipAnimationMode(prefs, FlipAnimationMode.TRANSLATION_VERTICAL);
        assertEquals(FlipAnimationMode.TRANSLATION_VERTICAL, AppSettings.getFlipAnimationMode(prefs));
    }

    @Test
    public void buildsNavigationUris() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("prepayId", "wx1");
        params.put("sign", "a b");
        Uri uri = ApiUrlBuilder.buildUri("wechat/login", params);
        assertEquals("elritix://navigator/wechat/login?prepayId=wx1&sign=a%20b", uri.toString());
        assertEquals("a b", uri.getQueryParameter("sign"));

        Intent web = ApiUrlBuilder.getIntent(ApiUrlBuilder.getFunctionUri("http://127.0.0.1:8080/h5/event.html"));
        assertEquals(ApiUrlBuilder.ACTION_NAVIGATION, web.getAction());
        assertEquals("link", web.getData().getLastPathSegment());
        assertEquals("http://127.0.0.1:8080/h5/event.html", web.getData().getQueryParameter("url"));

        Intent app = ApiUrlBuilder.getIntent(ApiUrlBuilder.getFunctionUri("book/12"));
        assertEquals("elritix://navigator/book/12", app.getData().toString());
    }
}
