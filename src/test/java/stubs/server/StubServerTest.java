package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norleren.comic.remote.model.AuthorizationModel;
import com.norleren.comic.remote.model.BalanceModel;
import com.norleren.comic.remote.model.ChapterModel;
import com.norleren.comic.remote.model.LotteryModel;
import com.norleren.comic.remote.model.TokenModel;
import com.squareup.moshi.KotlinJsonAdapterFactory;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The server rules the app's jobs rest on: auth and refresh, paid chapters, sign-in, downloads. */
public class StubServerTest {
  private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
  private final Moshi moshi = new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build();
  private final OkHttpClient client = new OkHttpClient();
  private StubServer server;

  @Before public void setUp() { server = StubServer.start(0); }
  @After public void tearDown() { server.stop(); }

  private static final class Answer {
    final int status; final String body;
    Answer(int status, String body) { this.status = status; this.body = body; }
  }

  private Answer call(String method, String path, String token, String json) throws IOException {
    Request.Builder b = new Request.Builder().url(server.getBaseUrl() + path);
    if (token != null) b.header("Authorization", "Bearer " + token);
    if (method.equals("POST")) b.post(RequestBody.create(JSON, json));
    try (Response r = client.newCall(b.build()).execute()) {
      return new Answer(r.code(), r.body().string());
    }
  }

  private <T> T parse(Class<T> type, Answer a) throws IOException {
    assertEquals(a.body, 200, a.status);
    return moshi.adapter(type).fromJson(a.body);
  }

  private int errorCode(Answer a) throws IOException {
    return ((Number) moshi.adapter(Map.class).fromJson(a.body).get("code")).intValue();
  }

  private AuthorizationModel login(String phone) throws IOException {
    return parse(AuthorizationModel.class, call("POST", "login", null,
        "{\"username\":\"" + phone + "\",\"password\":\"123456\",\"device_id\":\"dev-1\"}"));
  }

  @Test public void loginRegisterAndAuthorisedCalls() throws IOException {
    assertEquals(403, call("GET", "surplus", null, null).status);
    Answer wrong = call("POST", "login", null, "{\"username\":\"13800000001\",\"password\":\"x\",\"device_id\":\"d\"}");
    assertEquals(400, wrong.status);
    assertEquals(10103, errorCode(wrong));

    AuthorizationModel auth = login("13800000001");
    assertEquals(1001, auth.getUser().getId());
    String[] parts = auth.getToken().getAccessToken().split("\\.");
    assertEquals(3, parts.length);
    Map<?, ?> claims = moshi.adapter(Map.class).fromJson(
        new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
    assertEquals(1001, ((Number) claims.get("uid")).intValue());
    assertEquals("dev-1", claims.get("device_id"));
    BalanceModel balance = parse(BalanceModel.class, call("GET", "surplus", auth.getToken().getAccessToken(), null));
    assertEquals(300, balance.getCoin());
    assertEquals(50, balance.getPremium());

    assertEquals("false", call("GET", "user_check?phone=13900000009", null, null).body);
    call("GET", "phone_verify_code?phone=13900000009&type=", null, null);
    String code = server.lastSmsCode("13900000009");
    AuthorizationModel created = parse(AuthorizationModel.class, call("POST", "register", null,
        "{\"phone_number\":\"13900000009\",\"password\":\"secret1\",\"user_nick\":\"新人\",\"device_id\":\"d2\",\"code\":\"" + code + "\"}"));
    assertEquals("新人", created.getUser().getName());
    assertEquals("true", call("GET", "user_check?phone=13900000009", null, null).body);
  }

  @Test public void expiredTokenAnswers401AndRefreshRenewsIt() throws IOException {
    TokenModel token = login("13800000001").getToken();
    server.advanceClock(3 * 3600);
    assertEquals(401, call("GET", "surplus", token.getAccessToken(), null).status);
    assertEquals(401, call("GET", "surplus", token.getAccessToken() + "x", null).status);
    assertEquals(401, call("GET", "authorization?refresh_token=bad&device_id=dev-1", null, null).status);

    TokenModel renewed = parse(TokenModel.class, call("GET",
        "authorization?refresh_token=" + token.getRefreshToken() + "&device_id=dev-1", null, null));
    assertNotEquals(token.getAccessToken(), renewed.getAccessToken());
    assertEquals(200, call("GET", "surplus", renewed.getAccessToken(), null).status);
  }

  @Test public void paidChaptersNeedSubscriptionAndCoins() throws IOException {
    String path = "chapter_comic?book_id=10001&chapter_id=10001004&whole_subscribe=0&subscribe=";
    assertEquals(403, call("GET", path + "false", null, null).status);
    ChapterModel free = parse(ChapterModel.class, call("GET", "chapter_comic?book_id=10001&chapter_id=10001001&subscribe=false&whole_subscribe=0", null, null));
    assertEquals(5, free.getContent().size());

    String rich = login("13800000001").getToken().getAccessToken();
    Answer locked = call("GET", path + "false", rich, null);
    assertEquals(400, locked.status);
    assertEquals(10501, errorCode(locked));
    ChapterModel bought = parse(ChapterModel.class, call("GET", path + "true", rich, null));
    assertEquals(5, bought.getContent().size());
    BalanceModel after = parse(BalanceModel.class, call("GET", "surplus", rich, null));
    assertEquals(30, after.getPremium()); // price 20, premium spent first
    assertEquals(300, after.getCoin());
    parse(ChapterModel.class, call("GET", path + "false", rich, null)); // bought stays readable
    assertEquals("[10001004]", call("GET", "get_cost_chapters?book_id=10001&start_chapter_id=0", rich, null).body);

    String poor = login("13800000002").getToken().getAccessToken();
    assertEquals(11601, errorCode(call("GET", path + "true", poor, null)));

    Answer packed = call("POST", "comic/chapters_downloads", rich, "{\"book_id\":10001,\"chapter_ids\":[10001001,10001004]}");
    assertEquals(packed.body, 200, packed.status);
    String data = (String) moshi.adapter(Map.class).fromJson(packed.body).get("data");
    byte[] zipped = Base64.getUrlDecoder().decode(data);
    String json = new String(readAll(new GZIPInputStream(new ByteArrayInputStream(zipped))), StandardCharsets.UTF_8);
    List<ChapterModel> chapters = moshi.<List<ChapterModel>>adapter(
        Types.newParameterizedType(List.class, ChapterModel.class)).fromJson(json);
    assertEquals(2, chapters.size());
    assertNotNull(chapters.get(1).getContent());
    assertNull(parse(ChapterModel[].class, call("GET", "comic/book_index?book_id=10001&timestamp=0", null, null))[0].getContent());
  }

  @Test public void signInOncePerDay() throws IOException {
    String token = login("13800000002").getToken().getAccessToken();
    LotteryModel lottery = parse(LotteryModel.class, call("GET", "signin?position=2", token, null));
    assertEquals(lottery.getList()[2], lottery.getPremium());
    assertEquals(lottery.getPremium(), parse(BalanceModel.class, call("GET", "surplus", token, null)).getPremium());
    assertEquals(11900, errorCode(call("GET", "signin?position=1", token, null)));
    assertTrue(login("13800000002").getUser().getCheckedIn());
    server.advanceClock(24 * 3600);
    assertFalse(parse(LotteryModel.class, call("GET", "signin?position=0", login("13800000002").getToken().getAccessToken(), null)).getList().length == 0);
  }

  private static byte[] readAll(java.io.InputStream in) throws IOException {
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    return out.toByteArray();
  }
}
