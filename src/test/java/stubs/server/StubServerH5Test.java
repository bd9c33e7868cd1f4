package stubs.server;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The plain H5 pages the app's web screens load (AppConfig.baseH5Url() = {base}h5/). */
public class StubServerH5Test {
    private static StubServer server;

    @BeforeClass
    public static void start() {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static String get(String path, int expectedStatus) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        assertEquals(expectedStatus, c.getResponseCode());
        InputStream in = expectedStatus == 200 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        if (expectedStatus == 200) assertTrue(c.getContentType().startsWith("text/html"));
        return out.toString("UTF-8");
    }

    @Test
    public void thePayPageCallsTheBridgeForEachChannel() throws Exception {
        String page = URLDecoder.decode(get("h5/pay.html", 200), "UTF-8");
        for (String channel : new String[]{"20", "17", "19"}) {
            assertTrue(page.contains("elritix://jscall/pay#{\"channel_id\":\"" + channel + "\""));
        }
    }

    @Test
    public void helpAndOtherPagesArePlainPages() throws Exception {
        assertTrue(get("h5/help.html", 200).contains("/h5/book/10001.html"));
        assertTrue(get("h5/event.html", 200).contains("<title>event</title>"));
        get("h5/nothing", 404);
    }
}
